package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in plumbing for the devices on the kiosk's serial ports: a device stand-in registered
 * under a port path (the path that the settings give) receives what the app writes to that port
 * and answers through reply(), as the real board or acceptor would on the wire.
 */
public abstract class SerialDevice {
    private static final Map<String, SerialDevice> devices = new ConcurrentHashMap<>();

    private final LinkedBlockingQueue<Byte> toApp = new LinkedBlockingQueue<>();

    public static void register(String path, SerialDevice device) {
        devices.put(path, device);
    }

    public static SerialDevice at(String path) {
        return devices.get(path);
    }

    /** What the app wrote to the port, one write at a time. */
    protected abstract void received(byte[] data);

    /** Sends bytes from the device to the app. */
    protected void reply(byte[] data) {
        for (byte b : data) {
            toApp.add(b);
        }
    }

    /** The app's side of the wire: what it reads and what it writes. */
    public InputStream input() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    Byte b = toApp.poll(50, TimeUnit.MILLISECONDS);
                    return b == null ? -1 : b & 0xFF;
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public int read(byte[] buf, int off, int len) throws IOException {
                int first = read();
                if (first < 0) return 0;
                buf[off] = (byte) first;
                int n = 1;
                while (n < len && !toApp.isEmpty()) {
                    buf[off + n++] = toApp.poll();
                }
                return n;
            }

            @Override
            public int available() {
                return toApp.size();
            }
        };
    }

    public OutputStream output() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] buf, int off, int len) {
                byte[] data = new byte[len];
                System.arraycopy(buf, off, data, 0, len);
                synchronized (SerialDevice.this) {
                    received(data);
                }
            }
        };
    }
}
