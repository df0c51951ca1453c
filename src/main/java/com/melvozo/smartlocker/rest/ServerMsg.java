/*
 * Server answer whose value stays a raw JsonObject, read field by field.
 */
package com.melvozo.smartlocker.rest;

import com.google.gson.JsonObject;

public class ServerMsg extends ServerResult<JsonObject> {
}
