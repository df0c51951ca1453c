/*
 * Opens a serial port through SerialHelper, sends framed hex commands, and collects the device's
 * replies. Init must succeed before sendCmd will write anything. The static builders Reset,
 * Status, Payout and Clear each produce a six-byte frame ending in a checksum, ready for sendCmd.
 * Replies come back separately in onDataReceived, which stores their hex text in fields that
 * sendCmd resets and passes each chunk to the ChangeCallListener.
 */
package com.melvozo.smartlocker.change;

import android.util.Log;

import android_serialport_api.ComBean;
import android_serialport_api.Public;
import android_serialport_api.SerialHelper;

public class ChangeControl extends SerialHelper {

    /**
     * Codes held by ResultMsg. Text is attached to them only by the one-argument ResultMsg
     * constructor.
     */
    public enum ErrorType {
        No_Error, Unknown_Error, No_Init, Invalid_Parameter, Invalid_COM_PORT, Exception_Error,
        Communication_Error, Communication_Timeout
    }

    private static final long DeFaultDelayTime = 3000L;

    /**
     * onDataReceived raises this and sendCmd lowers it. It is volatile so the polling loop sees a
     * change that may come from another thread.
     */
    private volatile boolean lastRevMSGIsOk = false;
    private String lastRevMSG = "";
    /**
     * Chunks received since the last sendCmd, concatenated as hex, so a reply split across reads
     * stays whole.
     */
    private String totalRevMsg = "";
    /**
     * Becomes true only after open succeeds. It stops a repeat Init and lets sendCmd write.
     */
    public boolean initDll = false;

    /**
     * Suppresses the listener for one chunk while true. Each received chunk resets it to false.
     */
    private boolean IsCmdOk = false;

    public ChangeControl() {
    }

    /**
     * Null means chunks are stored but not forwarded.
     */
    private ChangeCallListener callPrintListener = null;

    public void setCall(ChangeCallListener call) {
        callPrintListener = call;
    }

