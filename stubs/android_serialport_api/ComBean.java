package android_serialport_api;

/** Stand-in for the serial port library's ComBean: one chunk of bytes read from a port. */
public class ComBean {
    public byte[] bRec;

    public ComBean(byte[] bRec) {
        this.bRec = bRec;
    }
}
