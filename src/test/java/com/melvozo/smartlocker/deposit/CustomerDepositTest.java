package com.melvozo.smartlocker.deposit;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.pay.PaymentCoinActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.Await.next;
import static standin.Await.press;
import static standin.Await.show;
import static standin.Await.until;

@RunWith(RobolectricTestRunner.class)
public class CustomerDepositTest {
    /** Deposit by password from the home screen: the free box opens, shutting it stores the order; a priced box unpaid opens nothing. */
    @Test
    public void passwordDepositStoresItsOrderAndAnUnpaidPriceOpensNoDoor() throws Exception {
        Kiosk.launch();
        assertTrue(until(() -> DataMgr.online, 15000));
        DataMgr.EnableFuncDesposit = DataMgr.EnableDepositPassword = true; // the deposit function, by password only
        DataMgr.EnableDepositScan = false;

        Activity pw = toPasswordScreen(show(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        type(pw, "246810");
        Activity box = next(DepositTmpReceiverActivity.class, DepositTmpSelectBoxActivity.class);
        TextView free = box.findViewById(R.id.tv_available_1);
        assertTrue(until(() -> free.getText().toString().equals("1"), 10000)); // the screen's own sync of boxes and prices
        box.findViewById(R.id.btn_size_1).performClick();
        next(DepositTmpOpenDoorActivity.class);
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 1), 10000));
        Kiosk.lockBoard.close(1, 1);
        Activity result = next(DepositTmpResultActivity.class);
        String orderNo = DataMgr.curOrderNo;
        assertEquals(orderNo, DBUtils.queryDepositByPW("246810", 1).getOrderNo());
        assertEquals(1, DBUtils.getBox(1).getStorage());
        assertEquals(1, Kiosk.server.orders.get(orderNo).get("status").getAsInt());

        // the size-2 box now costs 2.50 to deposit; the card reader declines
        Kiosk.server.price(Kiosk.DEVICE_NO, "getDeliveryPrice").addProperty("price2", 2.5);
        result.findViewById(R.id.btn_main).performClick();
        pw = toPasswordScreen(next(MainActivity.class));
        type(pw, "135790");
        box = next(DepositTmpReceiverActivity.class, DepositTmpSelectBoxActivity.class);
        assertTrue(until(() -> DBUtils.arrayDeliveryPrice[1] == 2.5f, 10000));
        box.findViewById(R.id.btn_size_2).performClick();
        Activity pay = next(PaymentTypeActivity.class);
        assertEquals("2.50", ((TextView) pay.findViewById(R.id.tv_payment_value)).getText().toString());
        next(PaymentPosActivity.class, PaymentTypeActivity.class); // declined: back to the payment choice
        assertFalse(Kiosk.lockBoard.isOpen(1, 2));
        assertNull(DBUtils.queryDepositByPW("135790", 2));
        assertEquals(0, DBUtils.getBox(2).getStorage());
    }

    /** With the card reader off, coins pay a priced box: the door opens and the server has the amount paid in cash. */
    @Test
    public void coinsPayAPricedDeposit() throws Exception {
        Kiosk.server.price(Kiosk.DEVICE_NO, "getDeliveryPrice").addProperty("price3", 3.0);
        Kiosk.launch();
        assertTrue(until(() -> DataMgr.online, 15000));
        DataMgr.EnableFuncDesposit = DataMgr.EnableDepositPassword = DataMgr.EnableDepositPickupCode = true;
        DataMgr.EnableDepositScan = DataMgr.EnablePos = false;

        Activity home = show(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        home.findViewById(R.id.btn_Delivery).performClick();
        Activity types = next(DepositTmpRegTypeActivity.class); // two ways to deposit: the customer chooses
        assertTrue(types.findViewById(R.id.btn_type_5).isShown());
        types.findViewById(R.id.btn_type_1).performClick();
        type(next(DepositTmpRegPWActivity.class), "975310");
        Activity box = next(DepositTmpReceiverActivity.class, DepositTmpSelectBoxActivity.class);
        assertTrue(until(() -> DBUtils.arrayDeliveryPrice[2] == 3f, 10000));
        box.findViewById(R.id.btn_size_3).performClick();
        next(PaymentTypeActivity.class).findViewById(R.id.btn_type_1).performClick();
        Activity coins = next(PaymentCoinActivity.class);
        assertEquals("3.00", ((TextView) coins.findViewById(R.id.tv_payment_value)).getText().toString());
        assertTrue(Kiosk.coins.insertCoin(2));
        assertTrue(until(() -> ((TextView) coins.findViewById(R.id.tv_current_value)).getText().toString().equals("2.00"), 5000));
        assertTrue(Kiosk.coins.insertCoin(1));
        next(DepositTmpOpenDoorActivity.class);
        assertFalse(Kiosk.coins.insertCoin(1)); // the acceptor is off again
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 3), 10000));
        Kiosk.lockBoard.close(1, 3);
        next(DepositTmpResultActivity.class);
        JsonObject o = Kiosk.server.orders.get(DataMgr.curOrderNo);
        assertEquals(3.0, o.get("paymentAmount").getAsDouble(), 0);
        assertEquals(1, o.get("paymentType").getAsInt());
    }

    /** The home screen's deposit button, and the type screen that hands on to the password screen. */
    private static Activity toPasswordScreen(Activity home) throws Exception {
        home.findViewById(R.id.btn_Delivery).performClick();
        return next(DepositTmpRegTypeActivity.class, DepositTmpRegPWActivity.class);
    }

    /** Presses the keypad keys for the digits, then its confirm key. */
    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) press(screen.getWindow().getDecorView(), "" + c);
        screen.findViewById(R.id.key_confirm).performClick();
    }
}
