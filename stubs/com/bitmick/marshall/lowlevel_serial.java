package com.bitmick.marshall;

import com.melvozo.smartlocker.card.SerialHelper;

/** Stand-in for the Marshall card reader library's serial transport: it only carries the port. */
public class lowlevel_serial {
    public lowlevel_serial(SerialHelper serial) {
    }
}
