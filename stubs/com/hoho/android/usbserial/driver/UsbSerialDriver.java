package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

/** Stand-in for usb-serial-for-android's UsbSerialDriver (an interface there): one port per device. */
public class UsbSerialDriver {
    private final List<UsbSerialPort> ports;

    UsbSerialDriver(UsbDevice device) {
        ports = Collections.singletonList(new UsbSerialPort(device));
    }

    public List<UsbSerialPort> getPorts() {
        return ports;
    }
}
