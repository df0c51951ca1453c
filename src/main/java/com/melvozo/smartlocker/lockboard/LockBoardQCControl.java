/*
 * Talks to the food-cabinet board over serial, using the same send-and-wait scheme as
 * LockBoardControl. Init opens the port once. OpenQCBox (function 01) or QueryQCBox (function 02)
 * then sends board number, function, the count 10 and ten one-byte settings, with the CRC built by
 * LockBoardControl.withCRC. onDataReceived stores the reply as hex and sets a flag that
 * GetReceivedMsg polls every 10 ms. A reply is accepted when it is 30 hex characters, repeats the
 * request's first three bytes and has a matching CRC; its ten data bytes are then unpacked into a
 * CommandResult.
 */
package com.melvozo.smartlocker.lockboard;

import android.util.Log;

import android_serialport_api.ComBean;
import android_serialport_api.Public;
import android_serialport_api.SerialHelper;

/**
 * 食品柜控制板（带存储的箱子）：每板两把门锁、四路LED、两路继电器、K1、T1。
 * 设定值：1 开，0 关，2 不变；门锁设 1 即开锁。
 */
public class LockBoardQCControl extends SerialHelper {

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

    /** 查询结果：板地址及各路当前状态（门锁 1 为已关） */
    public static class CommandResult
    {
        /**
         * addrSrc is the board address from byte 0 of the reply; the other fields hold the ten
         * data bytes in the order they were sent.
         */
        public int addrSrc;
        public int data_locker1, data_locker2;
        public int data_led1, data_led2, data_led3, data_led4;
        public int data_relay1, data_relay2;
        public int data_ck, data_t1;
    }

    /**
     * Cleared at the start of each command and set by onDataReceived on the receive side; volatile
     * so the polling loop sees the change.
     */
    private volatile boolean lastRevMSGIsOk = false;
    private String lastRevMSG;
    private boolean initDll = false;

    private boolean GetReceivedMsg(long dwTimeOut)
    {
        // The loop checks dwTimeOut/10 + 1 times with 10 ms sleeps, so 300 gives 31 checks.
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
        // A second call keeps the open port and returns No_Init.
        if (initDll) return new ResultMsg(ErrorType.No_Init);
        if (vComPort==null || vComPort.length()==0)
            return new ResultMsg(ErrorType.Invalid_COM_PORT);

        setPort(vComPort);
        setBaudRate(iBaudRate);
        setParity(parity);
        setDataBits(dataBits);
        setStopBits(stopBit);

        // If open() throws, initDll stays false, so Init can be called again.
        try {
            open();
        } catch (Exception e) {
            return new ResultMsg(ErrorType.Invalid_COM_PORT,e.getMessage());
        }

        initDll = true;
        return new ResultMsg(ErrorType.No_Error);
    }

    /** 开锁并设定各路，成功时值为CommandResult */
    public ResultMsg OpenQCBox(int boardNo, int locker1, int locker2, int led1, int led2, int led3, int led4,
                               int relay1, int relay2, int ck, int t1, long dwTimeOut)
    {
        // The ten settings go out in this fixed order, and the reply's data bytes are read back in
        // the same order.
        return command(boardNo, 0x01, new int[]{locker1, locker2, led1, led2, led3, led4, relay1, relay2, ck, t1}, dwTimeOut);
    }

    /** 查询各路状态（设定值不起作用），成功时值为CommandResult */
    public ResultMsg QueryQCBox(int boardNo, int locker1, int locker2, int led1, int led2, int led3, int led4,
                                int relay1, int relay2, int ck, int t1, long dwTimeOut)
    {
        // The frame is the same as OpenQCBox's, with function 02.
        return command(boardNo, 0x02, new int[]{locker1, locker2, led1, led2, led3, led4, relay1, relay2, ck, t1}, dwTimeOut);
    }

