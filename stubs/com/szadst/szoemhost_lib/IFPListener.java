package com.szadst.szoemhost_lib;

/** Stand-in for the SZOEM fingerprint reader library's listener interfaces. */
public interface IFPListener {
    interface FPCommandListener {
        void cmdProcReturn(int cmd, int result, int nVal1, int nVal2);
        void cmdProcReturnData(byte[] data, int nSize);
        void cmdProcShowText(String s);
    }

    interface FPCancelListener {
        void cancelReturn(int error);
    }

    interface FPUSBPermissionListener {
        void usbPermissionAllowed();
        void usbPermissionDenied();
    }
}
