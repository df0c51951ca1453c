package com.bitmick.marshall.vmc;

/** Stand-in for the Marshall card reader library's socket (FTP) part; the stand-in reader sends no files. */
public class vmc_socket_t {
    public interface socket_callbacks_t {
        void onReady();
        void onTimerTick(long millis);
        void onSocketOpened();
        void onSocketClosed();
        void onSocketError();
        boolean onReceive(byte[] buffer, int length);
        void onTransmitDone(boolean ok);
        void onFTPDone(boolean ok);
    }

    public void register_callbacks(socket_callbacks_t callbacks) {
    }
}
