/*
 * Declares a public class that has no fields or methods.
 */
package com.melvozo.smartlocker.utils;

public class MyX509TrustManagerUtils {
}
