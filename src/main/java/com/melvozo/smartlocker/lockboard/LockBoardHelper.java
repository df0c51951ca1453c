/*
 * Routes each lock call by DataMgr.NewBoard, which is read at call time, so the choice can change
 * between calls. The USB path opens its connection on first use and keeps it. IsBoxOpen records
 * which lock it asked about, sends the status request and polls every 10 ms until the listener
 * stores an answer for that lock.
 */
package com.melvozo.smartlocker.lockboard;

import com.melvozo.smartlocker.SerialPortHelper;
import com.melvozo.smartlocker.base.AppContext;
import com.melvozo.smartlocker.lockboard.LockBoardControl.ErrorType;
import com.melvozo.smartlocker.lockboard.LockBoardControl.LockStatus;
import com.melvozo.smartlocker.lockboard.LockBoardControl.ResultMsg;
import com.melvozo.smartlocker.utils.DataMgr;

/**
 * The lock board that callers use: the serial board (LockBoardControl), or, with DataMgr.NewBoard,
 * the USB lock board through SerialPortHelper (one board, locks 1 to 31; the board number is not used).
 */
public class LockBoardHelper {

    private static LockBoardHelper instance;

    /**
     * Created with the helper; on the serial path it must be opened through Init before OpenBox or
     * IsBoxOpen can send anything.
     */
    private final LockBoardControl control = new LockBoardControl();
    private SerialPortHelper usbBoard;
    /**
     * askedLock and askedClosed are written by IsBoxOpen and by the listener on another thread,
     * hence volatile; askedClosed null means no answer yet.
     */
    private volatile int askedLock;
    private volatile Boolean askedClosed;

    public static LockBoardHelper getInstance()
    {
        if (instance==null) instance = new LockBoardHelper();
        return instance;
    }

    public ResultMsg Init(String vComPort, int iBaudRate, int data, int checkOut, int stopBit)
    {
        return control.Init(vComPort, iBaudRate, data, checkOut, stopBit);
    }

    /**
     * Synchronized so only one command at a time uses the board and the shared askedLock and
     * askedClosed.
     */
    public synchronized ResultMsg OpenBox(int boardNo, int lockNo, long dwTimeOut)
    {
        if (!DataMgr.NewBoard) return control.OpenBox(boardNo, lockNo, dwTimeOut);
        if (lockNo<1 || lockNo>31) return new ResultMsg(ErrorType.Invalid_Parameter);
        if (!openUsb()) return new ResultMsg(ErrorType.Invalid_COM_PORT);
        // On the USB path, success means the open command was sent; no reply is awaited and no
        // LockStatus value is returned.
        if (!usbBoard.sendHexData(lockNo)) return new ResultMsg(ErrorType.Communication_Error);
        return new ResultMsg(ErrorType.No_Error);
    }

    /** 成功时值为LockStatus */
    public synchronized ResultMsg IsBoxOpen(int boardNo, int lockNo, long dwTimeOut)
    {
        if (!DataMgr.NewBoard) return control.IsBoxOpen(boardNo, lockNo, dwTimeOut);
        if (!openUsb()) return new ResultMsg(ErrorType.Invalid_COM_PORT);
        // Cleared before the request goes out so an older answer cannot end the wait.
        askedClosed = null;
        askedLock = lockNo;
        if (!usbBoard.sendLockStatusCommand(lockNo)) return new ResultMsg(ErrorType.Communication_Error);
        // Same wait budget as the serial board: a dwTimeOut of 500 gives up to 51 checks of 10 ms.
        for (long i = dwTimeOut/10; i >= 0 && askedClosed == null; i--)
        {
            try { Thread.sleep(10); } catch (Exception e) {}
        }
        Boolean closed = askedClosed;
        if (closed == null) return new ResultMsg(ErrorType.Communication_Timeout);
        // The listener reports "closed", so true maps to Close and false to Open.
        return new ResultMsg(ErrorType.No_Error, "", closed ? LockStatus.Close : LockStatus.Open);
    }

    private boolean openUsb()
    {
        if (usbBoard == null)
        {
            SerialPortHelper helper = new SerialPortHelper(AppContext.instance);
            // Answers for any lock other than the one asked about are ignored.
            helper.setLockStatusListener((lock, closed) -> {
                if (lock == askedLock) askedClosed = closed;
            });
            // If opening fails, usbBoard stays null, so the next call tries again with a new
            // helper.
            if (!helper.openConnection()) return false;
            usbBoard = helper;
        }
        return true;
    }
}
