package com.bitmick.marshall.vmc;

import com.bitmick.marshall.lowlevel_serial;
import com.bitmick.marshall.models.vmc_configuration;

/** Stand-in for the Marshall card reader library's link to the reader: starting it reports the reader ready. */
public class vmc_link {
    public static class vpos_config_t {
    }

    private final vmc_vend_t vend;

    vmc_link(vmc_vend_t vend) {
        this.vend = vend;
    }

    public void set_lowlevel(lowlevel_serial lowlevel) {
    }

    public void configure(vmc_configuration config) {
    }

    public void start() {
        if (vend.callbacks != null) vend.callbacks.onReady(new vpos_config_t());
    }
}
