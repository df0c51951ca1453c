/*
 * Drives a serial lock board. Init opens the port once; then OpenBox and IsBoxOpen each send a
 * framed command and wait for the reply. command clears the ready flag and writes a hex frame of
 * board, function, length 1 and lock number plus a CRC16. It then polls every 10 ms until
 * onDataReceived stores the reply as hex and sets the flag. A reply is accepted only if it is 14
 * hex characters, starts with the expected header and carries a matching CRC; the lock status is
 * the byte after the lock number.
 */
package com.melvozo.smartlocker.lockboard;

import android.util.Log;

import android_serialport_api.ComBean;
import android_serialport_api.Public;
import android_serialport_api.SerialHelper;

import com.melvozo.smartlocker.utils.CRC16Util;

public class LockBoardControl extends SerialHelper {

    /**
     * 错误信息类型
     */
    public enum ErrorType {
        No_Error,
        Unknown_Error,
        No_Init,
        Invalid_Parameter,
        Invalid_COM_PORT,
        Exception_Error,
        Communication_Error,
        Communication_Timeout,
        Invalid_Lock_Board_Type
    }

    public enum LockStatus {
        Open,
        Close
    }

    /**
     * Set only by onDataReceived and cleared at the start of each command; volatile so the polling
     * thread sees the receive side's write.
     */
    private volatile boolean lastRevMSGIsOk = false;
    private String lastRevMSG;
    /**
     * Becomes true only after open() succeeds; command refuses to send before that.
     */
    private boolean initDll = false;

    private boolean GetReceivedMsg(long dwTimeOut)
    {
        // The loop checks dwTimeOut/10 + 1 times with 10 ms sleeps, so 1000 gives 101 checks,
        // about a second. A timeout under 10 still checks once, and -10 or less checks none and
        // returns false.
        for (long i = (dwTimeOut/10); i >=0; i--)
        {
            if (lastRevMSGIsOk) {
                return true;
            }
            try
            {
                Thread.sleep(10);
            } catch(Exception e) {}
        }
        return false;
    }

    public ResultMsg Init(String vComPort, int iBaudRate, int parity, int dataBits, int stopBit)
    {
        // A second call leaves the open port as it is and returns No_Init rather than No_Error.
        if (initDll) return new ResultMsg(ErrorType.No_Init);
        if (vComPort==null || vComPort.length()==0)
            return new ResultMsg(ErrorType.Invalid_COM_PORT);

        // The settings are stored first, then open() is tried. If open() throws, initDll stays
        // false, so Init can be retried.
        setPort(vComPort);
        setBaudRate(iBaudRate);
        setParity(parity);
        setDataBits(dataBits);
        setStopBits(stopBit);

        try {
            open();
        } catch (Exception e) {
            return new ResultMsg(ErrorType.Invalid_COM_PORT,e.getMessage());
        }

        initDll = true;
        return new ResultMsg(ErrorType.No_Error);
    }

    /** 开锁，成功时值为开锁后的LockStatus */
    public ResultMsg OpenBox(int boardNo, int lockNo, long dwTimeOut)
    {
        return command(boardNo, 0x01, lockNo, dwTimeOut);
    }

    /** 查询门锁，成功时值为LockStatus */
    public ResultMsg IsBoxOpen(int boardNo, int lockNo, long dwTimeOut)
    {
        return command(boardNo, 0x02, lockNo, dwTimeOut);
    }

    private ResultMsg command(int boardNo, int func, int lockNo, long dwTimeOut)
    {
        // Cleared first so a reply already stored from an earlier command is not mistaken for this
        // one's.
        lastRevMSGIsOk = false;
        if (!initDll) return new ResultMsg(ErrorType.No_Init);
        // Both numbers must fit in one byte; lock 0 is rejected but board 0 is allowed.
        if (boardNo<0 || boardNo>0xFF || lockNo<1 || lockNo>0xFF)
            return new ResultMsg(ErrorType.Invalid_Parameter);

        //机号，功能号(01开锁,02查询)，数据长度，锁号，CRC校验低字节，CRC校验高字节
        String msg = withCRC(String.format("%02X%02X%02X%02X", boardNo, func, 0x01, lockNo));
        // For board 1 and lock 5 the frame before the CRC is "01010105", and withCRC appends the
        // two CRC bytes, low byte first.
        try{
            Log.i("LockTest",">> " + msg);
            sendHex(msg);
        } catch (Exception e) {
            return new ResultMsg(ErrorType.Exception_Error,e.getMessage());
        }
        // Nothing is retried; on a timeout the caller gets Communication_Timeout.
        if (!GetReceivedMsg(dwTimeOut))
        {
            return new ResultMsg(ErrorType.Communication_Timeout);
        }
        Log.i("LockTest","<< " + lastRevMSG);
        //应答：机号，功能号，数据长度，锁号，状态(01开,00关)，CRC校验低字节，CRC校验高字节
        String head = String.format("%02X%02X%02X%02X", boardNo, func, 0x02, lockNo);
        // A valid reply is 7 bytes (14 hex chars): board, function, length 02 and lock, then the
        // status byte, then the CRC. The CRC is recomputed over the first 10 chars and the whole
        // string compared. For board 1 and lock 5 the expected header is "01010205".
        if (lastRevMSG.length()!=14 || !lastRevMSG.startsWith(head) || !withCRC(lastRevMSG.substring(0,10)).equals(lastRevMSG))
            return new ResultMsg(ErrorType.Communication_Error, "Communication protocol error");

        // The status byte starts at char 8; "01" means Open, and any other value counts as Close.
        return new ResultMsg(ErrorType.No_Error,"",lastRevMSG.startsWith("01",8) ? LockStatus.Open : LockStatus.Close);
    }

    /** 加CRC16校验：低字节，高字节 */
    static String withCRC(String frame)
    {
        // HexString2Buf turns the hex text into bytes. CRC16&0xFF is the low byte and CRC16>>8 the
        // high byte, so a CRC of 0x1234 appends "3412".
        int CRC16 = CRC16Util.CRC16(CRC16Util.HexString2Buf(frame));
        return frame + String.format("%02X%02X", CRC16&0xFF, CRC16>>8);
    }

    /**
     * Carries an error type, a message and, on success, a value whose type depends on the call (a
     * LockStatus here).
     */
    public static class ResultMsg
    {
        private ErrorType errType;
        private String errMsg;
        private Object value;

        public ErrorType getErrType() {
            return errType;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public Object getValue() {
            return value;
        }

        public ResultMsg(ErrorType errType)
        {
            // The default message is the enum name with underscores turned into spaces, so
            // Communication_Timeout gives "Communication Timeout".
            this(errType, errType.name().replace('_',' '), null);
        }

        public ResultMsg(ErrorType errType, String errMsg) {
            this(errType, errMsg, null);
        }

        public ResultMsg(ErrorType errType,String errMsg, Object value) {
            this.errType = errType;
            // A null message is stored as empty, so getErrMsg never returns null.
            this.errMsg = errMsg==null?"":errMsg;
            this.value = value;
        }
    }

    @Override
    protected void onDataReceived(ComBean comBean) {
        try
        {
            // Each callback replaces the stored reply with its trimmed hex text. If the conversion
            // throws, the flag stays false and the waiting command ends in a timeout.
            lastRevMSG = Public.ByteArrToHex(comBean.bRec).trim();
            lastRevMSGIsOk = true;
        }
        catch(Exception ex)
        {
            lastRevMSGIsOk = false;
        }
    }
}
