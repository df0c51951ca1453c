/*
 * Robolectric tests of the pickup side of the kiosk. The first test drives the retrieve screen
 * against the test server and lock board. The second reads boxes and orders back through DBUtils
 * after the launcher's sync. Both start the app with Kiosk.launch and poll with until, so each
 * step waits on a condition up to a timeout instead of a fixed delay. The private type and press
 * helpers walk the keypad's view tree to click digit buttons by their label, then press confirm.
 */
package com.melvozo.smartlocker.retrieve;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.utils.DataMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.Await.notice;
import static standin.Await.until;

@RunWith(RobolectricTestRunner.class)
public class RetrieveTest {
    /** The pin code of an order the server holds opens its box from the retrieve screen; a wrong one is refused. */
    @Test
    public void serverPinCodeOpensItsBox() throws Exception {
        // The server gets the order before the app starts: box 3 with pin 246813. Box 3 sits on
        // board 1, lock 3, as the second test reads back from the synced boxes.
        Kiosk.server.addOrder(Kiosk.DEVICE_NO, 3, "ORD-3", "246813");
        Activity home = Kiosk.launch();
        // Waits up to 15 s for DataMgr.online before using the retrieve screen; until returns
        // false on timeout, which fails the assert.
        assertTrue(until(() -> DataMgr.online, 15000));
        home.findViewById(R.id.btn_Retrieve).performClick();
        // nextScreen waits up to 5 s for the intent the click started, and Kiosk.show turns it
        // into the running screen.
        Activity code = Kiosk.show(Kiosk.nextScreen(5000));
        assertTrue(code instanceof RetrieveTmpCodeExActivity);

        type(code, "111111");
        assertTrue(until(() -> notice().equals("Invalid pin code"), 10000));
        // No new screen within 500 ms shows that the wrong pin kept the user on the code screen.
        assertNull(Kiosk.nextScreen(500));
        // A long press on delete clears the whole field, so the six digits typed next are not
        // appended to the wrong ones.
        code.findViewById(R.id.key_delete).performLongClick();
        type(code, "246813");
        Intent next = Kiosk.nextScreen(10000);
        assertEquals(RetrieveTmpOpenDoorActivity.class.getName(), next.getComponent().getClassName());
        Kiosk.show(next);
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 3), 10000));
        // Only lock 3 of board 1 opens; the other three locks of that board stay shut.
        assertFalse(Kiosk.lockBoard.isOpen(1, 1) || Kiosk.lockBoard.isOpen(1, 2) || Kiosk.lockBoard.isOpen(1, 4));
        // The server's copy of the order has moved to status 2 once the door opened.
        assertEquals(2, Kiosk.server.orders.get("ORD-3").get("status").getAsInt());
    }

    /** The launcher's sync fills the boxes; an order saved as the deposit flow saves it is found by its pin code until picked up. */
    @Test
    public void syncedBoxesAndASavedOrderReadBack() throws Exception {
        // Cleared first, so the wait below sees the login set by this launch and not a value left
        // from before.
        DataMgr.login = false;
        Kiosk.launch();
        assertTrue(until(() -> DataMgr.login, 10000)); // InitActivity's own sync answered and stored
        List<Box> boxes = DBUtils.getAllBox();
        assertEquals(4, boxes.size());
        Box b = boxes.get(2);
        // The third box reads back as box 3, size 3, board 1, lock 3, in that order.
        assertArrayEquals(new int[]{3, 3, 1, 3}, new int[]{b.getBoxNo(), b.getSize(), b.getBoardNo(), b.getLockerNo()});

        // as DepositTmpOpenDoorActivity.offlineSaveOrder writes it
        DBUtils.saveOrder("", Kiosk.DEVICE_NO, 2, "ORD-2", "TRK-2", "135790", "0712345678", "a@b.c");
        // Marks box 2 as occupied (storage 1), the second write of that save.
        DBUtils.updateBoxStorage(2, 1);
        Order o = DBUtils.queryOrderNoByPickupCode("135790");
        assertEquals("ORD-2", o.getOrderNo());
        assertEquals(2, o.getBoxNo());
        assertEquals("TRK-2", o.getTrackNo());
        assertEquals(1, DBUtils.getBox(2).getStorage());
        // With box 2 holding the order, only the second entry of getBoxRemain(0) drops to 0.
        assertArrayEquals(new int[]{1, 0, 1, 1}, DBUtils.getBoxRemain(0));
        DBUtils.pickup("ORD-2");
        // After pickup the pin finds no order any more, so the lookup returns null.
        assertNull(DBUtils.queryOrderNoByPickupCode("135790"));
    }

    /** Presses the keypad keys for the digits, then its confirm key. */
    private static void type(Activity screen, String digits) {
        // Each digit is looked up by its button label under the numpad view; a digit with no
        // matching button is skipped without error.
        for (char c : digits.toCharArray()) press(screen.findViewById(R.id.numpad), "" + c);
        screen.findViewById(R.id.key_confirm).performClick();
    }

    /**
     * Depth-first search that clicks every Button whose label equals key, so two buttons with the
     * same label would both be clicked.
     */
    private static void press(View v, String key) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(key)) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), key);
    }
}
