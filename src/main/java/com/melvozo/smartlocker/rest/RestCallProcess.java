/*
 * Turns HTTP results holding server price tables and device data into local database updates. Each
 * handler checks the result's code, parses the body with Gson into a typed wrapper, checks the
 * wrapper's own code and payload, then passes the payload to a DBUtils sync method and calls a
 * DBUtils getter afterward, ignoring what it returns. Any failed check returns quietly, and
 * exceptions are printed and swallowed. The device handler also shares state through DataMgr,
 * writing the device name and reading the box type.
 */
package com.melvozo.smartlocker.rest;

import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.google.gson.Gson;

public class RestCallProcess {
    public static void processDeliverPriceResult(HttpResult result) {
        // A nonzero code makes the handler return before parsing, so stored data stays as it was.
        if (result.getCode() != 0) return;
        Gson gson = new Gson();
        try {
            // Gson returns null for an empty body, which the next check covers. Malformed JSON
            // throws and ends up in the catch below.
            ServerDeliveryPrice value = gson.fromJson(result.getValue(),ServerDeliveryPrice.class);
            if (value == null) return;
            // The parsed wrapper has its own code, separate from the HttpResult code, and both
            // must be 0 before anything is synced.
            if (value.getCode() != 0) return;
            if (value.getValue() == null) return;
            DBUtils.syncDeliveryPriceFromServer(value.getValue());
            // This runs only after the sync returns without throwing, and its return value is
            // discarded.
            DBUtils.getDeliveryArrayPrice();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public static void processPickupPriceResult(HttpResult result) {
        if (result.getCode() != 0) return;
        Gson gson = new Gson();
        try {
            ServerPickupPrice value = gson.fromJson(result.getValue(),ServerPickupPrice.class);
            if (value == null) return;
            if (value.getCode() != 0) return;
            if (value.getValue() == null) return;
            DBUtils.syncPickupPriceFromServer(value.getValue());
            DBUtils.getPickupArrayPrice();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public static void processDeliverPrice1Result(HttpResult result) {
        if (result.getCode() != 0) return;
        Gson gson = new Gson();
        try {
            ServerDeliveryPrice1 value = gson.fromJson(result.getValue(),ServerDeliveryPrice1.class);
            if (value == null) return;
            if (value.getCode() != 0) return;
            if (value.getValue() == null) return;
            DBUtils.syncDeliveryPrice1FromServer(value.getValue());
            DBUtils.getDeliveryArrayPrice1();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public static void processPickupPrice1Result(HttpResult result) {
        if (result.getCode() != 0) return;
        Gson gson = new Gson();
        try {
            ServerPickupPrice1 value = gson.fromJson(result.getValue(),ServerPickupPrice1.class);
            if (value == null) return;
            if (value.getCode() != 0) return;
            if (value.getValue() == null) return;
            DBUtils.syncPickupPrice1FromServer(value.getValue());
            DBUtils.getPickupArrayPrice1();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public static void processDeviceResult(HttpResult result) {
        if (result.getCode() != 0) return;
        Gson gson = new Gson();
        try {
            ServerDeviceEx value = gson.fromJson(result.getValue(),ServerDeviceEx.class);
            if (value == null) return;
            if (value.getCode() != 0) return;
            if (value.getValue() == null) return;
            // The name is stored in DataMgr before the sync, so it stays set even if the sync
            // below throws.
            DataMgr.deviceName = value.getValue().name;
            DBUtils.syncDeviceFromServer(value.getValue());
            DBUtils.getDevice();
            DBUtils.getBoxTotal();
            // This reads DataMgr.boxType as it stands now, because nothing in this handler updates
            // it.
            DBUtils.getBoxRemain(DataMgr.boxType);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