    // 等待设备应答，每 10 毫秒检查一次，直到超时
    private boolean GetReceivedMsg(long delaytime) {
        // One check per 10 ms, so 3000 gives 301 checks counting down from 300 to 0. Delays below
        // 10 give a single check.
        long lDelayInt = delaytime / 10;
        Boolean bReturn = false;
        for (long i = lDelayInt; i >= 0; i--) {
            if (lastRevMSGIsOk) {
                bReturn = true;
                break;
            }
            // Interruption is swallowed and polling continues.
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        return bReturn;
    }

    /********************************************************************
     * 函 数 名： Init 功 能： 找零机设备初始化 参 数： 端口号
     *******************************************************************/
    public ResultMsg Init(String pathName) {

        // Once a port is open, further Init calls return No_Init without touching it.
        if (initDll) {
            return new ResultMsg(ErrorType.No_Init);
        }
        if (pathName == null || pathName.length() == 0) {
            return new ResultMsg(ErrorType.Invalid_COM_PORT);
        }

        // 设置参数
        setPort(pathName);

        // Only the port name is configured here. The other line settings remain whatever
        // SerialHelper holds.
        try {
            open();
        } catch (Exception e) {
            // The error text is the exception's message. initDll is untouched, so a retry is
            // possible.
            return new ResultMsg(ErrorType.Invalid_COM_PORT, e.getMessage());/* 若打开失败，则直接返回 */
        }

        // 若打开设备成功
        initDll = true;
        return new ResultMsg(ErrorType.No_Error);
    }

    /********************************************************************
     * 函 数 名： Init 功 能： 找零机设备初始化 参 数： 端口号、波特率、校验位、字长、停止位
     *******************************************************************/
    public ResultMsg Init(String port, int baudrate, int p, int lenght, int bit) {

        // This overload follows the same rules as the one-argument Init, but it also sets the line
        // parameters before open.
        if (initDll) {
            return new ResultMsg(ErrorType.No_Init);
        }

        if (port == null || port.length() == 0) {
            return new ResultMsg(ErrorType.Invalid_COM_PORT);
        }

        // 设置参数
        setPort(port);
        // Passed to SerialHelper without checks. They must precede open to take effect on this
        // opening.
        setBaudRate(baudrate);
        setParity(p);
        setDataBits(lenght);
        setStopBits(bit);

        try {
            open();
        } catch (Exception e) {
            return new ResultMsg(ErrorType.Invalid_COM_PORT, e.getMessage());
        }

        // 若打开设备成功
        initDll = true;
        return new ResultMsg(ErrorType.No_Error);
    }

    /********************************************************************
     * 函 数 名： Reset 功 能：循環式找零機復位
     *******************************************************************/
    public static String Reset() {
        // Each frame is six bytes written as hex: 05, 10, 00, a command byte, a data byte, then a
        // checksum that Public.CheckSum computes from the first five. Reset uses command 12 and
        // data 00, so its text starts "0510001200".
        StringBuilder send = new StringBuilder();

        send.append(String.format("%02X", 5));
        send.append(String.format("%02X", 0x10));
        send.append(String.format("%02X", 0));
        send.append(String.format("%02X", 0x12));
        send.append(String.format("%02X", 0));
        // The hex built so far is turned back into bytes for CheckSum, and the result is appended
        // as the last two hex digits.
        send.append(String.format("%02X",
                Public.CheckSum(Public.HexToByteArr(send.toString()))));

        return send.toString();
    }

    /********************************************************************
     * 函 数 名： Status 功 能：循環式找零機狀態
     *******************************************************************/
    public static String Status() {
        StringBuilder send = new StringBuilder();

        // The frame is the same as Reset's but with command byte 11, so the first five bytes read
        // "0510001100".
        send.append(String.format("%02X", 5));
        send.append(String.format("%02X", 0x10));
        send.append(String.format("%02X", 0));
        send.append(String.format("%02X", 0x11));
        send.append(String.format("%02X", 0));
        send.append(String.format("%02X",
                Public.CheckSum(Public.HexToByteArr(send.toString()))));

        return send.toString();
    }

    // 出币指令，最后一字节为校验和
    public static String Payout(int amount) {
        StringBuilder send = new StringBuilder();

        // The frame uses command byte 14, and the amount goes in the data byte.
        send.append(String.format("%02X", 5));
        send.append(String.format("%02X", 0x10));
        send.append(String.format("%02X", 0));
        send.append(String.format("%02X", 0x14));
        // amount must lie in 0 to 255 to fill exactly one byte. For example, 10 gives "0A", so
        // Payout(10) begins "051000140A".
        send.append(String.format("%02X", amount));
        send.append(String.format("%02X",
                Public.CheckSum(Public.HexToByteArr(send.toString()))));

        return send.toString();
    }

    // 清除指令，最后一字节为校验和
    public static String Clear() {
        StringBuilder send = new StringBuilder();

        // The frame uses command byte 15 with data 00, giving "0510001500" before the checksum.
        send.append(String.format("%02X", 5));
        send.append(String.format("%02X", 0x10));
        send.append(String.format("%02X", 0));
        send.append(String.format("%02X", 0x15));
        send.append(String.format("%02X", 0));
        send.append(String.format("%02X",
                Public.CheckSum(Public.HexToByteArr(send.toString()))));

        return send.toString();
    }

    public ResultMsg sendCmd(String cmd) {
        // All receive fields are reset first, even if the port turns out to be closed, so stale
        // replies do not carry over.
        lastRevMSGIsOk = false;
        lastRevMSG = "";
        totalRevMsg = "";

        /* 端口未打开，返回错误 */
        if (!initDll) {
            return new ResultMsg(ErrorType.No_Init);
        }

        /* 向找零机发送指令 */
        try {
            Log.i("LockTest", ">> " + cmd);
            // Writes and returns at once. A No_Error result says nothing about whether the device
            // answered.
            sendHex(cmd);
        } catch (Exception e) {
            return new ResultMsg(ErrorType.Exception_Error, e.getMessage());
        }

        return new ResultMsg(ErrorType.No_Error, "", null);
    }

    @Override
    protected void onDataReceived(ComBean ComRecData) {
        try {
            // The newest chunk replaces lastRevMSG and is also appended to totalRevMsg.
            lastRevMSG = Public.ByteArrToHex(ComRecData.bRec);
            lastRevMSG = lastRevMSG.trim();
            totalRevMsg += lastRevMSG;

            Log.i("PrintTest", "<< " + lastRevMSG);

            // The flag is raised before onCall is invoked.
            lastRevMSGIsOk = true;

            // The listener receives the raw ComBean rather than the hex string.
            if (callPrintListener != null && !IsCmdOk) {
                callPrintListener.onCall(ComRecData);
            }

            IsCmdOk = false;
        } catch (Exception e) {
            // Any exception, including one from onCall after storing, resets the ready flag to
            // false.
            lastRevMSGIsOk = false;
        }
    }

    /**
     * Returned by Init and sendCmd. As an inner class, each instance belongs to the ChangeControl
     * that created it.
     */
    public class ResultMsg {
        private ErrorType errType;
        private String errMsg = "";
        private Object value = null;

        public ResultMsg(ErrorType type) {
            errType = type;
            // Only here is errMsg derived from the code. The two- and three-argument forms keep
            // the caller's text, with null turned into "".
            errMsg = getErrMsgById(type);
            value = null;
        }

        public ResultMsg(ErrorType type, String msg) {
            errType = type;
            if (msg == null) {
                msg = "";
            }
            errMsg = msg;
            value = null;
        }

        public ResultMsg(ErrorType type, String msg, Object value) {
            errType = type;
            if (msg == null) {
                msg = "";
            }
            errMsg = msg;
            this.value = value;
        }

        public ErrorType getErrType() {
            return errType;
        }

        public void setErrType(ErrorType errType) {
            this.errType = errType;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        /**
         * Each ErrorType value has its own case, so the "" default is never the result for the
         * current values.
         */
        private String getErrMsgById(ErrorType id) {
            String errMsg = "";
            switch (id) {
                case No_Error:
                    errMsg = "No Error";
                    break;
                case Unknown_Error:
                    errMsg = "Unknown Error";
                    break;
                case No_Init:
                    errMsg = "No Init";
                    break;
                case Invalid_Parameter:
                    errMsg = "Invalid Parameter";
                    break;
                case Invalid_COM_PORT:
                    errMsg = "Invalid COM PORT";
                    break;
                case Exception_Error:
                    errMsg = "Exception Error";
                    break;
                case Communication_Error:
                    errMsg = "Communication Error";
                    break;
                case Communication_Timeout:
                    errMsg = "Communication Timeout";
                    break;
            }

            return errMsg;
        }
    }
}
