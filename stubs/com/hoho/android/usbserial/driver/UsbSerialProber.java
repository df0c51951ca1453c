package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/**
 * Stand-in for usb-serial-for-android's UsbSerialProber: it knows the FTDI FT232R (vendor 0x0403,
 * product 0x6001) that the USB lock board sits behind.
 */
public class UsbSerialProber {
    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    public UsbSerialDriver probeDevice(UsbDevice device) {
        return device.getVendorId() == 0x0403 && device.getProductId() == 0x6001 ? new UsbSerialDriver(device) : null;
    }
}
