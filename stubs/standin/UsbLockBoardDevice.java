package standin;

/**
 * Stand-in for the USB lock board (behind an FTDI 0403:6001; locks 1-31) that SerialPortHelper
 * drives. Frames in: 02, lock-1, 31 (open) or 30 (status), 03, sum. A status frame is answered
 * with 02, lock-1, 35, four status bytes (bit n set = lock n+1 closed, lowest byte first), 03, sum.
 * An opened door stays open until close(). A run plugs it in by registering it under the name of a
 * UsbDevice 0403:6001 that it adds to Robolectric's ShadowUsbManager.
 */
public class UsbLockBoardDevice extends SerialDevice {
    private int closed = 0x7FFFFFFF;

    @Override
    protected void received(byte[] d) {
        if (d.length != 5 || d[0] != 0x02 || (byte) (d[0] + d[1] + d[2] + d[3]) != d[4] || d[1] < 0 || d[1] > 30) return;
        if (d[2] == 0x31) {
            closed &= ~(1 << d[1]);
        } else if (d[2] == 0x30 && d[3] == 0x03) {
            byte[] a = {0x02, d[1], 0x35, (byte) closed, (byte) (closed >> 8), (byte) (closed >> 16), (byte) (closed >> 24), 0x03, 0};
            for (int i = 0; i < 8; i++) a[8] += a[i];
            reply(a);
        }
    }

    public synchronized void close(int lock) {
        closed |= 1 << (lock - 1);
    }

    public synchronized boolean isOpen(int lock) {
        return (closed >> (lock - 1) & 1) == 0;
    }
}
