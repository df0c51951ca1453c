package com.bitmick.marshall.vmc;

import java.util.ArrayList;

/**
 * Stand-in for the Marshall card reader library's vend part. It is a payment, so a vend request
 * is denied; only a test (in this package) may set approve to have it approved.
 */
public class vmc_vend_t {
    /** Test-only switch: nothing in the app or the start sets it. */
    static boolean approve;

    vend_callbacks_t callbacks;
    private int session_id;

    public interface vend_callbacks_t {
        void onReady(vmc_link.vpos_config_t vpos_config);
        void onSessionBegin(int session_id);
        boolean onVendApproved(vend_session_t vend_session);
        void onVendDenied(vend_session_t vend_session);
        void onSettlement(boolean s);
        void onTransferData(marshall_t.msg_transfer_data_t msg);
    }

    public static class vend_item_t {
        public short code;
        public short qty;
        public int unit;
        public byte price;

        public vend_item_t(short code, short qty, int unit, byte price) {
            this.code = code;
            this.qty = qty;
            this.unit = unit;
            this.price = price;
        }
    }

    public static class vend_session_t {
        public vend_session_t(ArrayList<vend_item_t> items) {
        }

        public vend_session_t(int code, int qty, int unit, int price) {
        }
    }

    public void register_callbacks(vend_callbacks_t callbacks) {
        this.callbacks = callbacks;
    }

    public void session_start(int param) {
        callbacks.onSessionBegin(++session_id);
    }

    public void vend_request(vend_session_t session) {
        if (approve) callbacks.onVendApproved(session);
        else callbacks.onVendDenied(session);
    }

    public void client_gateway_auth(boolean enable) {
    }

    public long get_transaction_id() {
        return session_id;
    }

    public void session_cancel() {
    }
}
