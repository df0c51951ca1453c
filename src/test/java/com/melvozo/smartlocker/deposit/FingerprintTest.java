package com.melvozo.smartlocker.deposit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.notice.NoticeDialog;
import com.melvozo.smartlocker.retrieve.RetrieveTmpFingerActivity;
import com.melvozo.smartlocker.retrieve.RetrieveTmpOpenDoorActivity;
import com.melvozo.smartlocker.utils.DataMgr;
import com.szadst.szoemhost_lib.HostLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A finger enrolled on the deposit screen opens its parcel on the retrieve screen; an unknown finger is refused. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    @Test
    public void enrolledFingerRetrievesTheParcelAndAnUnknownFingerIsRefused() throws Exception {
        Kiosk.launch(); // device and boxes synced into the local DB
        HostLib reader = HostLib.getInstance(RuntimeEnvironment.getApplication());

        // deposit: the type screens chose a temporary deposit by fingerprint (no extras)
        DataMgr.curOperationType = 10;
        DataMgr.depositType = 3;
        ActivityController<?> screen = Robolectric.buildActivity(DepositTmpRegFingerActivity.class).setup();
        waitForFingerPrompt(screen.get());
        reader.presentFinger("alice");
        handOver(screen, DepositTmpReceiverActivity.class);
        String finger = DataMgr.deposit_reg_finger, orderNo = DataMgr.curOrderNo;

        // the receiver and box screens pick box 1; its door opens, is shut, and the order is stored
        DataMgr.curBoxNo = DataMgr.curBoardNo = DataMgr.curLockerNo = 1;
        screen = Robolectric.buildActivity(DepositTmpOpenDoorActivity.class).setup();
        assertTrue(until(() -> Kiosk.lockBoard.isOpen(1, 1)));
        Kiosk.lockBoard.close(1, 1);
        handOver(screen, DepositTmpResultActivity.class);
        assertEquals(orderNo, DBUtils.queryDepositByFinger(finger).getOrderNo());

        // retrieve by fingerprint, as RetrieveTmpTypeActivity starts it (no extras)
        DataMgr.curOperationType = 11;
        DataMgr.retrieveType = 3;
        screen = Robolectric.buildActivity(RetrieveTmpFingerActivity.class).setup();
        waitForFingerPrompt(screen.get());
        int from = ShadowDialog.getShownDialogs().size();
        reader.presentFinger("bob");
        assertTrue(until(() -> ShadowDialog.getShownDialogs().size() > from));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertEquals("Fingerprint not registered, please try again",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_text)).getText().toString());

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        reader.presentFinger("alice"); // the screen waits for the next finger

        handOver(screen, RetrieveTmpOpenDoorActivity.class);
        assertEquals(2, Kiosk.server.orders.get(orderNo).get("status").getAsInt()); // picked up
        assertNull(DBUtils.queryDepositByFinger(finger));
    }

    private static void waitForFingerPrompt(Activity screen) throws InterruptedException {
        TextView tips = screen.findViewById(R.id.tv_work_tips);
        assertTrue(until(() -> tips.getText().toString().equals("Input your finger")));
    }

    /** The screen starts the next one and is gone, as Android ends a finished activity. */
    private static void handOver(ActivityController<?> screen, Class<?> next) throws InterruptedException {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(next.getName(), started[0] == null ? null : started[0].getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    /** Runs the main looper on its clock in 100 ms steps, letting the app's threads run, until the condition holds. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
