/*
 * Server answer whose value parses as an Order.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.bean.Order;

public class ServerOrder extends ServerResult<Order> {
}
