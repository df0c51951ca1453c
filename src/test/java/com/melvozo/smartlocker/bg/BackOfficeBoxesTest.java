/*
 * Drives the back office's box, order, device and picture screens against the Kiosk host's server,
 * lock board and camera folder. Each test checks what the screens leave in the local database, in
 * the lock board's door states, in the server's records or on disk. The keypad typing and
 * activity-start helpers come from BackOfficeTest. Tests that switch DataMgr.onlineRun off set it
 * back in finally, so a failed assertion does not leave the kiosk offline for whatever runs next.
 */
package com.melvozo.smartlocker.bg;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.camera.CameraHelper;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.db.InitDB;
import com.melvozo.smartlocker.staff.LockerItem;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.Await;
import standin.Kiosk;

import static com.melvozo.smartlocker.bg.BackOfficeTest.click;
import static com.melvozo.smartlocker.bg.BackOfficeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The back office's jobs on the boxes, the local orders, the device record and the pictures. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeBoxesTest {
    /**
     * Waits up to 15 s for the four boxes the start sync brings, then closes locks 1 to 4 on board
     * 1. Every step that calls this therefore starts with those doors shut, whatever an earlier
     * step opened.
     */
    private static void boxesSynced() throws InterruptedException {
        assertTrue(Await.until(() -> DBUtils.getAllBox().size() == 4, 15000));
        for (int b = 1; b <= 4; b++) Kiosk.lockBoard.close(1, b);
    }

    /**
     * Tests join the storage value of rows 0 to 3 into one string, so "0100" means only the second
     * row, box 2, is full.
     */
    private static String storage(ListView list, int row) {
        return ((LockerItem) list.getAdapter().getItem(row)).getBoxStorage();
    }

    @Test
    public void lockerScreenOpensBoxesAndKeepsTheirStates() throws Exception {
        boxesSynced();
        try {
            // online: one box opened and checked; the server cancels the orders waiting and their boxes open
            BgLockerActivity s = Robolectric.buildActivity(BgLockerActivity.class).setup().get();
            // Online, the row of manual state buttons is hidden and the door check button is
            // shown.
            assertEquals(View.GONE, s.findViewById(R.id.ll_set).getVisibility());
            assertEquals(View.VISIBLE, s.findViewById(R.id.btn_check).getVisibility());
            // type presses the on-screen key labelled with each character, so the field must be
            // one the keypad types into.
            type(s, s.findViewById(R.id.et_door_no), "2");
            s.findViewById(R.id.key_confirm).performClick();
            assertEquals(Language.prompt_open_locker_sucess, Await.notice());
            assertTrue(Kiosk.lockBoard.isOpen(1, 2));
            // The check button reports the door typed in the field, here door 2: first open, then
            // closed after the test closes it on the board.
            s.findViewById(R.id.btn_check).performClick();
            assertEquals(Language.prompt_locker_open, Await.notice());
            Kiosk.lockBoard.close(1, 2);
            s.findViewById(R.id.btn_check).performClick();
            assertEquals(Language.prompt_locker_close, Await.notice());
            // A server order C100 waits at box 3; cancelling the waiting orders must open that box
            // and change the order's status on the server.
            Kiosk.server.addOrder(Kiosk.DEVICE_NO, 3, "C100", "4321");
            s.findViewById(R.id.btn_cancel_pickup_orders).performClick();
            // Cancelling shows a notice per opened box, so the test polls until the notice for box
            // 3 appears instead of reading it once.
            assertTrue(Await.until(() -> Await.notice().equals(Language.prompt_openning + "3"), 5000));
            assertTrue(Kiosk.lockBoard.isOpen(1, 3));
            assertEquals(5, Kiosk.server.orders.get("C100").get("status").getAsInt());

            // offline: box states set by hand, and all empty or all full boxes opened, one a second
            boxesSynced();
            DataMgr.onlineRun = false;
            // A new screen is built after the switch so that it sets up its offline layout.
            s = Robolectric.buildActivity(BgLockerActivity.class).setup().get();
            ((EditText) s.findViewById(R.id.et_door_no)).setText("2");
            s.findViewById(R.id.btn_set_full).performClick();
            ListView list = s.findViewById(R.id.table_content_list);
            // Setting door 2 full changes only the second row; the other three stay empty.
            assertEquals("0100", storage(list, 0) + storage(list, 1) + storage(list, 2) + storage(list, 3));
            s.findViewById(R.id.btn_open_all_empty).performClick();
            // Opening all empty boxes opens 1, 3 and 4, one a second, hence the 10 s limit; box 2
            // stays shut because it is marked full.
            assertTrue(Await.until(() -> Kiosk.lockBoard.isOpen(1, 1) && Kiosk.lockBoard.isOpen(1, 3)
                    && Kiosk.lockBoard.isOpen(1, 4), 10000));
            assertFalse(Kiosk.lockBoard.isOpen(1, 2));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the batch ends a second after its last box
            s.findViewById(R.id.btn_open_all_full).performClick();
            // Box 2 is now the only full box, so opening all full boxes opens just that one.
            assertTrue(Await.until(() -> Kiosk.lockBoard.isOpen(1, 2), 5000));
            s.findViewById(R.id.btn_set_all_empty).performClick();
            assertEquals("0000", storage(list, 0) + storage(list, 1) + storage(list, 2) + storage(list, 3));
            ((EditText) s.findViewById(R.id.et_door_no)).setText("9"); // no such box
            s.findViewById(R.id.btn_open).performClick();
            assertEquals(Language.prompt_invalid_door_no, Await.notice());

            // online again: a cancelled order's box opens at its own board and lock
            DataMgr.onlineRun = true;
            // Box 5 is stored with its own board and lock, and the cancel must open board 2 lock 3
            // rather than lock 5 on board 1.
            InitDB.insertBox(5, 0, 1, 0, 0, 2, 3, 0, "");
            Kiosk.server.addOrder(Kiosk.DEVICE_NO, 5, "C200", "1111");
            s = Robolectric.buildActivity(BgLockerActivity.class).setup().get();
            s.findViewById(R.id.btn_cancel_pickup_orders).performClick();
            assertTrue(Await.until(() -> Kiosk.lockBoard.isOpen(2, 3), 5000));
            assertFalse(Kiosk.lockBoard.isOpen(1, 5));
        } finally {
            // Restored here as well, so a failed step above cannot leave the kiosk offline.
            DataMgr.onlineRun = true;
        }
    }

    @Test
    public void localOrderRecalledThenCleared() throws Exception {
        boxesSynced();
        DataMgr.onlineRun = false; // the local order list is an offline job
        try {
            // Clearing old orders makes the list below hold exactly the one order saved next.
            DBUtils.deleteAllOrder();
            DBUtils.saveOrder("", Kiosk.DEVICE_NO, 4, "L100", "", "5555", "", ""); // as an offline deposit saves it
            // Box 4 is marked full as a deposit leaves it, so the recall can be seen to empty it.
            DBUtils.updateBoxStorage(4, 1);
            BgMainActivity m = BackOfficeTest.main();
            assertEquals(View.VISIBLE, m.findViewById(R.id.btn_order).getVisibility());
            // Offline, the local order button is shown and leads to BgOrderActivity.
            assertEquals(BgOrderActivity.class.getName(), click(m, R.id.btn_order));
            BgOrderActivity s = Robolectric.buildActivity(BgOrderActivity.class).setup().get();
            ListView list = s.findViewById(R.id.list);
            assertEquals(1, list.getAdapter().getCount());
            // An order is selected before each action; after the refused delete the test selects
            // it again before recalling.
            list.performItemClick(null, 0, 0);
            s.findViewById(R.id.btn_delete).performClick(); // pending: refused
            assertEquals("Please recall or pick up first!", Await.notice());
            list.performItemClick(null, 0, 0);
            s.findViewById(R.id.btn_recall).performClick();
            assertTrue(Kiosk.lockBoard.isOpen(1, 4));
            // Recall opens box 4, sets the order's status to 2 and the box's storage to 0.
            assertEquals(2, DBUtils.queryOrder("L100").getStatus());
            assertEquals(0, DBUtils.getBox(4).getStorage());
            // Clear removes the order both from the list and from the database.
            s.findViewById(R.id.btn_clear).performClick();
            assertEquals(0, list.getAdapter().getCount());
            assertNull(DBUtils.queryOrder("L100"));

            // an order whose box is gone: its door cannot open, so it stays pending
            DBUtils.saveOrder("", Kiosk.DEVICE_NO, 9, "L900", "", "6666", "", "");
            s = Robolectric.buildActivity(BgOrderActivity.class).setup().get();
            ((ListView) s.findViewById(R.id.list)).performItemClick(null, 0, 0);
            s.findViewById(R.id.btn_recall).performClick();
            assertEquals("Invalid Door", Await.notice());
            // The order keeps status 1, the status it was saved with.
            assertEquals(1, DBUtils.queryOrder("L900").getStatus());
        } finally {
            DataMgr.onlineRun = true;
        }
    }

    @Test
    public void deviceSyncedFromTheServerAndStored() throws Exception {
        boxesSynced();
        // A name set only on the server must come back through the sync into DataMgr.deviceName.
        Kiosk.server.device(Kiosk.DEVICE_NO).addProperty("name", "Lobby 2");
        BgDeviceActivity s = Robolectric.buildActivity(BgDeviceActivity.class).setup().get();
        EditText no = s.findViewById(R.id.edit_device_no);
        no.requestFocus();
        // key_delete2 removes the last character; the field must already hold Kiosk.DEVICE_NO,
        // since the next check expects its first five characters followed by 9.
        s.findViewById(R.id.key_delete2).performClick();
        type(s, no, "9"); // a device the server does not know
        s.findViewById(R.id.key_confirm).performClick(); // the keyboard's OK types nothing
        assertEquals(Kiosk.DEVICE_NO.substring(0, 5) + "9", no.getText().toString());
        s.findViewById(R.id.btn_Login).performClick();
        assertTrue(Await.until(() -> Await.notice().equals("Sync fail"), 5000));
        s.findViewById(R.id.key_delete2).performClick();
        // Deleting the 9 and typing 1 rebuilds Kiosk.DEVICE_NO, whose last character is 1, as the
        // final check shows.
        type(s, no, "1");
        s.findViewById(R.id.btn_Login).performClick();
        assertTrue(Await.until(() -> Await.notice().equals("Sync success"), 10000));
        assertEquals("Lobby 2", DataMgr.deviceName);
        assertEquals(4, DBUtils.getAllBox().size());
        // The settings are reloaded from storage, so the device number is checked as it was saved.
        IniFileHelper.loadIniPara();
        assertEquals(Kiosk.DEVICE_NO, IniFileHelper.getValue("DEVICENO"));
    }

    @Test
    public void picturesShownDeletedAndCleared() throws Exception {
        // One file is written with each name prefix the screen lists, so both a drop-off and a
        // pick-up picture appear.
        File dir = new File(CameraHelper.findCameraFolder());
        Files.write(new File(dir, "Dropoff_P1.png").toPath(), new byte[]{1});
        Files.write(new File(dir, "Pickup_P1.png").toPath(), new byte[]{1});
        BgPictureActivity s = Robolectric.buildActivity(BgPictureActivity.class).setup().get();
        ListView list = s.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The first entry's path is kept so that its file can be checked on disk after the delete.
        String first = ((PictureItem) list.getAdapter().getItem(0)).getAddress();
        s.findViewById(R.id.btn_delete).performClick(); // the first is selected
        assertFalse(new File(first).exists());
        assertEquals(1, list.getAdapter().getCount());
        s.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Clearing also empties the camera folder, not only the list.
        assertEquals(0, CameraHelper.searchCameraFolder().size());
    }
}
