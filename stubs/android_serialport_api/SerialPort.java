package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.SerialDevice;

/**
 * Stand-in for the serial port library's SerialPort (a JNI class over a tty device). Here the
 * device path names the stand-in device registered for it (standin.SerialDevice); a path with
 * nothing behind it fails to open, as a missing tty does.
 */
public class SerialPort {
    private final SerialDevice device;

    public SerialPort(File device, int baudrate, int parity, int dataBits, int stopBits) throws SecurityException, IOException {
        this.device = SerialDevice.at(device.getPath());
        if (this.device == null) {
            throw new IOException("No such serial device: " + device.getPath());
        }
    }

    public InputStream getInputStream() {
        return device.input();
    }

    public OutputStream getOutputStream() {
        return device.output();
    }

    public void close() {
    }
}
