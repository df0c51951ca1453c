package com.bitmick.marshall.vmc;

/** Stand-in for the Marshall card reader library's protocol messages (the transfer-data one). */
public class marshall_t {
    public static class msg_transfer_data_t {
        public int encode_bitmap;
        public byte[] cc_last_4_digits = new byte[4];
    }
}
