package com.stripe.android.paymentsheet;

/** Test side: sets the payment sheet stand-in's test-only switch (PaymentSheet.complete). */
public class SheetSwitch {
    public static void complete(boolean on) {
        PaymentSheet.complete = on;
    }
}
