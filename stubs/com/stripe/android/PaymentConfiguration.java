package com.stripe.android;

import android.content.Context;

/** Stand-in for Stripe's PaymentConfiguration: the publishable key has no service behind it here. */
public class PaymentConfiguration {
    public static void init(Context context, String publishableKey) {
    }
}
