package com.bitmick.marshall.vmc;

/** Test side: sets the card reader stand-in's test-only switch (vmc_vend_t.approve). */
public class VendSwitch {
    public static void approve(boolean on) {
        vmc_vend_t.approve = on;
    }
}
