/*
 * Fixes ServerResult's value type to ClientSecret, so a server answer carries the payment sheet
 * secrets.
 */
package com.melvozo.smartlocker.stripe;

import com.melvozo.smartlocker.rest.ServerResult;

public class ServerClientSecret extends ServerResult<ClientSecret> {
}
