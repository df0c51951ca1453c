/*
 * Drives each serial device's back-office screen against the Kiosk host's device models: coin
 * acceptor, note acceptor, change dispenser, fresh-board controller and printer. The screens
 * report either in the text of their et_log field or in a notice dialog, and the helpers read
 * both. waitFor repeatedly idles the main looper and sleeps, so replies handled on the main thread
 * are processed while the devices answer. The last test compares the receipt's QR-code bytes and
 * checks that a later parcel scan keeps the printed pin.
 */
package com.melvozo.smartlocker.bg;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.deposit.DepositTmpRegCodeActivity;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.Await;
import standin.Kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The serial devices that AppContext initialised on their ports, each driven from its screen. */
@RunWith(RobolectricTestRunner.class)
public class SerialDevicesTest {
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass runs pending main-thread work, then sleeps 20 ms; the loop stops when the
        // condition holds or 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails here.
        assertTrue(done.getAsBoolean());
    }

    private static String log(Activity screen) {
        return ((TextView) screen.findViewById(R.id.et_log)).getText().toString();
    }

    private static String notice(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Reads the most recent dialog, which belongs to this click only if the click opened one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_text)).getText().toString();
    }

    @Test
    public void coinTakenInIsReportedByTheCoinScreen() throws Exception {
        Activity s = Robolectric.buildActivity(BgCoinActivity.class).setup().get();
        s.findViewById(R.id.btn_enable).performClick();
        s.findViewById(R.id.btn_status).performClick();
        // Enable and status are checked straight after the clicks, with no waiting; the log is the
        // failure message.
        assertTrue(log(s), log(s).contains("Enable Ok") && log(s).contains("Status: enable"));
        assertTrue(Kiosk.coins.insertCoin(1));
        // The screen's log names each accepted coin by its value in words.
        waitFor(() -> log(s).contains("rev: one"));
        assertTrue(Kiosk.coins.insertCoin(2));
        waitFor(() -> log(s).contains("rev: two"));
    }

    @Test
    public void noteTakenInIsStackedFromTheCashScreen() throws Exception {
        Activity s = Robolectric.buildActivity(BgCashActivity.class).setup().get();
        s.findViewById(R.id.btn_enable).performClick();
        assertTrue(Kiosk.notes.insertNote(5));
        waitFor(() -> log(s).contains("< 8141")); // in escrow: the second note type
        s.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> log(s).contains("< 10")); // stacked
        // After stacking, the acceptor's total holds the note's value.
        assertEquals(5, Kiosk.notes.getTotal());
    }

    @Test
    public void changePaidOutFromTheChangeScreen() throws Exception {
        Activity s = Robolectric.buildActivity(BgChangeActivity.class).setup().get();
        s.findViewById(R.id.btn_payout_2).performClick();
        waitFor(() -> log(s).contains("< 05010014021C")); // paid 2
        // Paying out 2 leaves 98, so the dispenser's coin count started at 100.
        assertEquals(98, Kiosk.change.getCoins());
    }

    @Test
    public void freshBoardTemperatureSetAndReadBack() {
        Activity s = Robolectric.buildActivity(BgFreshActivity.class).setup().get();
        TextView no = s.findViewById(R.id.et_controller_no), close = s.findViewById(R.id.et_close_t),
                open = s.findViewById(R.id.et_open_t);
        no.setText("1");
        close.setText("3");
        open.setText("7");
        assertEquals(Language.prompt_set_controller_temp_success, notice(s, R.id.btn_set));
        // getTemps gives the close temperature, then the open one.
        assertArrayEquals(new int[]{3, 7}, Kiosk.fresh.getTemps(1));
        // A current sensor reading of 9 must show up in the query as CurTemp.
        Kiosk.fresh.setSensorTemp(1, 9);
        String q = notice(s, R.id.btn_check);
        assertTrue(q, q.contains("CloseTemp: [3]\nOpenTemp: [7]\nCurTemp: [9]") && q.contains("Compressor Status: [on]"));

        close.setText("8"); // above the open temperature: refused
        assertEquals(Language.prompt_invalid_value_set_controller, notice(s, R.id.btn_set));
        no.setText("16"); // listed, but beyond the board addresses
        close.setText("3");
        assertTrue(notice(s, R.id.btn_set).endsWith("Invalid Parameter"));
        // Neither refused set changed board 1's temperatures.
        assertArrayEquals(new int[]{3, 7}, Kiosk.fresh.getTemps(1));
    }

    @Test
    public void receiptWithQrCodePrinted() throws Exception {
        waitFor(() -> DBUtils.getAllAvailableBoxes() != null); // the boxes synced at start
        Activity s = Robolectric.buildActivity(DepositTmpRegCodeActivity.class).setup().get();
        s.findViewById(R.id.print_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pin goes into the QR data as ASCII bytes.
        byte[] pin = DataMgr.curPickupCode.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream qr = new ByteArrayOutputStream(); // GS ( k: store the QR data, then print it
        // The length byte counts the data plus the three bytes 0x31, 0x50, 0x30, so a 6-character
        // pin gives 9; the high length byte is 0, which fits pins shorter than 253 characters.
        qr.write(new byte[]{0x1D, 0x28, 0x6B, (byte) (pin.length + 3), 0, 0x31, 0x50, 0x30});
        qr.write(pin);
        // The second command prints the stored symbol; its own length is fixed at 3.
        qr.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});
        // ISO-8859-1 maps every byte to exactly one character, so the raw printer bytes can be
        // searched as text.
        String printed = new String(Kiosk.printer.getReceived(), StandardCharsets.ISO_8859_1);
        assertTrue(printed, printed.contains(qr.toString(StandardCharsets.ISO_8859_1.name())));
        assertTrue(printed.contains(DataMgr.curPickupCode + "\n") && printed.contains("Please scan to open\n"));
        // the customer then scans a parcel: the deposit keeps the pin code printed on the receipt
        String printedPin = DataMgr.curPickupCode;
        // A scanned parcel code must reach DataMgr.deposit_reg_code, and the pin printed on the
        // receipt must not change.
        Await.scan(s, "PARCEL42");
        assertTrue(Await.until(() -> "PARCEL42".equals(DataMgr.deposit_reg_code), 5000));
        assertEquals(printedPin, DataMgr.curPickupCode);
    }
}
