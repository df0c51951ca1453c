/*
 * Runs the card-reader and Stripe payment screens directly, after deposit() sets the amounts the
 * deposit screens would leave. Switches on the reader and the sheet decide the outcome, and each
 * is set back to false in a finally block. handOver advances the main looper until the screen
 * starts its next activity, then destroys the screen. notices collects the notice texts shown
 * since a given dialog count, so each check sees only its own screen's dialogs.
 */
package com.melvozo.smartlocker.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bitmick.marshall.vmc.VendSwitch;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.card.CardControl;
import com.melvozo.smartlocker.card.CardHelper;
import com.melvozo.smartlocker.deposit.DepositTmpOpenDoorActivity;
import com.melvozo.smartlocker.notice.NoticeDialog;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.Language;
import com.stripe.android.paymentsheet.SheetSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card reader (POS screen) and online payment (Stripe sheet): unpaid goes back to the payment choice, paid opens the door. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Test
    public void cardReaderDenialIsReportedAndAnApprovedVendIsPaid() throws Exception {
        assertTrue(CardHelper.getInstance().initDll); // AppContext initialised it on the POS port
        deposit();
        int from = ShadowDialog.getShownDialogs().size();
        // With the reader declining, the screen goes back to the payment choice. Exactly one
        // notice, the payment-failed prompt, is shown, and no amount is recorded.
        handOver(Robolectric.buildActivity(PaymentPosActivity.class).setup(), PaymentTypeActivity.class);
        assertEquals(List.of(Language.prompt_payment_failed), notices(from));
        assertEquals(0, DataMgr.curAmount, 0);

        VendSwitch.approve(true);
        try {
            // 1.15 has no exact double value: 1.15 * 100 is 114.99999999999999, so plain
            // truncation would fail the qty of 115 checked below.
            DataMgr.preAmount = 1.15; // charged as 115 cents
            ActivityController<PaymentPosActivity> pos = Robolectric.buildActivity(PaymentPosActivity.class).setup();
            // The view is taken before handOver destroys the activity, and its text is read
            // afterwards.
            TextView paid = pos.get().findViewById(R.id.tv_current_value);
            assertEquals("ok", handOver(pos, DepositTmpOpenDoorActivity.class).getStringExtra("payment"));
            assertEquals(115, CardControl.payPara.qty);
            assertEquals("1.15", paid.getText().toString());
        } finally {
            VendSwitch.approve(false);
        }
    }

    @Test
    public void onlineSheetCancelIsReportedAndACompletedSheetIsPaid() throws Exception {
        deposit();
        // The online screen is started directly here, so the key PaymentTypeActivity would have
        // stored is set by hand.
        DataMgr.stripe_public_key = "pk_test_standin"; // what PaymentTypeActivity fetched before starting it
        int from = ShadowDialog.getShownDialogs().size();
        handOver(Robolectric.buildActivity(PaymentOnlineActivity.class).setup(), PaymentTypeActivity.class);
        assertEquals(List.of(Language.prompt_payment_failed), notices(from)); // no communication error
        assertEquals(0, DataMgr.curAmount, 0);

        SheetSwitch.complete(true);
        try {
            Intent next = handOver(Robolectric.buildActivity(PaymentOnlineActivity.class).setup(), DepositTmpOpenDoorActivity.class);
            assertEquals("ok", next.getStringExtra("payment"));
            // The recorded amount is the 2.5 that deposit() put in preAmount.
            assertEquals(2.5, DataMgr.curAmount, 0);
        } finally {
            SheetSwitch.complete(false);
        }
    }

    /** What the deposit screens leave before they hand over to payment. */
    private static void deposit() {
        DataMgr.curOperationType = 10;
        DataMgr.preAmount = 2.5;
        DataMgr.curAmount = 0;
    }

    private static List<String> notices(int from) {
        List<String> texts = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are taken from index from onward, in the order shown, and only NoticeDialogs
        // count.
        for (Dialog d : shown.subList(from, shown.size()))
            if (d instanceof NoticeDialog)
                texts.add(((TextView) d.findViewById(R.id.tv_notice_dialog_text)).getText().toString());
        return texts;
    }

    /** Runs the main looper on its clock in 100 ms steps, letting the app's threads run, until the screen starts the
     *  next one; then it is gone, as Android ends a finished activity. */
    private static Intent handOver(ActivityController<?> screen, Class<?> next) throws InterruptedException {
        Intent started = null;
        // Each pass moves the looper clock 100 ms, then sleeps 10 ms of real time so background
        // threads can run; the 10-second limit is real time. If nothing starts, started stays null
        // and the assertion names the expected class.
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(next.getName(), started == null ? null : started.getComponent().getClassName());
        screen.pause().stop().destroy();
        return started;
    }
}