    private ResultMsg command(int boardNo, int func, int[] settings, long dwTimeOut)
    {
        lastRevMSGIsOk = false;
        if (!initDll) return new ResultMsg(ErrorType.No_Init);
        // Only the board number is range-checked; each setting is cut to its low byte when it is
        // sent.
        if (boardNo<0 || boardNo>0xFF)
            return new ResultMsg(ErrorType.Invalid_Parameter);

        //机号，功能号(01开锁设定,02查询)，数据长度，门锁1,门锁2,LED1-4,继电器1-2,K1,T1，CRC校验低字节，CRC校验高字节
        StringBuilder sendbuf = new StringBuilder(String.format("%02X%02X%02X", boardNo, func, settings.length));
        // The byte cast keeps the low 8 bits, and %02X prints a negative byte unsigned, so 2 gives
        // "02", -1 gives "FF" and 256 gives "00".
        for (int s : settings) sendbuf.append(String.format("%02X", (byte) s));
        // The frame before the CRC is 13 bytes. For board 3 with function 01 it starts "030110"
        // (0x10 is the count of 10), then 20 hex digits of settings; withCRC adds 4 more, 30 in
        // all.
        String msg = LockBoardControl.withCRC(sendbuf.toString());
        try{
            Log.i("LockTest",">> " + msg);
            sendHex(msg);
        } catch (Exception e) {
            return new ResultMsg(ErrorType.Exception_Error,e.getMessage());
        }
        if (!GetReceivedMsg(dwTimeOut))
        {
            return new ResultMsg(ErrorType.Communication_Timeout);
        }
        // The reply is then accepted only if it is 30 hex chars (15 bytes), starts with the same
        // board, function and count as sendbuf's first 6 chars, and matches a CRC recomputed over
        // its first 26 chars.
        Log.i("LockTest","<< " + lastRevMSG);
        //应答同格式，数据为各路当前状态
        if (lastRevMSG.length()!=30 || !lastRevMSG.startsWith(sendbuf.substring(0,6)) || !LockBoardControl.withCRC(lastRevMSG.substring(0,26)).equals(lastRevMSG))
            return new ResultMsg(ErrorType.Communication_Error, "Communication protocol error");

        int[] v = new int[10];
        // Data byte i sits at chars 6+2i to 8+2i, after the 3-byte header; for i = 9 that is chars
        // 24 to 26, just before the CRC.
        for (int i = 0; i < v.length; i++) v[i] = Public.HexToInt(lastRevMSG.substring(6+2*i, 8+2*i));
        CommandResult cr = new CommandResult();
        // The board address comes from the first reply byte.
        cr.addrSrc = Public.HexToInt(lastRevMSG.substring(0,2));
        cr.data_locker1 = v[0];
        cr.data_locker2 = v[1];
        cr.data_led1 = v[2];
        cr.data_led2 = v[3];
        cr.data_led3 = v[4];
        cr.data_led4 = v[5];
        cr.data_relay1 = v[6];
        cr.data_relay2 = v[7];
        cr.data_ck = v[8];
        cr.data_t1 = v[9];
        return new ResultMsg(ErrorType.No_Error,"",cr);
    }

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
            // The default message is the enum name with spaces, so No_Init gives "No Init".
            this(errType, errType.name().replace('_',' '), null);
        }

        public ResultMsg(ErrorType errType, String errMsg) {
            this(errType, errMsg, null);
        }

        public ResultMsg(ErrorType errType,String errMsg, Object value) {
            this.errType = errType;
            // A null message becomes empty, so getErrMsg never returns null.
            this.errMsg = errMsg==null?"":errMsg;
            this.value = value;
        }
    }

    @Override
    protected void onDataReceived(ComBean comBean) {
        try
        {
            // Each callback replaces the stored reply. If the conversion throws, the flag is
            // cleared and the waiting command ends in a timeout.
            lastRevMSG = Public.ByteArrToHex(comBean.bRec).trim();
            lastRevMSGIsOk = true;
        }
        catch(Exception ex)
        {
            lastRevMSGIsOk = false;
        }
    }
}
