package com.stripe.android.paymentsheet;

/** Stand-in for Stripe's PaymentSheetResult (Canceled, Failed or Completed). */
public abstract class PaymentSheetResult {
    /**
     * Stripe makes Canceled and Completed Kotlin singletons reached through INSTANCE and every
     * result Parcelable; here they are plain classes built with new.
     */
    public static final class Canceled extends PaymentSheetResult {
    }

    public static final class Completed extends PaymentSheetResult {
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
