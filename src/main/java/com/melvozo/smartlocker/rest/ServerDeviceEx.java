/*
 * Server answer whose value parses as a Device.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.bean.Device;

public class ServerDeviceEx extends ServerResult<Device> {
}
