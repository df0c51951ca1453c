/*
 * Same value type as ServerDeliveryPrice: the server answer's value parses as a Price.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.bean.Price;

public class ServerPickupPrice extends ServerResult<Price> {
}
