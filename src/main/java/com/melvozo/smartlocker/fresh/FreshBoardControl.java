/*
 * Drives a temperature-control board over a serial port using hex-encoded request and reply
 * frames. Init sets up and opens the port once. After that, SetCloseTemp, SetOpenTemp and
 * QueryTemp each build a frame from box number, function code and CRC, send it, then block in
 * GetReceivedMsg until onDataReceived stores the reply in the two volatile fields. Each command
 * clears lastRevMSGIsOk first and takes whatever arrives next as its answer, so commands on one
 * instance must not overlap. Every outcome is wrapped in a ResultMsg holding an ErrorType, a text
 * and, for a query, a TCQueryResult.
 */
package com.melvozo.smartlocker.fresh;

import android.util.Log;

import android_serialport_api.ComBean;
import android_serialport_api.Public;
import android_serialport_api.SerialHelper;

import com.melvozo.smartlocker.bg.TCQueryResult;
import com.melvozo.smartlocker.utils.CRC16Util;

public class FreshBoardControl extends SerialHelper {
    private static final long DeFaultDelayTime = 3000;//默认超时时间

    public static final int MAX_BOX_NUM = 15;//最大编号
    public static final int MAX_DOOR_NUM = 50;//最大门锁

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

    /**
     * Set by onDataReceived and cleared at the start of each command; volatile so the polling loop
     * in GetReceivedMsg sees the callback's write.
     */
    private volatile boolean lastRevMSGIsOk = false;
    private volatile String lastRevMSG;
    /**
     * Becomes true only after open() succeeds; until then every command returns No_Init.
     */
    private boolean initDll = false;

