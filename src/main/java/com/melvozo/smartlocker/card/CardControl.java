/*
 * Drives card payments through the vmc framework over a serial link and reports progress to one
 * shared listener as status strings. Init must run first: it opens the serial port, builds the
 * link configuration, registers the vend, socket and DCS callbacks, and starts the link. Each
 * startPay method stores the item in payPara, starts a one-second timer that cancels the session
 * after 30 seconds without a card, and asks the framework to start a session. When the session
 * begins, the vend callback stops that timer and requests the vend; later callbacks report
 * approval, denial and transfer data. Most state is static, so all instances share the framework,
 * configuration, listener and timers.
 */
package com.melvozo.smartlocker.card;

import android.util.Log;

import com.bitmick.marshall.lowlevel_serial;
import com.bitmick.marshall.models.vmc_configuration;
import com.bitmick.marshall.utils.Utils;
import com.bitmick.marshall.vmc.marshall_t;
import com.bitmick.marshall.vmc.vmc_framework;
import com.bitmick.marshall.vmc.vmc_general_t;
import com.bitmick.marshall.vmc.vmc_link;
import com.bitmick.marshall.vmc.vmc_socket_t;
import com.bitmick.marshall.vmc.vmc_vend_t;
import com.melvozo.smartlocker.utils.DataMgr;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CardControl{
    /**
     * Static, so setCall on any instance replaces the listener for all of them; every callback
     * checks it for null and stays silent when it is unset.
     */
    public static CardCallListener ccl;
    /**
     * Item for the next single-item vend request; it is set by the startPay methods and read in
     * onSessionBegin, so it must be set before a session begins.
     */
    public static vmc_vend_t.vend_item_t payPara;
    /**
     * Assigned only in Init; every start and stop method dereferences it, so Init must come first.
     */
    private static vmc_framework m_vmc;

    private static vmc_configuration vmc_config;
    private static boolean is_running;
    private static vmc_vend_t.vend_session_t m_session;
    /**
     * Polls once a second while waiting for a card; at most one exists until session_timer_stop
     * clears it.
     */
    private static Timer m_session_timer;
    private static Timer m_vend_request_timer;
    private static final String TAG = CardControl.class.getSimpleName();
    private static final long DeFaultDelayTime = 3000;// 3 seconds, ms
    /**
     * Selects the fixed three-item session or the payPara item in onSessionBegin; each startPay
     * method sets it to false.
     */
    private static boolean m_multi_vend_session;

    public void setCall(CardCallListener cle){
        ccl = cle;
    }

    /// 连接POS host-piepline
    private SerialHelper serialHelper;
    private volatile boolean lastRevMSGIsOk = false;
    private String lastRevMSG = "";
    private String totalRevMsg = "";
    /**
     * Set true at the end of Init.
     */
    public boolean initDll = false;
    private boolean IsCmdOk = false;

    /**
     * Outcome codes carried by ResultMsg; getErrMsgById gives each one its default text.
     */
    public enum ErrorType {
        No_Error, Unknown_Error, No_Init, Invalid_Parameter, Invalid_COM_PORT, Exception_Error, Communication_Error, Communication_Timeout
    }

    /**
     * 反馈类
     */
    public class ResultMsg {
        private ErrorType errType;

        /**
         * error message;
         */
        private String errMsg = "";
        private Object value = null;

        /**
         * Fills errMsg from the type, for example Invalid_COM_PORT gives "Invalid COM PORT".
         */
        public ResultMsg(ErrorType errType) {
            super();
            this.errType = errType;
            this.errMsg = getErrMsgById(errType);
            this.value = null;
        }

        /**
         * A null errMsg is stored as an empty string, so these constructors never store null.
         */
        public ResultMsg(ErrorType errType, String errMsg) {
            super();
            this.errType = errType;
            this.errMsg = errMsg == null ? "" : errMsg;
            this.value = null;
        }

        public ResultMsg(ErrorType errType, String errMsg, Object value) {
            super();
            this.errType = errType;
            this.errMsg = errMsg == null ? "" : errMsg;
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
         * Unknown_Error has no case of its own and falls to the default, giving "Unknown Error"
         * like any unlisted value.
         */
        private String getErrMsgById(ErrorType type) {
            String errStr = "";
            switch (type) {
                case No_Error:
                    errStr = "No Error";
                    break;
                case No_Init:
                    errStr = "No Init";
                    break;
                case Invalid_Parameter:
                    errStr = "Invalid Parameter";
                    break;
                case Exception_Error:
                    errStr = "Exception Error";
                    break;
                case Invalid_COM_PORT:
                    errStr = "Invalid COM PORT";
                    break;
                case Communication_Error:
                    errStr = "Communication Error";
                    break;
                case Communication_Timeout:
                    errStr = "Communication Timeout";
                    break;
                default:
                    errStr = "Unknown Error";
                    break;
            }
            return errStr;
        }
    }

    /**
     * Only counts and logs received bytes; the running total resets to zero after each FTP
     * transfer finishes.
     */
    private static class vmc_socket_events implements vmc_socket_t.socket_callbacks_t {
        int received_bytes = 0;
        @Override
        public void onReady() {}

        @Override
        public void onTimerTick(long millis) {}

        @Override
        public void onSocketOpened() {}

        @Override
        public void onSocketClosed() {}

        @Override
        public void onSocketError() {}

        @Override
        public boolean onReceive(byte[] buffer, int length) {
            received_bytes += length;
            Log.d("--->", String.format("received: %d bytes, total: %d", length, received_bytes));
            return true;
        }

        @Override
        public void onTransmitDone(boolean ok) {

        }

        @Override
        public void onFTPDone(boolean ok) {
            Log.d("--->", String.format("ftp done. total: %d bytes", received_bytes));
            received_bytes = 0;
        }
    }

    /**
     * Runs on framework events and forwards each status change to ccl as a fixed string.
     */
    private static class vmc_vend_events implements vmc_vend_t.vend_callbacks_t {
        @Override
        public void onReady(vmc_link.vpos_config_t vpos_config) {
            if(ccl != null){
                ccl.onCall("Payment Ready");
            }
        }

        /**
         * A session means a card is present, so the 30-second card timeout is stopped. The vend
         * session is then built and the vend requested right away.
         */
        @Override
        public void onSessionBegin(int session_id) {
            if(ccl != null){
                ccl.onCall("Payment Begin");
            }
            // Do not create timer task anymore - we have the session, so stop timer
            session_timer_stop();

            if(m_multi_vend_session){
                ArrayList<vmc_vend_t.vend_item_t> vend_items = new ArrayList<>();
                vend_items.add(new vmc_vend_t.vend_item_t((short)1, (short)10, 1, (byte) 1));
                vend_items.add(new vmc_vend_t.vend_item_t((short)2, (short)20, 2, (byte) 1));
                vend_items.add(new vmc_vend_t.vend_item_t((short)3, (short)30, 3, (byte) 1));
                m_session = new vmc_vend_t.vend_session_t(vend_items);
            }
            else{
                // Needs payPara from a startPay call; a null payPara here throws a
                // NullPointerException.
                m_session = new vmc_vend_t.vend_session_t(payPara.code, payPara.qty, payPara.unit, payPara.price);
            }

            m_vmc.vend.vend_request(m_session);

            // if the VMC approves cards itself, enable client gateway auth
            if (vmc_config.mag_card_approved_by_vmc_support || vmc_config.mifare_approved_by_vmc_support)
                m_vmc.vend.client_gateway_auth(true);
        }

        /**
         * Reports approval to ccl and returns true to the framework.
         */
        @Override
        public boolean onVendApproved(vmc_vend_t.vend_session_t vend_session) {
            if(ccl != null){
                ccl.onCall("Payment Approved");
            }
            Log.d("--->", "vend approved");
            return true;
        }

        @Override
        public void onVendDenied(vmc_vend_t.vend_session_t vend_session) {
            if(ccl != null){
                ccl.onCall("Payment Denied");
            }
            Log.d("--->", "vend denied");
        }

        @Override
        public void onSettlement(boolean s) {
            Log.d("--->", String.format("settlement: %s", s ? "success" : "fail"));
        }

        /**
         * encode_bitmap marks which fields the message carries; each field is tested with its own
         * bit below.
         */
        @Override
        public void onTransferData(marshall_t.msg_transfer_data_t msg) {
            if(ccl != null){
                ccl.onCall("Paymenting");
            }
            // card last 4 digits present
            if ((msg.encode_bitmap & 0x400) != 0) {
                // Logs only the four digit characters, for example digits 1, 2, 3, 4 log as
                // ...-1234.
                String ccres = String.format("...-%c%c%c%c",
                        msg.cc_last_4_digits[0],
                        msg.cc_last_4_digits[1],
                        msg.cc_last_4_digits[2],
                        msg.cc_last_4_digits[3]);

                Log.d(TAG, String.format("received cc last 4 digits: %s", ccres));
            }

            // transaction id present
            if ((msg.encode_bitmap & 1) != 0) {
                Log.d(TAG, String.format("transaction id: %s", Long.toString(m_vmc.vend.get_transaction_id())));
            }
        }
    }

    /**
     * Run once a second by session_timer_start; it cancels the session and stops its own timer
     * once more than TIMEOUT_MS has passed since the task was created.
     */
    public static class WaitForCreditCardTimerTask extends TimerTask {
        private long start_time;

        private static final String TAG = WaitForCreditCardTimerTask.class.getSimpleName();

        /**
         * Session timeout: the session is cancelled if no card is presented within 30 seconds.
         */
        private static final int TIMEOUT_MS = 1000 * 30;

        public WaitForCreditCardTimerTask() {
            Log.d(TAG, String.format("starting session timer. you have %d seconds to swipe card before timeout", TIMEOUT_MS / 1000));
            this.start_time = Utils.currentTimeMillis();
        }

        @Override
        public void run() {
            long delta = Utils.currentTimeMillis() - start_time;
            // The comparison is strictly greater, so the cancel comes on the first tick after a
            // full 30 seconds have passed.
            if (delta > TIMEOUT_MS) {
                m_vmc.vend.session_cancel();
                session_timer_stop();
            }
        }
    }

    /**
     * Once more than five seconds have passed, sends one vend request with fixed values and stops
     * its timer, so the request goes out once per timer start.
     */
    public static class DelayedVendRequestTimerTask extends TimerTask {
        private static final int TIMEOUT_MS = 1000 * 5;
        private long start_time;

        private static final String TAG = WaitForCreditCardTimerTask.class.getSimpleName();

        public DelayedVendRequestTimerTask() {
            this.start_time = Utils.currentTimeMillis();
        }

        @Override
        public void run() {
            long delta = Utils.currentTimeMillis() - start_time;
            if (delta > TIMEOUT_MS) {
                m_session = new vmc_vend_t.vend_session_t(2000, 1, (byte) 0, 10);
                m_vmc.vend.vend_request(m_session); // for VMC interaction

                vend_timer_stop();
            }
        }
    }

    /**
     * Synchronized and idempotent: a running timer is kept, so repeated starts do not stack tasks;
     * the first tick runs immediately.
     */
    private static synchronized void session_timer_start() {
        if (m_session_timer == null) {
            m_session_timer = new Timer(true/*true means use as daemon*/);
            m_session_timer.scheduleAtFixedRate(new WaitForCreditCardTimerTask(), 0, 1000);
        }
    }

    /**
     * Called from the timer task, from onSessionBegin and from stopPay, so it is locked together
     * with the start; it does nothing when no timer is running.
     */
    private static synchronized void session_timer_stop() {
        if (m_session_timer != null) {
            m_session_timer.cancel();
            m_session_timer = null;
        }
    }

    private static void vend_timer_start() {
        if (m_vend_request_timer == null) {
            m_vend_request_timer = new Timer(true);
            m_vend_request_timer.scheduleAtFixedRate(new DelayedVendRequestTimerTask(), 0, 1000);
        }
    }

    private static void vend_timer_stop() {
        if (m_vend_request_timer != null) {
            m_vend_request_timer.cancel();
            m_vend_request_timer = null;
        }
    }

    /**
     * 初始化POS
     *
     * @param comX      serial port of the VPOS
     * @param baudRate  VPOS baud rate
     * @return result of the initialisation
     */

    public ResultMsg Init(String comX, int baudRate, int merId, int timeOut,
                          int languageD) {

        // 连接POS host-piepline
        serialHelper = new SerialHelper(comX, 115200, 0, 8, 1);
        // The port is opened at 115200 baud with parity value 0, 8 data bits and 1 stop bit; a
        // failed open is only logged and setup continues.
        try {
            serialHelper.open();
        }catch(Exception ex){
            Log.e(TAG, "serial port open failed", ex);
        }

        /////////////////////////////////////////////////////////////////////
        m_vmc = vmc_framework.getInstance();

        // A new configuration on each call; onSessionBegin later reads its approval flags.
        vmc_config = new vmc_configuration();


        // comX and baudRate describe the terminal port to the link layer.
        vmc_config.port_vpos = comX;
        vmc_config.port_vpos_baud = baudRate;

        // Static data below

        vmc_config.model = DataMgr.EnableLegacyPOS ? "aituo": "melvozo";
        vmc_config.serial = "01234567";
        vmc_config.sw_ver = "0.1.2.1";

        // Session type configuration
        vmc_config.multi_session_support = false;
        vmc_config.price_not_final_support = false;

        vmc_config.reader_always_on = false;

        vmc_config.mifare_approved_by_vmc_support = false;
        vmc_config.mag_card_approved_by_vmc_support = false;

        // debug configuration
        vmc_config.dump_packets = true;
        vmc_config.debug = true;

        // configure link over the serial helper
        m_vmc.link.set_lowlevel(new lowlevel_serial(serialHelper));
        // The serial transport is set before configure, and callbacks are registered before
        // link.start, so events from the started link reach them.
        m_vmc.link.configure(vmc_config);

        // Register events
        m_vmc.vend.register_callbacks(new vmc_vend_events());
        // register ftp socket events
        m_vmc.socket.register_callbacks(new vmc_socket_events());

        // configure callbacks for dcs event
        m_vmc.general.setOnDCSParamChangeEvent(new vmc_general_t.DCSParamsEvents() {
            @Override
            public void onDCSParamChange(int param_num, byte[] value) {
                // The value bytes are logged as text in the default charset.
                Log.d(TAG, String.format("dcs: %s", new String(value)));
            }
        });

        // start the link once configuration is set
        m_vmc.link.start();

        //////////////////////////////////////////////////////////////////////

        initDll = true;
        // Returns No_Error once the link has been started.
        return new ResultMsg(ErrorType.No_Error);
    }
    /**
     * Writes the fixed hex string "2332" as raw bytes to the serial port; needs Init first.
     */
    public void sendTest(){
        serialHelper.sendHex("2332");
    }
    /**
     * 开始支付
     *
     * @param code   product code
     * @param qty    quantity
     * @param unit   unit
     * @param price  price
     */

    public void startPay(short code, short qty, int unit , byte price){
        /////////////////////////////////////////////////////////////////////
        payPara = new vmc_vend_t.vend_item_t(code,qty,unit,price);
        // The timer starts before the session request, so a session that never begins is still
        // cancelled after 30 seconds.
        session_timer_start();
        m_multi_vend_session = false;
        m_vmc.vend.session_start(0);
    }
    /**
     * Same as startPay with fixed values: code 2000, quantity 1, unit 1, price 0.
     */
    public void startPayOne(){

        /////////////////////////////////////////////////////////////////////
        payPara = new vmc_vend_t.vend_item_t((short)2000,(short)1,1,(byte)0);
        session_timer_start();
        m_multi_vend_session = false;
        m_vmc.vend.session_start(0);
    }
    /**
     * Same as startPayOne but with quantity 2.
     */
    public void startPayTwo(){

        /////////////////////////////////////////////////////////////////////

        payPara = new vmc_vend_t.vend_item_t((short)2000,(short)2,1,(byte)0);
        session_timer_start();
        m_multi_vend_session = false;
        m_vmc.vend.session_start(0);
    }

    /**
     * Cancels any session and stops both timers; each stop does nothing if its timer is already
     * null.
     */
    public void stopPay(){
        m_vmc.vend.session_cancel();
        session_timer_stop();
        vend_timer_stop();
    }


}
