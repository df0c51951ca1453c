package com.stripe.android.paymentsheet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Stripe's PaymentSheet. It is a payment, so the sheet answers cancelled (unpaid),
 * later on the main looper as the real sheet does; only a test (in this package) may set complete.
 */
public class PaymentSheet {
    /** Test-only switch: nothing in the app or the start sets it. */
    static boolean complete;

    private final PaymentSheetResultCallback callback;

    public PaymentSheet(Activity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        final PaymentSheetResult result = complete ? new PaymentSheetResult.Completed() : new PaymentSheetResult.Canceled();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentSheetResult(result);
            }
        });
    }

    public static class Configuration {
        public Configuration(String merchantDisplayName, CustomerConfiguration customer) {
        }
    }

    public static class CustomerConfiguration {
        public CustomerConfiguration(String id, String ephemeralKeySecret) {
        }
    }
}
