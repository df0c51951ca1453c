/*
 * Starts the app with a USB lock board already attached, through a custom application class, and
 * checks that LockBoardHelper then drives that board rather than the serial one. The board object
 * is static, so the application, created before the test runs, and the test method share one
 * instance. That board can put one stray byte ahead of an answer, which checks that reading stays
 * in step.
 */
package com.melvozo.smartlocker.lockboard;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.melvozo.smartlocker.base.TestAppContext;
import com.melvozo.smartlocker.lockboard.LockBoardControl.ErrorType;
import com.melvozo.smartlocker.lockboard.LockBoardControl.LockStatus;
import com.melvozo.smartlocker.utils.DataMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

import standin.Kiosk;
import standin.SerialDevice;
import standin.UsbLockBoardDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = UsbLockBoardTest.UsbKiosk.class)
public class UsbLockBoardTest {
    static final NoisyBoard usbBoard = new NoisyBoard();

    /** The USB board on a line that can pick up one stray byte before the board's next answer. */
    static class NoisyBoard extends UsbLockBoardDevice {
        boolean strayByte;

        @Override
        protected void received(byte[] d) {
            // The stray byte goes out before the answer to this request. The flag is then cleared,
            // so only one request is affected.
            if (strayByte) reply(new byte[]{0x55});
            strayByte = false;
            super.received(d);
        }
    }

    /** The kiosk with the USB lock board (FTDI 0403:6001) plugged in before the app starts. */
    public static class UsbKiosk extends TestAppContext {
        @Override
        public void onCreate() {
            try {
                // UsbDevice has no public constructor, so its hidden one is found by reflection.
                // Its parameter list follows the platform version Robolectric runs, and a mismatch
                // surfaces as an IllegalStateException from app creation. The serial-reader
                // interface is answered by a proxy that returns null from every method.
                Class<?> reader = Class.forName("android.hardware.usb.IUsbSerialReader");
                Constructor<?> c = UsbDevice.class.getDeclaredConstructor(String.class, int.class, int.class, int.class,
                        int.class, int.class, String.class, String.class, String.class, UsbConfiguration[].class,
                        reader, boolean.class, boolean.class,
                        boolean.class, boolean.class, boolean.class);
                c.setAccessible(true);
                UsbDevice d = (UsbDevice) c.newInstance("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, null, null,
                        "1.0", new UsbConfiguration[0],
                        Proxy.newProxyInstance(reader.getClassLoader(), new Class<?>[]{reader}, (p, m, a) -> null), false, false, false, false, false);
                // The true flag grants permission. The device name is also registered with
                // SerialDevice, so the app's opening of that device reaches usbBoard. Both steps
                // come before super.onCreate starts the app.
                shadowOf((UsbManager) getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(d, true);
                SerialDevice.register(d.getDeviceName(), usbBoard);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** AppContext finds the USB board: a door opened reads back open from it, then closed once shut. */
    @Test
    public void usbDoorOpensAndReadsBackItsState() {
        assertTrue(DataMgr.NewBoard);
        LockBoardHelper board = LockBoardHelper.getInstance();
        assertEquals(ErrorType.No_Error, board.OpenBox(1, 5, 3000).getErrType());
        assertTrue(usbBoard.isOpen(5));
        // The serial board stays shut, so the command went over USB only.
        assertFalse(Kiosk.lockBoard.isOpen(1, 5));
        assertEquals(LockStatus.Open, board.IsBoxOpen(1, 5, 3000).getValue());
        usbBoard.close(5);
        assertEquals(LockStatus.Close, board.IsBoxOpen(1, 5, 3000).getValue());
        // a stray byte on the line: the answers after it still read
        usbBoard.strayByte = true;
        // The first read gets the stray byte ahead of its answer; the second shows the next answer
        // still reads.
        assertEquals(LockStatus.Close, board.IsBoxOpen(1, 5, 3000).getValue());
        assertEquals(LockStatus.Close, board.IsBoxOpen(1, 5, 3000).getValue());

        // OpenBox refuses lock 32 up front, but IsBoxOpen sends the query and waits out 300 for an
        // answer that never comes.
        assertEquals(ErrorType.Invalid_Parameter, board.OpenBox(1, 32, 3000).getErrType());
        // lock 32 is not on the board: no answer
        assertEquals(ErrorType.Communication_Timeout, board.IsBoxOpen(1, 32, 300).getErrType());
    }
}
