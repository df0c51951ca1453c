/*
 * Robolectric tests of the courier side of the kiosk: login by password, scanned id, card or
 * drop-off code, drop-off for a customer, recharge, booking drop-off and recall, drop-off-all, and
 * registration. Each test starts at InitActivity through home and then moves from screen to screen
 * by hand. click and next take the next started intent, destroy the current activity and build the
 * expected one, so screen holds the single activity being driven. DataMgr feature flags are
 * static, so each is switched on only around the screens that use it and restored in a finally
 * block. Server state is seeded and checked through the JSON objects of Kiosk.server, which the
 * app's requests change in place.
 */
package com.melvozo.smartlocker.staff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvozo.smartlocker.InitActivity;
import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.deposit.DepositTmpMoneyActivity;
import com.melvozo.smartlocker.deposit.DepositTmpOpenDoorActivity;
import com.melvozo.smartlocker.deposit.DepositTmpReceiverActivity;
import com.melvozo.smartlocker.deposit.DepositTmpResultActivity;
import com.melvozo.smartlocker.deposit.DepositTmpSelectBoxActivity;
import com.melvozo.smartlocker.pay.PaymentCashActivity;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.Await;
import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Await.notice;
import static standin.Await.until;

@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    /**
     * Controller of the activity being driven; home sets it, and each next destroys the one it
     * holds before replacing it.
     */
    private ActivityController<? extends Activity> screen;

    /** Staff login by mobile and password (a wrong password refused), by scanned user id, by card; a booking's drop-off code opens its box. */
    @Test
    public void staffLogsInByPasswordIdCardOrDropoffCode() throws Exception {
        // The mobile is stored with DataMgr's default prefix in front of the nine digits, so
        // typing 712345678 at login matches it.
        Kiosk.server.addEmployee("U7", "Ann Courier", DataMgr.defultMobilePre + "712345678", "pw42", "C0FFEE12");
        home();
        StaffLoginActivity login = (StaffLoginActivity) click(R.id.btn_staff_login, StaffLoginActivity.class);
        login.findViewById(R.id.btn_password).performClick();
        type("712345678");
        // Typed keys go to the focused field: the mobile went into the first field, and after this
        // focus request the wrong password pw41 goes into the password field.
        login.findViewById(R.id.et_password).requestFocus();
        type("pw41");
        login.findViewById(R.id.btn_Login).performClick();
        assertTrue(until(() -> notice().equals("Invalid account or password"), 10000));
        // key_delete2 removes one character, turning pw41 into pw4, so typing 2 gives the right
        // password pw42.
        login.findViewById(R.id.key_delete2).performClick();
        type("2");
        StaffSelectExActivity menu = (StaffSelectExActivity) click(R.id.btn_Login, StaffSelectExActivity.class);
        assertEquals("Ann Courier", ((TextView) menu.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(menu.findViewById(R.id.btn_customer).isShown());

        // the scan mode (default) takes a scanned user id; with IC enabled, its mode comes first and takes the card
        click(R.id.btn_Return, MainActivity.class);
        click(R.id.btn_staff_login, StaffLoginActivity.class);
        scan("U7");
        assertEquals("Ann Courier", ((TextView) next(StaffSelectExActivity.class).findViewById(R.id.txt_name)).getText().toString());
        click(R.id.btn_Return, MainActivity.class);
        // The card can only be scanned with IC enabled, and the flag is put back in finally even
        // if the login fails.
        DataMgr.EnableParcelIC = true;
        try {
            click(R.id.btn_staff_login, StaffLoginActivity.class);
            scan("C0FFEE12");
            next(StaffSelectExActivity.class);
        } finally {
            DataMgr.EnableParcelIC = false;
        }
        // The card C0FFEE12 resolved to U7, the employee added with it.
        assertEquals("U7", DataMgr.employee.getUserId());

        // boxNo, status 4, the employee and the drop-off code are set on the returned record. The
        // asserts at the end read the status and pickup code the app's requests wrote into that
        // same object.
        JsonObject booked = Kiosk.server.addOrder(Kiosk.DEVICE_NO, 0, "BOOK-3", "");
        booked.addProperty("boxNo", 3);
        booked.addProperty("status", 4);
        booked.addProperty("employeeId", "U7");
        booked.addProperty("dropoffCode", "5511");
        click(R.id.btn_Return, MainActivity.class);
        // The flag is restored right after the login screen is built, before the drop-off code
        // button on that screen is used.
        DataMgr.EnableParcelDropoffCode = true;
        try {
            click(R.id.btn_staff_login, StaffLoginActivity.class);
        } finally {
            DataMgr.EnableParcelDropoffCode = false;
        }
        screen.get().findViewById(R.id.btn_dropoff_code).performClick();
        type("5511");
        // Confirming the code 5511 leads to box selection and then straight to the open-door
        // screen for the booking's box 3.
        screen.get().findViewById(R.id.key_confirm).performClick();
        next(DepositTmpSelectBoxActivity.class);
        next(DepositTmpOpenDoorActivity.class);
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 3), 10000));
        // Shutting the lock is what moves the flow on to the result screen.
        Kiosk.lockBoard.close(1, 3);
        next(DepositTmpResultActivity.class);
        assertEquals(1, booked.get("status").getAsInt());
        // The server's booking is now status 1, with a pickup code of at least four digits.
        assertTrue(booked.get("pickupCode").getAsString().matches("[0-9]{4,}"));
    }

    /** A courier's drop-off for a customer found by name: the box opens, and once shut the server holds the order with its pin code. */
    @Test
    public void courierDropsOffForAFoundCustomer() throws Exception {
        // A customer on the server whose name the search text "bob" must match.
        JsonObject bob = new JsonObject();
        bob.addProperty("name", "Bob Stone");
        bob.addProperty("mobile", "+40700000001");
        bob.addProperty("email", "bob@example.com");
        bob.addProperty("address", "1 Main St");
        Kiosk.server.customers.add(bob);
        // Customer info and search are on only until the select-box screen is up; both are reset
        // together in finally.
        DataMgr.EnableCustomerInfo = DataMgr.EnableSearchCustomer = true;
        try {
            loginById();
            click(R.id.btn_delivery_package, DepositTmpReceiverActivity.class);
            // trk1 is typed as the tracking number and later read back as the order's trackNo.
            type("trk1");
            click(R.id.btn_search, StaffSelectCustomerActivity.class);
            type("bob");
            screen.get().findViewById(R.id.btn_search).performClick();
            ListView list = screen.get().findViewById(R.id.table_content_list);
            // The search answer arrives asynchronously, so the list is polled until its single
            // match is shown.
            assertTrue(until(() -> list.getAdapter().getCount() == 1, 10000));
            // performItemClick with a null view selects row 0 for the btn_select that follows.
            list.performItemClick(null, 0, 0);
            click(R.id.btn_select, DepositTmpSelectBoxActivity.class);
        } finally {
            DataMgr.EnableCustomerInfo = DataMgr.EnableSearchCustomer = false;
        }
        TextView free = screen.get().findViewById(R.id.tv_available_1);
        // Waits until the first size's free count reads 1 before choosing that size, which opens
        // box 1 on board 1, lock 1.
        assertTrue(until(() -> free.getText().toString().equals("1"), 10000));
        click(R.id.btn_size_1, DepositTmpOpenDoorActivity.class);
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 1), 10000));
        Kiosk.lockBoard.close(1, 1);
        next(DepositTmpResultActivity.class);
        // DataMgr.curOrderNo and curPickupCode hold the order this drop-off made, and the server's
        // record must agree with them.
        JsonObject o = Kiosk.server.orders.get(DataMgr.curOrderNo);
        assertEquals(1, o.get("status").getAsInt());
        assertEquals(1, o.get("boxNo").getAsInt());
        assertEquals(DataMgr.curPickupCode, o.get("pickupCode").getAsString());
        assertTrue(DataMgr.curPickupCode.matches("[0-9]{4,}"));
        assertEquals("trk1", o.get("trackNo").getAsString());
        assertEquals("+40700000001", o.get("customerMobile").getAsString());
        assertEquals("U7", o.get("employeeId").getAsString());
        // The local box table marks box 1 as occupied as well.
        assertEquals(1, DBUtils.getBox(1).getStorage());
    }

    /** The customer's QR code, scanned on the receiver screen, fills the form and goes on; the amount to collect takes decimals. */
    @Test
    public void courierScansTheReceiversCodeAndEntersTheAmountToCollect() throws Exception {
        loginById();
        DataMgr.EnableCustomerInfo = DataMgr.EnableOutstandingMoney = true;
        try {
            click(R.id.btn_delivery_package, DepositTmpReceiverActivity.class);
            // The scanned JSON fills the form; its ex and phone fields are joined, giving the
            // mobile +40700000009 checked below.
            scan("{\"sign\":\"1.0\",\"parcel\":\"Trk-9_a\",\"ex\":\"+40\",\"phone\":\"700000009\",\"email\":\"Eve.Lee@example.com\"}");
            // With outstanding money enabled, the receiver form goes on to the money screen, and
            // box selection comes after it.
            next(DepositTmpMoneyActivity.class);
        } finally {
            DataMgr.EnableCustomerInfo = DataMgr.EnableOutstandingMoney = false;
        }
        assertEquals("Trk-9_a", DataMgr.curTrackNo);
        assertEquals("+40700000009", DataMgr.curCustomerMobile);
        assertEquals("Eve.Lee@example.com", DataMgr.curCustomerEmail);
        type("8.50"); // the first key replaces the "0.00" it starts with
        click(R.id.btn_confirm, DepositTmpSelectBoxActivity.class);
        // The amount is kept as the typed string, decimals included.
        assertEquals("8.50", DataMgr.curOutstandingPickupMoney);
    }

    /** A recharge paid with a note is credited to the courier once, also when the menu comes back to the front. */
    @Test
    public void aRechargePaidWithANoteIsCreditedOnce() throws Exception {
        loginById();
        // With the POS off, the cash payment type is used; EnablePos is set back to true in
        // finally.
        DataMgr.EnablePos = false;
        try {
            screen.get().findViewById(R.id.btn_recharge).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 10
            next(PaymentTypeActivity.class);
            click(R.id.btn_type_2, PaymentCashActivity.class);
            // insertNote(10) feeds a note of 10; once it is paid the app returns to the courier
            // menu.
            assertTrue(Kiosk.notes.insertNote(10));
            next(StaffSelectExActivity.class);
        } finally {
            DataMgr.EnablePos = true;
        }
        JsonObject ann = Kiosk.server.employees.get("U7");
        // The credit shows on the server as an amount of 10 for the courier.
        assertTrue(until(() -> ann.get("amount").getAsDouble() == 10, 10000));
        screen.pause().stop().start().resume(); // the screen goes off and on
        // Polls 5 s for any change after the menu comes back; until returning false means the note
        // was not credited a second time.
        assertFalse(until(() -> ann.get("amount").getAsDouble() != 10, 5000));
    }

    /** The courier drops a booked order off into its box, then recalls it: the box opens again, the server marks it recalled. */
    @Test
    public void courierDropsOffABookingThenRecallsIt() throws Exception {
        JsonObject booked = book("BOOK-1", 2);
        loginById();
        click(R.id.btn_book, StaffBookActivity.class);
        ListView list = screen.get().findViewById(R.id.table_content_list);
        assertTrue(until(() -> list.getAdapter().getCount() == 1, 10000));
        list.performItemClick(null, 0, 0);
        click(R.id.btn_delivery, DepositTmpSelectBoxActivity.class);
        next(DepositTmpOpenDoorActivity.class); // the booking's own box, nothing to pay
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 2), 10000));
        Kiosk.lockBoard.close(1, 2);
        next(DepositTmpResultActivity.class);
        assertEquals(1, booked.get("status").getAsInt());
        assertTrue(booked.get("pickupCode").getAsString().matches("[0-9]{4,}"));
        assertEquals(1, DBUtils.getBox(2).getStorage());

        // The result screen's main button returns home, so a fresh scan login is needed to reach
        // the recall menu.
        click(R.id.btn_main, MainActivity.class);
        click(R.id.btn_staff_login, StaffLoginActivity.class);
        scan("U7");
        next(StaffSelectExActivity.class);
        click(R.id.btn_retrieve, StaffRecallActivity.class);
        ListView recall = screen.get().findViewById(R.id.table_content_list);
        // row returns -1 until the fetched recall list holds BOOK-1.
        assertTrue(until(() -> row(recall, "BOOK-1") >= 0, 10000));
        recall.performItemClick(null, row(recall, "BOOK-1"), 0);
        screen.get().findViewById(R.id.btn_recall).performClick();
        // Recall moves the server status from 1 to 3 and opens box 2 again.
        assertTrue(until(() -> booked.get("status").getAsInt() == 3, 10000));
        assertTrue(Kiosk.lockBoard.isOpen(1, 2));
        // The local storage of box 2 is cleared back to 0.
        assertTrue(until(() -> DBUtils.getBox(2).getStorage() == 0, 5000));
        assertTrue(until(() -> row(recall, "BOOK-1") < 0, 10000)); // the list is fetched again
    }

    /** Drop-off-all opens the bookings' boxes one by one, the list shrinking with each; a box the board refuses is reported, and leaving ends the run. */
    @Test
    public void courierDropsOffAllBookings() throws Exception {
        Kiosk.server.addBox(Kiosk.DEVICE_NO, 9, 2, 1, 0); // the board has no lock 0
        // BOOK-1 points at that box, so the run's only open attempt fails.
        book("BOOK-1", 9);
        loginById();
        DataMgr.EnableDropoffAllBook = true;
        try {
            click(R.id.btn_book, StaffBookActivity.class);
            ListView list = screen.get().findViewById(R.id.table_content_list);
            assertTrue(until(() -> list.getAdapter().getCount() == 1, 10000));
            screen.get().findViewById(R.id.btn_delivery_all).performClick();
            // due runs what is posted to the main looper instead of only waiting, so the
            // drop-off-all steps run; the run is over when orderList is empty.
            assertTrue(due(() -> DataMgr.orderList.isEmpty()));
            // The notice text is the assert message, shown if it does not start with the
            // locker-fail prompt.
            assertTrue(notice(), notice().startsWith(Language.prompt_open_locker_fail));
            assertEquals(0, list.getAdapter().getCount());
            View noOrder = screen.get().findViewById(R.id.tv_no_order);
            assertTrue(until(() -> noOrder.getVisibility() == View.VISIBLE, 10000)); // the list is fetched again

            book("BOOK-2", 3);
            // Two bookings, for boxes 3 and 4, for the second run.
            book("BOOK-3", 4);
            click(R.id.btn_Return, StaffSelectExActivity.class);
            click(R.id.btn_book, StaffBookActivity.class);
            ListView books = screen.get().findViewById(R.id.table_content_list);
            assertTrue(until(() -> books.getAdapter().getCount() == 2, 10000));
            screen.get().findViewById(R.id.btn_delivery_all).performClick();
            // After the first step one booking is left: the box just opened is DataMgr.curBoxNo,
            // and the list shows one row.
            assertTrue(due(() -> DataMgr.orderList.size() == 1));
            assertEquals("Box " + DataMgr.curBoxNo + " is open!", notice());
            assertTrue(Kiosk.lockBoard.isOpen(1, DataMgr.curBoxNo));
            assertEquals(1, books.getAdapter().getCount());
            click(R.id.btn_Return, StaffSelectExActivity.class);
            // Leaving mid-run: for 4 s, boxes 3 and 4 must never be open at the same time, so the
            // second box is not opened.
            assertFalse(until(() -> Kiosk.lockBoard.isOpen(1, 3) && Kiosk.lockBoard.isOpen(1, 4), 4000));
        } finally {
            DataMgr.EnableDropoffAllBook = false;
        }
    }

    /** With registration enabled, the login screen leads to it; a complete form adds the employee on the server. */
    @Test
    public void courierRegistersOnTheServer() throws Exception {
        home();
        DataMgr.EnableEmployeeReg = true;
        try {
            // The login screen built while the flag is on offers the registration button.
            click(R.id.btn_staff_login, StaffLoginActivity.class);
        } finally {
            DataMgr.EnableEmployeeReg = false;
        }
        StaffRegActivity reg = (StaffRegActivity) click(R.id.btn_reg, StaffRegActivity.class);
        int[] fields = {R.id.et_id, R.id.et_name, R.id.et_password, R.id.et_mobile, R.id.et_email, R.id.et_card};
        // The mobile is left empty so the form refuses it before anything reaches the server.
        String[] values = {"U9", "Dan Driver", "pw9", "", "dan@example.com", "CARD9"};
        for (int i = 0; i < fields.length; i++) ((EditText) reg.findViewById(fields[i])).setText(values[i]);
        reg.findViewById(R.id.btn_Login).performClick();
        assertEquals("Mobile is empty", notice());
        ((EditText) reg.findViewById(R.id.et_mobile)).setText("799999999");
        reg.findViewById(R.id.btn_Login).performClick();
        assertTrue(until(() -> notice().startsWith("Registration is successful"), 10000));
        JsonObject e = Kiosk.server.employees.get("U9");
        // The nine typed digits get the default prefix, giving +40799999999.
        assertEquals("+40799999999", e.get("mobile").getAsString());
        assertEquals("pw9", e.get("pwd").getAsString());
        assertEquals("CARD9", e.get("cardId").getAsString());
        assertEquals("dan@example.com", e.get("email").getAsString());
    }

    /** A booking of the courier U7 on the server, waiting to be dropped off into its box. */
    private static JsonObject book(String orderNo, int boxNo) {
        // The box argument 0 is replaced by boxNo. Status 4 and employeeId U7 put the order in
        // that courier's booking list, as the tests above show.
        JsonObject o = Kiosk.server.addOrder(Kiosk.DEVICE_NO, 0, orderNo, "");
        o.addProperty("boxNo", boxNo);
        o.addProperty("status", 4);
        o.addProperty("employeeId", "U7");
        return o;
    }

    /** Runs what is due on the main thread, the app's clock standing still, until the condition holds. */
    private static boolean due(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of idling the main looper plus a 50 ms sleep. The sleep lets background
        // threads post their results between idles.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * Index of the row holding the order, or -1. Each item is cast to RecallOrderItem, so only
     * lists with that item type can be searched.
     */
    private static int row(ListView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((RecallOrderItem) list.getAdapter().getItem(i)).getOrderNo().equals(orderNo)) return i;
        return -1;
    }

    // ---- driving the screens as a person would ----

    private void loginById() throws Exception {
        // The same employee as in the first test, so each test can log in by scanning U7.
        Kiosk.server.addEmployee("U7", "Ann Courier", DataMgr.defultMobilePre + "712345678", "pw42", "C0FFEE12");
        home();
        click(R.id.btn_staff_login, StaffLoginActivity.class);
        scan("U7");
        next(StaffSelectExActivity.class);
    }

    private void home() throws Exception {
        // setup runs InitActivity through resume; the test then waits up to 20 s for it to start
        // MainActivity.
        ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class).setup();
        Intent main = Kiosk.nextScreen(20000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The launcher is torn down before MainActivity is built from its intent, so only one
        // screen is live.
        init.pause().stop().destroy();
        screen = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(until(() -> DataMgr.online, 15000));
    }

    /** Clicks a view of the current screen and follows to the screen it starts (as the activity manager would). */
    private Activity click(int id, Class<? extends Activity> expected) throws Exception {
        screen.get().findViewById(id).performClick();
        return next(expected);
    }

    private Activity next(Class<? extends Activity> expected) throws Exception {
        // The one-slot array lets the lambda keep the intent it found. On timeout the message
        // names the current screen and the last notice.
        Intent[] next = new Intent[1];
        assertTrue("stays on " + screen.get().getClass().getSimpleName() + " [" + notice() + "]",
                until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // The current screen goes through pause, stop and destroy before the next is set up, as
        // when one activity replaces another.
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(expected, next[0]).setup();
        return screen.get();
    }

    /** Presses the on-screen keys (of the numpad or keyboard shown) for the text. */
    private void type(String text) {
        // Searches the whole window from the decor view, so the keys are found wherever the numpad
        // or keyboard sits in the layout.
        for (char c : text.toCharArray()) press(screen.get().getWindow().getDecorView(), "" + c);
    }

    private static void press(View v, String key) {
        // Hidden buttons are skipped, so a label found both in a hidden layout and in the shown
        // one is clicked only once.
        if (v instanceof Button && v.isShown() && ((Button) v).getText().toString().equals(key)) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), key);
    }

    /** A keyboard-wedge scanner: its keys reach the screen as key events. */
    private void scan(String text) {
        Await.scan(screen.get(), text);
    }
}
