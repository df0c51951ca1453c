/*
 * Drives a serial receipt printer through the port handling inherited from SerialHelper. Init
 * configures and opens the port, and the print methods then push a sequence of PrintCmd byte
 * commands through send without waiting for any reply. Replies arrive asynchronously in
 * onDataReceived, which logs the paper status, raises a shared volatile flag that GetReceivedMsg
 * polls, and forwards the raw frame to an optional CallPrintListener. Every public operation
 * reports through a ResultMsg that carries an ErrorType, a text message and an optional value.
 * Init must succeed before printing, because the print methods do not check the open state
 * themselves.
 */
package com.melvozo.smartlocker.print;

import android.graphics.Bitmap;
import android.util.Log;

import android_serialport_api.ComBean;
import android_serialport_api.Public;
import android_serialport_api.SerialHelper;

import androidmads.library.qrgenearator.QRGEncoder;

import com.printsdk.cmd.PrintCmd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * 串口打印机封装类
 */
public class PrintControl extends  SerialHelper
{
    /** 向打印机发送的指令默认延迟时间 */
    private final static long DeFaultDelayTime = 3000;

    /**
     * Hex text of the most recent reply, trimmed, kept for logging.
     */
    private String lastRevMSG;
    /**
     * Set true by onDataReceived after a reply is handled and false when handling one throws. It
     * is volatile because the data callback writes it while the polling loop reads it.
     */
    private volatile boolean lastRevMSGIsOk = false;
    /**
     * Becomes true only after open() succeeds, so a failed Init can be retried with other
     * settings.
     */
    private boolean initDll = false;

    Bitmap bitmap;
    QRGEncoder qrgEncoder;

    /**
     * Optional; when it is null, replies are only logged.
     */
    private CallPrintListener callPrintListener =null;
    public void setCall(CallPrintListener callPrintListener){
        this.callPrintListener=callPrintListener;
    }

    /**
     * 等待接收完成
     *
     * @param timeout  超时毫秒
     * @return 超时前收到数据返回true，否则返回false
     */
    private boolean GetReceivedMsg(long timeout) {
        // Polls every 10 ms while waitMillis >= 0, so it checks timeout/10 + 1 times: a timeout of
        // 3000 gives 301 checks and about 3 s of waiting, and a timeout below 10 still gets one
        // check. The flag is not cleared here, so a reply that arrived before the call also yields
        // true.
        long waitMillis = timeout / 10;
        while (waitMillis >= 0) {
            if (lastRevMSGIsOk) {
                return true;
            }
            waitMillis--;
            // An interrupt is swallowed, and polling continues with the next count.
            try {
                Thread.sleep(10);
            } catch (Exception ex) {

            }
        }
        return false;
    }


    /**
     * 初始化打印机
     *
     * @param serialPort   串口端口路径，形如“/dev/ttyS3”.
     * @param baudrate 串口波特率 ，形如115200.
     * @param parit 校验位设置.
     * @param dataBit 数据位的位数
     * @param stopBit 停止位
     *
     * @return 结果信息；已初始化返回No_Init，端口无效或打开失败返回Invalid_COM_PORT，成功返回No_Error
     */
    public ResultMsg Init(String serialPort, int baudrate,int parit,int dataBit, int stopBit) {
        // A second call returns No_Init, meaning the port is already set up, and leaves it
        // untouched.
        if (this.initDll) {
            return new ResultMsg(ErrorType.No_Init);
        }
        if (serialPort == null || serialPort.length() == 0) {
            return new ResultMsg(ErrorType.Invalid_COM_PORT);
        }

        // All serial settings must be applied before open(), which uses them.
        setPort(serialPort);
        setBaudRate(baudrate);
        setParity(parit);
        setDataBits(dataBit);
        setStopBits(stopBit);

        try {
            open();
        } catch (Exception ex) {
            // The exception text is passed on so the caller can see why the port would not open.
            return new ResultMsg(ErrorType.Invalid_COM_PORT,ex.getMessage());
        }

        this.initDll = true;

        return new ResultMsg(ErrorType.No_Error);
    }

    public  ResultMsg PrintCheck()  {
        // Only sends the status query. The reply comes later through onDataReceived, so No_Error
        // here means the command was sent, not that the printer is ready.
        send(PrintCmd.GetStatus());
        return new ResultMsg(ErrorType.No_Error, "", null);
    }

