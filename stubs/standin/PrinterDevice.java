package standin;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the ESC/POS receipt printer behind PrintControl's port. It keeps every byte it is
 * sent and answers the real-time status query DLE EOT n (0x10 0x04 n, n = 1 to 4) with one status
 * byte: 0x12 (online, no error), for n = 4 (paper sensors) plus 0x0C when the paper is near its end
 * and 0x6C when it is out.
 */
public class PrinterDevice extends SerialDevice {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private boolean nearEnd = false;
    private boolean out = false;

    @Override
    protected void received(byte[] data) {
        printed.write(data, 0, data.length);
        for (int i = 0; i + 2 < data.length; i++) {
            if (data[i] == 0x10 && data[i + 1] == 0x04 && data[i + 2] >= 1 && data[i + 2] <= 4) {
                int paper = data[i + 2] < 4 ? 0 : (nearEnd || out ? 0x0C : 0) | (out ? 0x60 : 0);
                reply(new byte[]{(byte) (0x12 | paper)});
            }
        }
    }

    /** Everything the printer has been sent. */
    public synchronized byte[] getReceived() {
        return printed.toByteArray();
    }

    /** The state of the paper roll that the status query reports. */
    public synchronized void setPaper(boolean nearEnd, boolean out) {
        this.nearEnd = nearEnd;
        this.out = out;
    }
}
