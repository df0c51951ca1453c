/*
 * Walks customer retrieval from the home screen through the real screens. Orders are added to the
 * server before launch, the matching password records are saved locally, and then the door number
 * and password are keyed in. The first test opens box 3 without and then with pickup, then finds a
 * fee on box 4 that a declined card leaves unpaid. The second pays a fee with a note and checks
 * the change. Door state comes from the lock board, order status from the server's records, and
 * deposit records from DBUtils.
 */
package com.melvozo.smartlocker.retrieve;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.pay.PaymentCashActivity;
import com.melvozo.smartlocker.pay.PaymentPosActivity;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.utils.DataMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.Await.next;
import static standin.Await.press;
import static standin.Await.show;
import static standin.Await.until;

@RunWith(RobolectricTestRunner.class)
public class CustomerRetrieveTest {
    /** Password and box of a deposit open its box: without pickup the order stays, with it the order is picked up; a pickup that costs money asks for payment and, unpaid, opens nothing. */
    @Test
    public void passwordRetrieveOpensTheBoxAndACostlyPickupAsksForPayment() throws Exception {
        Kiosk.server.addOrder(Kiosk.DEVICE_NO, 3, "ORD-3", "111333");
        // Box 4 carries a pickup fee of 3.0, which the payment screen shows as "3.00".
        Kiosk.server.addOrder(Kiosk.DEVICE_NO, 4, "ORD-4", "444666").addProperty("pickupAmount", 3.0);
        Kiosk.launch();
        assertTrue(until(() -> DataMgr.online, 15000));
        // as the deposit by password stored them
        DBUtils.saveDepositByPW("", "246810", 3, "ORD-3");
        DBUtils.saveDepositByPW("", "135790", 4, "ORD-4");
        // Turning open-without-pickup on brings up the screen that asks whether to take the
        // parcel.
        DataMgr.EnableFuncDesposit = DataMgr.EnableDepositPassword = DataMgr.EnableOpenWithoutPickup = true;
        DataMgr.EnableDepositScan = false;

        enter(toPasswordScreen(show(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))), "3", "246810");
        next(RetrieveTmpWithoutPickupActivity.class).findViewById(R.id.btn_open_without_pickup).performClick();
        next(RetrieveTmpOpenDoorActivity.class);
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 3), 10000));
        Kiosk.lockBoard.close(1, 3);
        Activity home = next(MainActivity.class); // the shut door hands back to the home screen
        // Opening without pickup leaves the server status at 1 and keeps the local record, so the
        // same password works again below.
        assertEquals(1, Kiosk.server.orders.get("ORD-3").get("status").getAsInt());
        assertNotNull(DBUtils.queryDepositByPW("246810", 3));

        enter(toPasswordScreen(home), "3", "246810");
        next(RetrieveTmpWithoutPickupActivity.class).findViewById(R.id.btn_open_with_pickup).performClick();
        next(RetrieveTmpOpenDoorActivity.class);
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 3), 10000));
        Kiosk.lockBoard.close(1, 3);
        home = next(MainActivity.class);
        assertEquals(2, Kiosk.server.orders.get("ORD-3").get("status").getAsInt());
        // Pickup moves the status to 2, deletes the local record and frees box 3.
        assertNull(DBUtils.queryDepositByPW("246810", 3));
        assertEquals(0, DBUtils.getBox(3).getStorage());

        enter(toPasswordScreen(home), "4", "135790");
        // Box 4's fee leads straight to the payment choice, with no pickup question.
        Activity pay = next(PaymentTypeActivity.class);
        assertEquals("3.00", ((TextView) pay.findViewById(R.id.tv_payment_value)).getText().toString());
        next(PaymentPosActivity.class, PaymentTypeActivity.class); // declined: back to the payment choice
        assertFalse(Kiosk.lockBoard.isOpen(1, 4));
        // Unpaid, the door stays shut and the order keeps status 1.
        assertEquals(1, Kiosk.server.orders.get("ORD-4").get("status").getAsInt());
    }

    /** With the card reader off, a note pays a pickup fee: the dispenser pays the excess back and the box opens. */
    @Test
    public void aNotePaysAPickupFeeWithChange() throws Exception {
        Kiosk.server.addOrder(Kiosk.DEVICE_NO, 2, "ORD-2", "222555").addProperty("pickupAmount", 3.0);
        Kiosk.launch();
        assertTrue(until(() -> DataMgr.online, 15000));
        DBUtils.saveDepositByPW("", "222555", 2, "ORD-2");
        DataMgr.EnableFuncDesposit = DataMgr.EnableDepositPassword = true;
        DataMgr.EnableDepositScan = DataMgr.EnableOpenWithoutPickup = DataMgr.EnablePos = false;

        enter(toPasswordScreen(show(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))), "2", "222555");
        // The card reader is off, and the second payment button leads to the cash screen.
        next(PaymentTypeActivity.class).findViewById(R.id.btn_type_2).performClick();
        Activity cash = next(PaymentCashActivity.class);
        assertEquals("3.00", ((TextView) cash.findViewById(R.id.tv_payment_value)).getText().toString());
        int coins = Kiosk.change.getCoins();
        assertTrue(Kiosk.notes.insertNote(5));
        // Once paid, control returns to the password screen, which starts the door screen.
        next(RetrieveTmpPWActivity.class, RetrieveTmpOpenDoorActivity.class);
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 2), 10000));
        assertEquals(5, Kiosk.notes.getTotal());
        // A 5 note against a 3.00 fee leaves 2 to give back, and the dispenser's coin count drops
        // by 2.
        assertEquals(coins - 2, Kiosk.change.getCoins());
        // The server stores the amount as 3.0, which reads back as the string "3.0".
        assertEquals("3.0", Kiosk.server.orders.get("ORD-2").get("pickupPaymentAmount").getAsString());
        assertEquals("1", Kiosk.server.orders.get("ORD-2").get("pickupPaymentType").getAsString());
    }

    /** The home screen's retrieve button, and the password choice on the type screen. */
    private static Activity toPasswordScreen(Activity home) throws Exception {
        home.findViewById(R.id.btn_Retrieve).performClick();
        next(RetrieveTmpTypeActivity.class).findViewById(R.id.btn_type_1).performClick();
        return next(RetrieveTmpPWActivity.class);
    }

    /** Taps the door field and types the door, the password field and types the password, then confirm. */
    private static void enter(Activity screen, String door, String password) {
        // Keypad presses go to the focused field, so each field gets focus before its digits.
        screen.findViewById(R.id.et_track1).requestFocus();
        type(screen, door);
        screen.findViewById(R.id.et_track).requestFocus();
        type(screen, password);
        screen.findViewById(R.id.key_confirm).performClick();
    }

    /**
     * Unlike enter, this presses no confirm key.
     */
    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) press(screen.getWindow().getDecorView(), "" + c);
    }
}
