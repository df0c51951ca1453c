/*
 * Drives a serial device. Init sets the port parameters and opens the port. After that, Enable,
 * Disable and Status(long) each send a fixed five-byte frame as hex text and poll until a reply
 * arrives or the timeout ends. onDataReceived turns each incoming frame into trimmed hex in
 * lastRevMSG and raises lastRevMSGIsOk, which the poll in GetReceivedMsg watches. IsCmdOk marks a
 * command as waiting, so the next frame is kept for that command instead of going to the listener
 * set through setCall. Each command method reports through a ResultMsg and returns No_Init until
 * Init has succeeded.
 */
package com.melvozo.smartlocker.coin;

import android.util.Log;

import android_serialport_api.ComBean;
import android_serialport_api.Public;
import android_serialport_api.SerialHelper;

public class CoinControl extends SerialHelper {
	private static final long DeFaultDelayTime = 3000;
	public enum ErrorType {No_Error,Unknown_Error,No_Init,Invalid_Parameter,Invalid_COM_PORT,Exception_Error,Communication_Error,Communication_Timeout};
    /**
     * Inner non-static class, so each instance belongs to a CoinControl and is created through
     * one. It carries the outcome code, a message and, for Status(long), an Integer value.
     */
    public class ResultMsg {
        private ErrorType errType = ErrorType.No_Error;
        private String errMsg = "";
        private Object value = null;
        public ResultMsg(ErrorType t){
            errType = t;
            errMsg = getErrMsgById(t);
            value = null;
        }
        /**
         * A null message becomes an empty string, so these constructors never leave errMsg null;
         * setErrMsg does no such check.
         */
        public ResultMsg(ErrorType t,String errMsg){
            errType = t;
            this.errMsg = (errMsg==null) ? "" : errMsg;
            value = null;
        }
        public ResultMsg(ErrorType t,String errMsg,Object value){
            errType = t;
            this.errMsg = (errMsg==null) ? "" : errMsg;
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
        private String getErrMsgById(ErrorType errType){
            switch(errType){
                case No_Error:
                    return "No Error";
                case Unknown_Error:
                    return "Unknown Error";
                case No_Init:
                    return "No Init";
                case Invalid_Parameter:
                    return "Invalid Parameter";
                case Invalid_COM_PORT:
                    return "Invalid COM PORT";
                case Exception_Error:
                    return "Exception Error";
                case Communication_Error:
                    return "Communication Error";
                case Communication_Timeout:
                    return "Communication Timeout";
                default:
                    return "Unknown Error";
            }            
        }
    }
	/**
	 * onDataReceived raises this once lastRevMSG holds a new frame, and each command clears it
	 * before sending, so GetReceivedMsg only sees replies that arrive after the send. It is
	 * volatile so that the polling loop sees a write made on another thread.
	 */
	private volatile boolean lastRevMSGIsOk = false;
	private String lastRevMSG;
	public boolean initDll = false;
	/**
	 * True from a send until the next frame arrives; onDataReceived then clears it, so one frame
	 * per command is held back from the listener.
	 */
	private volatile boolean IsCmdOk = false;
	
