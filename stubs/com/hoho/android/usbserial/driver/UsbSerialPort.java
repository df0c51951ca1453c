package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.SerialDevice;

/**
 * Stand-in for usb-serial-for-android's UsbSerialPort (an interface there). The device on the
 * wire is the standin.SerialDevice registered under the UsbDevice's name (e.g. a
 * standin.UsbLockBoardDevice); opening fails when none is registered.
 */
public class UsbSerialPort {
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private final UsbDevice device;
    private InputStream in;
    private OutputStream out;

    UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        SerialDevice board = SerialDevice.at(device.getDeviceName());
        if (board == null) throw new IOException("No device behind " + device.getDeviceName());
        in = board.input();
        out = board.output();
    }

    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
    }

    /** Waits up to 50 ms for a first byte; 0 when none came. */
    public int read(byte[] dest, int timeout) throws IOException {
        return in.read(dest, 0, dest.length);
    }

    public void write(byte[] src, int timeout) throws IOException {
        out.write(src);
    }

    public void close() throws IOException {
    }
}
