/*
 * Drives the lock board classes over serial ports as the app does. The helper's singleton opens a
 * door and reads its state back. A bare control reports errors before and after Init, and the QC
 * helper sets and queries a food box. The devices in these tests answer through SerialDevice,
 * registered under a port name before Init opens that port.
 */
package com.melvozo.smartlocker.lockboard;

import com.melvozo.smartlocker.lockboard.LockBoardControl.ErrorType;
import com.melvozo.smartlocker.lockboard.LockBoardControl.LockStatus;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl.CommandResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Kiosk;
import standin.LockBoardQCDevice;
import standin.SerialDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockBoardTest {
    /** The serial board that AppContext initialised: an opened door reads back open, then closed once shut. */
    @Test
    public void serialDoorOpensAndReadsBackItsState() {
        LockBoardHelper board = LockBoardHelper.getInstance();
        LockBoardControl.ResultMsg r = board.OpenBox(1, 2, 3000);
        // The board's error message is the assertion's message, so a failure shows why the door
        // did not open.
        assertEquals(r.getErrMsg(), ErrorType.No_Error, r.getErrType());
        assertEquals(LockStatus.Open, r.getValue());
        assertTrue(Kiosk.lockBoard.isOpen(1, 2));
        assertEquals(LockStatus.Open, board.IsBoxOpen(1, 2, 3000).getValue());
        Kiosk.lockBoard.close(1, 2);
        assertEquals(LockStatus.Close, board.IsBoxOpen(1, 2, 3000).getValue());

        // Lock 0 is refused as a parameter error.
        assertEquals(ErrorType.Invalid_Parameter, board.OpenBox(1, 0, 3000).getErrType());
        // a board that does not answer
        SerialDevice.register("/dev/ttyS9", new SerialDevice() {
            @Override
            protected void received(byte[] data) {
            }
        });
        // This is a fresh control, not the helper's singleton, so any command before Init reports
        // No_Init. /dev/ttyS0 is then refused as a port, while /dev/ttyS9, now registered, opens,
        // because opening needs no answer from the device.
        LockBoardControl silent = new LockBoardControl();
        assertEquals(ErrorType.No_Init, silent.OpenBox(1, 1, 100).getErrType());
        assertEquals(ErrorType.Invalid_COM_PORT, silent.Init("/dev/ttyS0", 9600, 0, 8, 1).getErrType());
        assertEquals(ErrorType.No_Error, silent.Init("/dev/ttyS9", 9600, 0, 8, 1).getErrType());
        // The registered device never replies, so the first real command runs out its 300 wait and
        // times out.
        assertEquals(ErrorType.Communication_Timeout, silent.IsBoxOpen(1, 1, 300).getErrType());
    }

    /** A food (QC) box set as InitActivity and the open-door screens set it reads back what was set. */
    @Test
    public void foodBoxReadsBackWhatWasSet() {
        LockBoardQCDevice qc = new LockBoardQCDevice();
        SerialDevice.register("/dev/ttyS8", qc);
        LockBoardQCControl board = LockBoardQCHelper.getInstance();
        assertEquals(LockBoardQCControl.ErrorType.No_Error, board.Init("/dev/ttyS8", 9600, 0, 8, 1).getErrType());

        // InitActivity for a storage box: lockers unchanged, LED1, LED3 and LED4 on
        CommandResult r = (CommandResult) board.OpenQCBox(3, 2, 2, 1, 2, 1, 1, 2, 2, 2, 2, 1000L).getValue();
        // Both sides are turned into strings so all seven values are compared at once, here
        // "3111011". A failure then shows which positions differ.
        assertEquals("" + 3 + 1 + 1 + 1 + 0 + 1 + 1, "" + r.addrSrc + r.data_locker1 + r.data_locker2
                + r.data_led1 + r.data_led2 + r.data_led3 + r.data_led4);
        // the retrieve screen opens the front locker and turns those LEDs off
        r = (CommandResult) board.OpenQCBox(3, 1, 2, 0, 2, 0, 0, 2, 2, 2, 2, 1000L).getValue();
        assertEquals("" + 0 + 1 + 0 + 0 + 0 + 0, "" + r.data_locker1 + r.data_locker2
                + r.data_led1 + r.data_led2 + r.data_led3 + r.data_led4);
        assertTrue(qc.isOpen(3, 1));
        // The readback gives 0 for locker 1 while it is open and 1 once it is shut.
        assertEquals(0, ((CommandResult) board.QueryQCBox(3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000L).getValue()).data_locker1);
        qc.close(3, 1);
        assertEquals(1, ((CommandResult) board.QueryQCBox(3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000L).getValue()).data_locker1);

        // Address 256 is rejected as a parameter error.
        assertEquals(LockBoardQCControl.ErrorType.Invalid_Parameter,
                board.QueryQCBox(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000L).getErrType());
    }
}
