/*
 * The setters must run before open, which builds the SerialPort from them and starts a daemon
 * reader thread. close clears the open flag that the reader loop and isOpen share.
 */
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * Stand-in for the serial port library's SerialHelper: opens a SerialPort with the settings given,
 * writes bytes to it, and a reading thread hands each chunk that arrives to onDataReceived.
 */
public abstract class SerialHelper {
    private SerialPort serialPort;
    private OutputStream out;
    private String port;
    private int baudRate = 9600, parity = 0, dataBits = 8, stopBits = 1;
    private volatile boolean open = false;

    public void setPort(String port) { this.port = port; }
    public void setBaudRate(int baudRate) { this.baudRate = baudRate; }
    public void setParity(int parity) { this.parity = parity; }
    public void setDataBits(int dataBits) { this.dataBits = dataBits; }
    public void setStopBits(int stopBits) { this.stopBits = stopBits; }

    public void open() throws SecurityException, IOException, InvalidParameterException {
        serialPort = new SerialPort(new File(port), baudRate, parity, dataBits, stopBits);
        out = serialPort.getOutputStream();
        InputStream in = serialPort.getInputStream();
        open = true;
        Thread reader = new Thread(() -> read(in), "SerialHelper " + port);
        reader.setDaemon(true);
        reader.start();
    }

    /** Gathers bytes until the line has been quiet for 20 ms, as one chunk. */
    private void read(InputStream in) {
        byte[] buf = new byte[512];
        try {
            while (open) {
                int n = in.read(buf);
                while (n > 0 && n < buf.length) {
                    Thread.sleep(20);
                    if (in.available() == 0) break;
                    n += in.read(buf, n, buf.length - n);
                }
                if (n > 0 && open) onDataReceived(new ComBean(Arrays.copyOf(buf, n)));
            }
        } catch (IOException | InterruptedException e) {
            open = false;
        }
    }

    public void close() {
        open = false;
        if (serialPort != null) serialPort.close();
        serialPort = null;
    }

    public void send(byte[] bOutArray) {
        try {
            out.write(bOutArray);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendHex(String sHex) {
        send(Public.HexToByteArr(sHex));
    }

    public boolean isOpen() {
        return open;
    }

    protected abstract void onDataReceived(ComBean ComRecData);
}
