/*
 * Same value type as ServerDeliveryPrice1: the server answer's value parses as a Price1.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.bean.Price1;

public class ServerPickupPrice1 extends ServerResult<Price1> {
}
