/*
 * Callback that receives each raw frame the printer sends back over the serial port.
 */
package com.melvozo.smartlocker.print;

import android_serialport_api.ComBean;

public interface CallPrintListener {
    public void onCall(ComBean data);
}