    public ResultMsg printQr(String message,String store){
        // Order matters throughout: each setting command comes before the text it should shape,
        // and SetClean first clears whatever style an earlier job left.
        send(PrintCmd.SetClean());        // 初始化打印机
        send(PrintCmd.SetBold(0));               //0:关闭加粗模式，1:打开  为黑体打印
        send(PrintCmd.SetSizetext(0, 0));        //倍高| 倍宽

        //二维码
        send(PrintCmd.SetLinespace(10));
        send(PrintCmd.SetAlignment(0));
        // Prints message as a QR code, then prints the same text again as plain text at a left
        // margin of 160.
        send(PrintCmd.PrintQrcode(message, 14, 8, 1));

        send(PrintCmd.PrintString(".",0));
        send(PrintCmd.SetLeftmargin(160));
        send(PrintCmd.SetAlignment(0));
        send(PrintCmd.PrintString(message, 0));
        send(PrintCmd.SetLinespace(80));

        send(PrintCmd.SetBold(1));               //0:关闭加粗模式，1:打开  为黑体打印
        send(PrintCmd.SetSizetext(0, 1));        //倍高| 倍宽
        send(PrintCmd.SetLeftmargin( 80));
        send(PrintCmd.SetAlignment(0));
        // The English and Romanian prompts print bold and enlarged, each line placed by its own
        // left margin.
        send(PrintCmd.PrintString("Please scan to open", 0));

        send(PrintCmd.SetLeftmargin(160));
        send(PrintCmd.SetAlignment(0));
        send(PrintCmd.PrintString("locker", 0));

        send(PrintCmd.SetLeftmargin( 50));
        send(PrintCmd.SetAlignment(0));
        send(PrintCmd.PrintString("Scanati pentru deschidere", 0));

        send(PrintCmd.SetLeftmargin( 160));
        send(PrintCmd.SetAlignment(0));
        send(PrintCmd.PrintString("usa", 0));

        send(PrintCmd.SetSizetext(0, 3));       //倍高|倍宽
        send(PrintCmd.SetLeftmargin( 80));
        send(PrintCmd.PrintString("www.lockers.example", 0));

        send(PrintCmd.SetSizetext(1, 1));      //倍高|倍宽
        send(PrintCmd.SetLeftmargin( 10));
        send(PrintCmd.PrintString("--------------", 0));

        //日期与时间
        send(PrintCmd.SetSizetext(0, 0));      //倍高|倍宽
        send(PrintCmd.SetLinespace(10));
        send(PrintCmd.SetLeftmargin( 100));
        // The two lines follow the patterns dd.MM.yyyy and HH:mm:ss (24-hour clock), formatted
        // with the device's default locale.
        Date date9 = new Date();
        String stringBuilder6 = "Date: " + new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date9);
        send(PrintCmd.PrintString(stringBuilder6, 0));

