/*
 * Static helpers shared by the screens: time strings and generated codes drawn from one
 * SecureRandom, and checks on typed input. They also show and hide the device bars through the
 * EnjoySDK that AppContext holds, and keep a single tracked wait dialog. The on-screen keypad
 * edits whichever EditText in the given list is focused, or else the first one shown.
 */
package com.melvozo.smartlocker.utils;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dravifen.enjoysdk.api.EnjoySDK;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.Wait.WaitDialog;
import com.melvozo.smartlocker.base.AppContext;
import com.melvozo.smartlocker.notice.NoticeDialog;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FuncUtils {

    /**
     * One generator shared by getOrderCode and getPinCode.
     */
    private static final SecureRandom random = new SecureRandom();
    // Made at start, never stored or shown, and not typeable on the keypad: the super password
    // check stays in force and only the admin password opens the back office.
    private static final String superSecret = UUID.randomUUID().toString();
    /**
     * The one dialog that showProgressDialog tracks; hideProgressDialog dismisses it and sets it
     * back to null.
     */
    private static WaitDialog waitDialog = null;

    private static String now(String pattern) {
        // Makes a new SimpleDateFormat on each call, since instances are not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    // DB columns and parsers use "yyyy-MM-dd HH:mm:ss"
    public static String getNowTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    public static String getNowTime_YMD() {
        return now("yyyy-MM-dd");
    }

    public static String getShortDate() {
        // Same pattern as getNowTime_YMD.
        return now("yyyy-MM-dd");
    }

    public static String getShortTime() {
        return now("HH:mm");
    }

    // 订单号: device no + time + 3 random digits
    public static String getOrderCode(String deviceNo) {
        // The result is deviceNo's length plus 17 characters: 14 time digits and three padded
        // random digits, so a draw of 7 gives "007".
        return deviceNo + now("yyyyMMddHHmmss") + String.format(Locale.US, "%03d", random.nextInt(1000));
    }

    // 6位取件码
    public static String getPinCode() {
        // nextInt(1000000) gives 0 to 999999, padded to six digits, so 42 gives "000042".
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    public static String getSuperPW() {
        return DataMgr.defultSuperPwPre + superSecret;
    }

    public static String getUUID() {
        // Gives 32 hex digits, the UUID text with its dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String urlProcess(String strUrl) {
        // Trims first, then encodes only spaces, so " a b " gives "a%20b". Other characters pass
        // unchanged, and null input throws.
        return strUrl.trim().replace(" ", "%20");
    }

    private static EnjoySDK sdk() {
        // Null until AppContext.instance is set; in that case the bar calls below return without
        // doing anything.
        return AppContext.instance == null ? null : AppContext.instance.getEnjoySDK();
    }

    public static void hideNavigation() {
        EnjoySDK sdk = sdk();
        if (sdk == null)
            return;
        try {
            sdk.setStatusBarShowStatus(false);
            sdk.setNavigationBarShowStatus(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the system may bring the bars back when a window gains focus
    public static void hideNavigationRetry() {
        hideNavigation();
    }

    public static void showNavigation() {
        EnjoySDK sdk = sdk();
        if (sdk == null)
            return;
        try {
            sdk.setStatusBarShowStatus(true);
            // V1 shows the bar only for 1, V2 takes the bar position (0x200 bottom)
            sdk.setNavigationBarShowStatus(sdk.getEnjoyApiSupportVersion().equals("V2") ? 0x200 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgressDialog(Context context) {
        // Drops any earlier dialog first, so at most one is tracked and none is left open without
        // a reference.
        hideProgressDialog();
        waitDialog = new WaitDialog(context);
        waitDialog.show();
    }

    public static void hideProgressDialog() {
        try {
            if (waitDialog != null && waitDialog.isShowing())
                waitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss failed, so the next show starts from nothing.
        waitDialog = null;
    }

    public static void showLongNoticeDlg(Context context, String msg) {
        new NoticeDialog(context, msg).showWithTimer();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void animShake(Context context, View view) {
        // Moves the view up to 10 px right and back. CycleInterpolator(5) runs five sine cycles in
        // 500 ms and ends at offset 0, where the view started.
        TranslateAnimation anim = new TranslateAnimation(0, 10, 0, 0);
        anim.setDuration(500);
        anim.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(anim);
    }

    public static boolean isDigit(String str) {
        // Same rule as isNumber, so "-1" and "1.5" are false.
        return isNumber(str);
    }

    // digits only, small enough for Integer.parseInt
    public static boolean isNumber(String str) {
        // The regex allows leading zeros and rejects an empty string or a sign. isInt then rejects
        // overflow, so "2147483647" passes and "2147483648" fails.
        return str != null && str.matches("\\d+") && isInt(str);
    }

    public static boolean isInt(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDoubleOrFloat(String str) {
        // Takes an optional sign, then digits with an optional dot, or a dot then digits. So "1.",
        // ".5" and "-3" pass, while ".", "" and "1e5" fail.
        return str != null && str.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    // e.g. "+40712345678"
    public static boolean isMobile(String str) {
        // Spaces, dashes or a plus sign anywhere but the start make it fail.
        return str != null && str.matches("\\+?\\d{6,15}");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // the focused field of the list, else the first one on screen
    private static EditText target(List<EditText> list) {
        // Skips null entries and returns null when no field is focused or shown.
        for (EditText et : list)
            if (et != null && et.isFocused())
                return et;
        for (EditText et : list)
            if (et != null && et.isShown())
                return et;
        return null;
    }

    // 屏幕键盘: a key inserts its text at the cursor, the delete keys remove one character, the confirm key types nothing
    public static void onClickKey(Context context, View v, List<EditText> list) {
        EditText et = target(list);
        if (et == null)
            return;
        Editable text = et.getText();
        int s = et.getSelectionStart(), e = et.getSelectionEnd();
        // A negative selection means the field has no cursor, so input goes at the end.
        if (s < 0 || e < 0)
            s = e = text.length();
        // Orders the two ends, since a selection made backwards has its start after its end.
        int a = Math.min(s, e), b = Math.max(s, e);
        if (v.getId() == R.id.key_delete || v.getId() == R.id.key_delete2) {
            // Removes a selected range whole; otherwise it removes the character before the
            // cursor, and nothing at position 0.
            if (a < b)
                text.delete(a, b);
            else if (a > 0)
                text.delete(a - 1, a);
        } else if (v.getId() != R.id.key_confirm) {
            // Any other key must be a Button. Its text replaces the selection and the cursor lands
            // after it: "1234" with the cursor at 2 and key "5" gives "12534" with the cursor at
            // 3.
            text.replace(a, b, ((Button) v).getText());
            et.setSelection(a + ((Button) v).getText().length());
        }
    }

    // 长按删除键清空
    public static void onLongClickKey(Context context, View v, List<EditText> list) {
        // Clears the same field a key would type into, whatever view was long-pressed.
        EditText et = target(list);
        if (et != null)
            et.setText("");
    }
}