    /**
     * Polls the flag every 10 ms for dwTimeOut/10 + 1 rounds, e.g. 3000 gives 301 checks, about
     * three seconds, and 0 still checks once; returns false on timeout or interruption, restoring
     * the interrupt status so callers can still see it.
     */
    private boolean GetReceivedMsg(long dwTimeOut)
    {
        for (long i = (dwTimeOut/10); i >=0; i--)
        {
            if (lastRevMSGIsOk) {
                return true;
            }
            try
            {
                Thread.sleep(10);
            } catch(InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public ResultMsg Init(String vComPort, int iBaudRate, int parity, int dataBits, int stopBit)
    {
        // A second call after success returns No_Init and leaves the already open port untouched.
        if (initDll) return new ResultMsg(ErrorType.No_Init);
        if (vComPort==null || vComPort.length()==0)
            return new ResultMsg(ErrorType.Invalid_COM_PORT);

        // The port settings must be applied before open() so the port opens with them.
        setPort(vComPort);
        setBaudRate(iBaudRate);
        setParity(parity);
        setDataBits(dataBits);
        setStopBits(stopBit);


        try {
            open();
        } catch (Exception e) {
            // initDll stays false on this path, so Init can be called again with another port.
            return new ResultMsg(ErrorType.Invalid_COM_PORT,e.getMessage());
        }

        initDll = true;
        return new ResultMsg(ErrorType.No_Error);
    }

    /**
     *设定关闭温度
     * @param boxNo 箱号
     * @param setTemper 温度值
     * @param dwTimeOut 超时时间
     * @return 执行结果
     */
    public ResultMsg SetCloseTemp(int boxNo, int setTemper,long dwTimeOut)
    {
        // Cleared before anything else so that a reply left over from an earlier command is not
        // taken as this command's answer.
        lastRevMSGIsOk = false;
        if (!initDll) return new ResultMsg(ErrorType.No_Init);
        if ((boxNo<1)||(boxNo>MAX_BOX_NUM))
            return new ResultMsg(ErrorType.Invalid_Parameter);

        StringBuilder sendbuf = new StringBuilder();
        // Scales the value by ten into a signed 16-bit word, sent high byte first: 25 becomes 250
        // = 00 FA, and -5 becomes -50 = FF CE.
        short temper = (short) (setTemper*10);
        //机号，功能号，数据长度，指令，温度高字节,温度低字节,CRC校验低字节,CRC校验高字节
        sendbuf.append(String.format("%02X", (byte) boxNo));
        sendbuf.append(String.format("%02X", (byte) 0x06));
        sendbuf.append(String.format("%02X", (byte) 0x04));
        // Instruction 0x01 here marks the closing temperature; SetOpenTemp sends 0x00 in the same
        // slot.
        sendbuf.append(String.format("%02X", (byte) 0x01));
        sendbuf.append(String.format("%02X", (byte) ((temper>>8)&0xFF)));
        sendbuf.append(String.format("%02X", (byte) (temper&0xFF)));
        // The CRC covers the six bytes built so far and is appended low byte first, so box 3 at 25
        // gives 03 06 04 01 00 FA followed by the two CRC bytes.
        int CRC16 = CRC16Util.CRC16(CRC16Util.HexString2Buf(sendbuf.toString()));
        sendbuf.append(String.format("%02X", CRC16&0xFF));
        sendbuf.append(String.format("%02X", CRC16>>8));

        String msg = sendbuf.toString();
        try{
            Log.i("LockTest",">> " + msg);
            sendHex(msg);
        } catch (Exception e) {
            return new ResultMsg(ErrorType.Exception_Error,e.getMessage());
        }
        // On timeout lastRevMSG is not read, since it may still hold an older reply.
        if (!GetReceivedMsg(dwTimeOut))
        {
            return new ResultMsg(ErrorType.Communication_Timeout);
        }
        Log.i("LockTest","<< " + lastRevMSG);
        // The board must echo the exact frame back; any difference, including a reply cut into
        // several chunks, counts as a protocol error.
        if (!sendbuf.toString().equals(lastRevMSG))  return new ResultMsg(ErrorType.Communication_Error, "Communication protocol error");

        return new ResultMsg(ErrorType.No_Error,"",null);
    }

    /**
     * 设定开启温度
     * @param boxNo 箱号
     * @param setTemper 温度值
     * @param dwTimeOut 超时时间
     * @return 执行结果
     */
    public ResultMsg SetOpenTemp(int boxNo, int setTemper,long dwTimeOut)
    {
        lastRevMSGIsOk = false;
        if (!initDll) return new ResultMsg(ErrorType.No_Init);
        if ((boxNo<1)||(boxNo>MAX_BOX_NUM))
            return new ResultMsg(ErrorType.Invalid_Parameter);

        StringBuilder sendbuf = new StringBuilder();
        short temper = (short) (setTemper*10);
        //机号，功能号，数据长度，指令，温度高字节,温度低字节,CRC校验低字节,CRC校验高字节
        sendbuf.append(String.format("%02X", (byte) boxNo));
        sendbuf.append(String.format("%02X", (byte) 0x06));
        sendbuf.append(String.format("%02X", (byte) 0x04));
        // Instruction byte 0x00 is the only difference from the frame SetCloseTemp builds.
        sendbuf.append(String.format("%02X", (byte) 0x00));
        sendbuf.append(String.format("%02X", (byte) ((temper>>8)&0xFF)));
        sendbuf.append(String.format("%02X", (byte) (temper&0xFF)));
        int CRC16 = CRC16Util.CRC16(CRC16Util.HexString2Buf(sendbuf.toString()));
        sendbuf.append(String.format("%02X", CRC16&0xFF));
        sendbuf.append(String.format("%02X", CRC16>>8));

        String msg = sendbuf.toString();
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
        Log.i("LockTest","<< " + lastRevMSG);
        if (!sendbuf.toString().equals(lastRevMSG))  return new ResultMsg(ErrorType.Communication_Error, "Communication protocol error");

        return new ResultMsg(ErrorType.No_Error,"",null);
    }

    /**
     * 查询传感器温度、开闭温度设定值、报警信息和设备状态
     * @param boxNo 箱号
     * @param dwTimeOut 超时时间
     * @return 执行结果，成功时值为TCQueryResult
     */
    public ResultMsg QueryTemp(int boxNo, long dwTimeOut)
    {
        lastRevMSGIsOk = false;
        if (!initDll) return new ResultMsg(ErrorType.No_Init);
        if ((boxNo<1)||(boxNo>MAX_BOX_NUM))
            return new ResultMsg(ErrorType.Invalid_Parameter);

        StringBuilder sendbuf = new StringBuilder();
        //机号，功能号，数据长度，两个零字节，CRC校验低字节，CRC校验高字节
        sendbuf.append(String.format("%02X", (byte) boxNo));
        // Function 0x42 requests the status block, and the reply must carry the same code back.
        sendbuf.append(String.format("%02X", (byte) 0x42));
        sendbuf.append(String.format("%02X", (byte) 0x09));
        sendbuf.append(String.format("%02X", (byte) 0x00));
        sendbuf.append(String.format("%02X", (byte) 0x00));
        int CRC16 = CRC16Util.CRC16(CRC16Util.HexString2Buf(sendbuf.toString()));
        sendbuf.append(String.format("%02X", CRC16&0xFF));
        sendbuf.append(String.format("%02X", CRC16>>8));

        String msg = sendbuf.toString();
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

        /*
        应答共23字节，第2字节为功能号0x42；
        从第6字节起依次为：传感器温度1、传感器温度2、冷开温度、冷闭温度、热开温度、热闭温度、
        报警信息、设备状态信息（各2字节），最后2字节为CRC校验
      */

        Log.i("LockTest","<< " + lastRevMSG);
        // 46 hex characters make 23 bytes; a reply split across several receive callbacks leaves
        // only the last chunk here and fails this check.
        if (lastRevMSG.length()!=46)   return new ResultMsg(ErrorType.Communication_Error, "Communication protocol error");
        // Characters 2–3 are the second byte, the function code.
        String revIDSTR = lastRevMSG.substring(2,4);
        if (!revIDSTR.equals("42"))  return new ResultMsg(ErrorType.Communication_Error, "Communication protocol error");

        TCQueryResult tcr = new TCQueryResult();
        // Each reading is four hex characters starting at character 10, the sixth byte. The value
        // is narrowed to short before the integer division by ten, mirroring the ×10 scaling on
        // send, so 00 FA gives 25 and 00 FF also gives 25.
        tcr.sensorT1 = (short) Public.HexToInt(lastRevMSG.substring(10,14))/10;
        tcr.sensorT2 = (short) Public.HexToInt(lastRevMSG.substring(14,18))/10;
        tcr.coldOpenT = (short) Public.HexToInt(lastRevMSG.substring(18,22))/10;
        tcr.coldCloseT = (short) Public.HexToInt(lastRevMSG.substring(22,26))/10;
        tcr.hotOpenT = (short) Public.HexToInt(lastRevMSG.substring(26,30))/10;
        tcr.hotCloseT = (short) Public.HexToInt(lastRevMSG.substring(30,34))/10;

        // Characters 34–37 hold the alarm bytes. Each character of the string from HextoBinaryL is
        // parsed and stored at the same index of alarmStatus, and the last two bytes, the CRC, are
        // never checked.
        String tempStr = Public.HextoBinaryL(lastRevMSG.substring(34,38));
        for(int i=0;i<tempStr.length();i++)
        {
            tcr.alarmStatus[i] = (Public.HexToInt(tempStr.substring(i,i+1)));
        }
        // The device status bytes at characters 38–41 are unpacked the same way into deviceStatus.
        tempStr = Public.HextoBinaryL(lastRevMSG.substring(38,42));
        for(int i=0;i<tempStr.length();i++)
        {
            tcr.deviceStatus[i] = (Public.HexToInt(tempStr.substring(i,i+1)));
        }

        return new ResultMsg(ErrorType.No_Error,"",tcr);
    }

    /**
     * A non-static inner class, so each instance belongs to the FreshBoardControl that created it;
     * errMsg is never null because every constructor sets a fixed text or turns null into an empty
     * string.
     */
    public class ResultMsg
    {
        private ErrorType errType;
        private String errMsg = "";
        private Object value = null;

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
         * Fills the text from the error type, so callers get a readable message without supplying
         * one.
         */
        public ResultMsg(ErrorType errType)
        {
            this.errType = errType;
            this.errMsg = getErrMsgById(errType);
            this.value = null;
        }

        public ResultMsg(ErrorType errType, String errMsg) {
            this.errType = errType;
            this.errMsg = errMsg==null?"":errMsg;
            this.value = null;
        }

        public ResultMsg(ErrorType errType,String errMsg, Object value) {
            this.errType = errType;
            this.errMsg = errMsg==null?"":errMsg;
            this.value = value;
        }

        /**
         * Unknown_Error has no case of its own and falls through to the default text.
         */
        private String getErrMsgById(ErrorType errType)
        {
            switch (errType)
            {
                case No_Error:return "No Error";
                case No_Init:return "No Init";
                case Invalid_Parameter:return "Invalid Parameter";
                case Invalid_COM_PORT:return "Invalid COM PORT";
                case Exception_Error:return "Exception Error";
                case Communication_Error:return "Communication Error";
                case Communication_Timeout:return "Communication Timeout";
                case Invalid_Lock_Board_Type:return "Invalid Lock Board Type";
                default:return "Unknown Error";
            }
        }
    }

    @Override
    protected void onDataReceived(ComBean comBean) {
        try
        {
            byte[] tmp = comBean.bRec;
            String tmp_s = Public.ByteArrToHex(tmp);
            lastRevMSG = tmp_s.trim();
            lastRevMSGIsOk = true;
        }
        catch(Exception ex)
        {
            lastRevMSGIsOk = false;
        }
    }
}