	private CoinCallListener callPrintListener = null;
	public void setCall(CoinCallListener cb){
		this.callPrintListener = cb;
	}
	/**
	 * Checks the flag, then sleeps 10 ms, while n counts down past zero. TimeOut 3000 gives n =
	 * 300 and 301 checks, about 3 s. Any TimeOut below 10 gives n = 0 and a single check. An
	 * interrupted sleep is ignored and the loop carries on.
	 */
	private boolean GetReceivedMsg(long TimeOut){
        long n = TimeOut/10;
        while(n>=0){
            if(lastRevMSGIsOk){
                return true;
            }
            n--;
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        return false;
    }
	public ResultMsg Init(String comPort,int baudrate,
            int parity, int databits, int stopbits){
		
        // A second call returns No_Init and leaves the open port and its settings untouched.
        if(initDll) return new ResultMsg(ErrorType.No_Init);
        if(comPort == null||comPort.length()==0) return new ResultMsg(ErrorType.Invalid_COM_PORT);      
        setPort(comPort);
		setBaudRate(baudrate);
        setParity(parity);
        setDataBits(databits);
        setStopBits(stopbits);
        // If open throws, initDll stays false, so Init can be called again with other settings.
        try {
			open();
		} catch (Exception e) {
			return new ResultMsg(ErrorType.Invalid_COM_PORT,e.getMessage());
		}
        this.initDll = true;
        return new ResultMsg(ErrorType.No_Error);
	}
	public ResultMsg Enable(long TimeOut) {
        // Cleared first so that a frame which arrived before this call cannot count as the reply.
        lastRevMSGIsOk = false;
        if(!initDll) {
            return new ResultMsg(ErrorType.No_Init); //未初始化动态库
        }
		// Frame 90 05 01 03 99: the last byte is the sum of the other four (0x90+0x05+0x01+0x03 =
		// 0x99).
		String sendText = String.format("%02X",0x90)
                + String.format("%02X",0x05)
                + String.format("%02X",0x01)
                + String.format("%02X",0x03)
                + String.format("%02X",0x99);
        // Set before sending so the reply is taken as this command's answer and not passed to the
        // listener.
        IsCmdOk = true;
        try{
        	String tag = "LockTest";
			Log.i(tag,">> " + sendText);
            sendHex(sendText);
        }catch(Exception ex){
            // Reset so that the listener still gets the next frame when no command went out.
            IsCmdOk = false;
            return new ResultMsg(ErrorType.Exception_Error,ex.getMessage());
        }
        boolean rel = GetReceivedMsg(TimeOut);
        if(!rel) return new ResultMsg(ErrorType.Communication_Timeout);
        String tag = "LockTest";
		Log.i(tag,"<< " + lastRevMSG);
        // At least ten hex characters (five bytes) are needed; only the first ten are compared, so
        // extra trailing bytes do not fail the check.
        if(lastRevMSG.length()<10){
            return new ResultMsg(ErrorType.Communication_Error,"Communication protocol error"); 	//通讯协议错误
        }
        // The expected reply 90 05 50 03 E8 follows the same sum rule: 0x90+0x05+0x50+0x03 = 0xE8.
        boolean a = lastRevMSG.substring(0,10).equals("90055003E8");
        if(!a){
            return new ResultMsg(ErrorType.Communication_Error,"Communication protocol error"); 	//通讯协议错误
        }
        else{
        	return new ResultMsg(ErrorType.No_Error,"",null);
        }	
	}
	 /**
	  * Same flow as Enable, with command byte 02 and sum byte 9A, and it accepts the same reply
	  * frame.
	  */
	 public ResultMsg Disable(long TimeOut) {
	        lastRevMSGIsOk = false;
	        if(!initDll) {
	            return new ResultMsg(ErrorType.No_Init);
	        }
	        String sendText = String.format("%02X",0x90)
	                + String.format("%02X",0x05)
	                + String.format("%02X",0x02)
	                + String.format("%02X",0x03)
	                + String.format("%02X",0x9A);
	        IsCmdOk = true;
	        try{
	        	String tag = "LockTest";
				Log.i(tag,">> " + sendText);
	            sendHex(sendText);
	        }catch(Exception ex){
	            IsCmdOk = false;
	            return new ResultMsg(ErrorType.Exception_Error,ex.getMessage());
	        }
	        boolean rel = GetReceivedMsg(TimeOut);
	        if(!rel) return new ResultMsg(ErrorType.Communication_Timeout);
	        String tag = "LockTest";
			Log.i(tag,"<< " + lastRevMSG);
	        if(lastRevMSG.length()<10){
	            return new ResultMsg(ErrorType.Communication_Error,"Communication protocol error"); 	//通讯协议错误
	        }
	        boolean a = lastRevMSG.substring(0,10).equals("90055003E8");
	        if(!a){
	            return new ResultMsg(ErrorType.Communication_Error,"Communication protocol error"); 	//通讯协议错误
	        }
	        else{
	        	return new ResultMsg(ErrorType.No_Error,"",null);
	        }	
		}

	 /**
	  * Decodes the third reply byte (hex characters 4 and 5). A ten-character reply with 11 gives
	  * value 1, and with 14 gives 0; a twelve-character reply with 16, 17 or 18 gives 2. Any other
	  * length or byte is a protocol error, and no other byte of the reply is checked.
	  */
	 public ResultMsg Status(long TimeOut) {
	        lastRevMSGIsOk = false;
	        if(!initDll) {
	            return new ResultMsg(ErrorType.No_Init);
	        }
	        // Status frame 90 05 11 03 A9, where A9 is the sum of the first four bytes.
	        String sendText = String.format("%02X",0x90)
	                + String.format("%02X",0x05)
	                + String.format("%02X",0x11)
	                + String.format("%02X",0x03)
	                + String.format("%02X",0xA9);
	        IsCmdOk = true;
	        try{
	        	String tag = "LockTest";
				Log.i(tag,">> " + sendText);
	            sendHex(sendText);
	        }catch(Exception ex){
	            IsCmdOk = false;
	            return new ResultMsg(ErrorType.Exception_Error,ex.getMessage());
	        }
	        boolean rel = GetReceivedMsg(TimeOut);
	        if(!rel) return new ResultMsg(ErrorType.Communication_Timeout);
	        String tag = "LockTest";
			Log.i(tag,"<< " + lastRevMSG);
	        if(lastRevMSG.length() == 10){
	        	
	        	boolean a = lastRevMSG.substring(4,6).equals("11");
	        	
	        	if(a){
	        		return new ResultMsg(ErrorType.No_Error,"",Integer.parseInt("1")); 
	        	}else{
	        	boolean b = lastRevMSG.substring(4,6).equals("14");
	        	if(b){
	        		return new ResultMsg(ErrorType.No_Error,"",Integer.parseInt("0")); 
	        	}else{
	        		return new ResultMsg(ErrorType.Communication_Error,"Communication protocol error"); 	//通讯协议错误
	        	}	
	        	}
	        }else if(lastRevMSG.length() == 12){
	        	
	        	boolean a = lastRevMSG.substring(4,6).equals("16");
	        	if(a || lastRevMSG.substring(4,6).equals("17") || lastRevMSG.substring(4,6).equals("18")){
		        	return new ResultMsg(ErrorType.No_Error,"",Integer.parseInt("2")); 
	        	}else{
	        		return new ResultMsg(ErrorType.Communication_Error,"Communication protocol error"); 	//通讯协议错误
	        	}
	       
	        }else{
	        	
	        	return new ResultMsg(ErrorType.Communication_Error,"Communication protocol error"); 	//通讯协议错误
	        }
	}
	
	 /**
	  * Sends the same status frame but returns No_Error as soon as it is written. IsCmdOk is not
	  * raised here, so the reply goes to the listener through onDataReceived rather than to a
	  * waiting caller.
	  */
	 public ResultMsg Status() {
	        lastRevMSGIsOk = false;
	        if(!initDll) {
	            return new ResultMsg(ErrorType.No_Init);
	        }
	        String sendText = String.format("%02X",0x90)
	                + String.format("%02X",0x05)
	                + String.format("%02X",0x11)
	                + String.format("%02X",0x03)
	                + String.format("%02X",0xA9);
	        try{
	        	String tag = "LockTest";
				Log.i(tag,">> " + sendText);
	            sendHex(sendText);
	        }catch(Exception ex){
	            return new ResultMsg(ErrorType.Exception_Error,ex.getMessage());
	        }
	        return new ResultMsg(ErrorType.No_Error,"",null); 

	}
	/**
	 * Stores the frame, raises lastRevMSGIsOk, forwards the frame to the listener only when no
	 * command is waiting, then clears IsCmdOk. If any step throws, lastRevMSGIsOk is cleared
	 * instead.
	 */
	@Override
	protected void onDataReceived(ComBean ComRecData) {
		try {
			lastRevMSG = Public.ByteArrToHex(ComRecData.bRec);
			lastRevMSG = lastRevMSG.trim();
			String tag = "PrintTest";
			Log.i(tag,"<< "+lastRevMSG);
			// Raised only after lastRevMSG is written, so a poller that sees the volatile flag
			// also sees the new text.
			lastRevMSGIsOk = true;
			if(callPrintListener != null && !IsCmdOk){
				callPrintListener.onCall(ComRecData);
			}
			IsCmdOk = false;
		} catch (Exception e) {
			lastRevMSGIsOk = false;
		}
		
	}
	
}