        send(PrintCmd.SetLinespace(50));
        send(PrintCmd.SetLeftmargin( 100));
        date9 = new Date();
        stringBuilder6 = "Time: " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date9);
        send(PrintCmd.PrintString(stringBuilder6, 0));

        send(PrintCmd.SetBold(1));
        send(PrintCmd.SetSizetext(0, 1));
        send(PrintCmd.SetLeftmargin( 90));
        send(PrintCmd.PrintString("Have a nice day!", 0));

        // Five lines in total are fed before the cut command.
        send(PrintCmd.PrintFeedline(2));
        send(PrintCmd.PrintFeedline(3));
        send(PrintCmd.PrintCutpaper(1));

        return new ResultMsg(ErrorType.No_Error, "", null);
    }

    public ResultMsg PrintTest() {
        // Asks the printer to print its own self-check page; no reply is awaited.
        send(PrintCmd.PrintSelfcheck());

        return new ResultMsg(ErrorType.No_Error, "", null);
    }

    /**
     * 打印洗衣订单（使用指令打印）
     *
     * @param title 标题
     * @param orderNo 订单号（同时打印为条码）
     * @param laundryOption 洗衣选项
     * @param itemsCount 件数
     * @param customer 客户
     * @param mobile 手机号
     */
    public ResultMsg PrintLaundryOrder(String title, String orderNo, String laundryOption, String itemsCount, String customer, String mobile) {
        // Applies the same reset and base style as printQr before laying out the order.
        send(PrintCmd.SetClean());        // 初始化打印机
        send(PrintCmd.SetBold(0));               //0:关闭加粗模式，1:打开
        send(PrintCmd.SetSizetext(0, 0));        //倍高| 倍宽

        //标题部分
        send(PrintCmd.SetLinespace(60));
        send(PrintCmd.SetLeftmargin(40));
        send(PrintCmd.SetAlignment(0));
        send(PrintCmd.PrintString(title, 0));

        send(PrintCmd.SetLeftmargin(20));
        send(PrintCmd.SetAlignment(0));
        send(PrintCmd.Set1DBarCodeAlign(1));
        // Prints orderNo as a 1D barcode, aligned by the preceding Set1DBarCodeAlign call.
        send(PrintCmd.Print1Dbar(3,200,0,2,10,orderNo));

        //订单信息
        send(PrintCmd.SetLeftmargin(40));
        send(PrintCmd.SetAlignment(0));
        // Each field is sent as a separate PrintString, and a null argument in these formatted
        // lines prints as the text "null".
        send(PrintCmd.PrintString(String.format("Order No.:%s",orderNo), 0));
        send(PrintCmd.PrintString("Laundry Option:", 0));
        send(PrintCmd.PrintString(laundryOption, 0));
        send(PrintCmd.PrintString(String.format("Items count:%s",itemsCount), 0));
        send(PrintCmd.PrintString(String.format("Customer:%s",customer), 0));
        send(PrintCmd.PrintString(String.format("Mobile:%s",mobile), 0));
        send(PrintCmd.PrintFeedline(2));
        send(PrintCmd.PrintString("------------", 1));

        send(PrintCmd.PrintFeedline(2));

        send(PrintCmd.PrintFeedline(3));
        send(PrintCmd.PrintCutpaper(1));

        return new ResultMsg(ErrorType.No_Error, "", null);
    }

    @Override
    protected void onDataReceived(final ComBean ComRecData ) {
        try {
            // The hex text of the whole frame is kept and logged, but the status is decoded from
            // the first byte only.
            lastRevMSG = Public.ByteArrToHex(ComRecData.bRec);
            lastRevMSG = lastRevMSG.trim();
            Log.i("PrintTest","<< " + lastRevMSG);

            // Three CheckStatus4 codes are logged here: 0 means normal, 7 means out of paper and 8
            // means paper nearly out. Any other code is not logged.
            int status = PrintCmd.CheckStatus4(ComRecData.bRec[0]);
            if (status == 0){
                Log.i("PrintTest","<< Normar");
            }else if (status == 7){
                Log.i("PrintTest","<< No Paper");
            }else if (status == 8){
                Log.i("PrintTest","<< Will No Paper");
            }
            // The flag is set before the listener runs. An empty frame makes bRec[0] throw, so the
            // flag ends false and the listener is never called. An exception thrown by the
            // listener likewise turns the flag back to false.
            lastRevMSGIsOk = true;
            if(callPrintListener!=null){
                callPrintListener.onCall(ComRecData);
            }
        } catch (Exception ex) {
            lastRevMSGIsOk = false;
        }
    }

    /**
     * In the shown code, only No_Error, No_Init and Invalid_COM_PORT are ever returned.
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
    }


    /**
     * Inner, non-static class, so each instance is tied to a PrintControl and is built by its
     * methods.
     */
    public class ResultMsg {
        /**
         * Derives the message text from the type; for example, Invalid_COM_PORT gives "Invalid COM
         * PORT".
         */
        public ResultMsg(ErrorType errType){
            this.errType = errType;
            this.errMsg=getErrMsgById(errType);
            this.value=null;
        }

        /**
         * A null message becomes an empty string at construction, although setErrMsg can still
         * store null later.
         */
        public ResultMsg(ErrorType errType, String errMsg) {
            this.errType = errType;
            this.errMsg = errMsg==null?"":errMsg;
            this.value = null;
        }

        public ResultMsg(ErrorType errType, String errMsg, Object value) {
            this.errType = errType;
            this.errMsg = errMsg==null?"":errMsg;
            this.value = value;
        }
        private ErrorType errType;

        public ErrorType getErrType(){
            return  errType;
        }

        public void setErrType(ErrorType errType){
            this.errType = errType;
        }

        private String errMsg= "";

        public String getErrMsg() {
            return errMsg;
        }
        public void setErrMsg(String errMsg){
            this.errMsg = errMsg;
        }
        private Object value = null;

        public Object getValue() {
            return value;
        }
        public void setValue(Object value){
            this.value = value;
        }

        /**
         * Unknown_Error has no case of its own and falls to the default, which yields the same
         * "Unknown Error" text.
         */
        private String getErrMsgById(ErrorType errTypeID){
            String MsgText = "Unknown Error";
            switch (errTypeID){
                case No_Error:
                    MsgText = "No Error";
                    break;
                case No_Init:
                    MsgText = "No Init";
                    break;
                case Invalid_Parameter:
                    MsgText = "Invalid Parameter";
                    break;
                case Exception_Error:
                    MsgText = "Exception Error";
                    break;
                case Invalid_COM_PORT:
                    MsgText = "Invalid COM PORT";
                    break;
                case Communication_Error:
                    MsgText = "Communication Error";
                    break;
                case Communication_Timeout:
                    MsgText = "Communication Timeout";
                    break;
                default:
                    MsgText = "Unknown Error";
                    break;
            }

            return MsgText;
        }

    }
}
