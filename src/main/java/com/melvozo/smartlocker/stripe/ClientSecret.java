package com.melvozo.smartlocker.stripe;

/**
 * The secrets that the Stripe payment sheet needs.
 */
public class ClientSecret {
    public String paymentIntent;
    public String customer;
    public String ephemeralKey;
}
