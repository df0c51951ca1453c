/*
 * Fixes ServerResult's value type to Price, so a parser can fill it.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.bean.Price;

public class ServerDeliveryPrice extends ServerResult<Price> {
}
