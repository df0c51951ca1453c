/*
 * Holds the kiosk's process-wide state in public static fields and fills the configurable part of
 * it from key/value storage reached through IniFileHelper. initSystemPara walks a fixed list of
 * keys. For each key, a non-blank value from getCfgValue wins; otherwise the value from getValue
 * is used; if that is also null or empty, the field's current value becomes the default. Each
 * chosen value is written back with setValue, and saveIniPara runs once at the end. initConfigure
 * only assigns fixed values in memory, so running it before initSystemPara makes those values the
 * defaults stored for absent keys, while running it afterwards overrides loaded values without
 * touching storage. The other fields carry the current session (customer, order, box numbers,
 * amounts and credentials), and the three language helpers work on languageList.
 */
package com.melvozo.smartlocker.utils;

import com.melvozo.smartlocker.bean.Customer;
import com.melvozo.smartlocker.bean.Employee;
import com.melvozo.smartlocker.bean.Order;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * No instance is created by this code: every member is static, so all callers share one copy of
 * each value, and nothing here synchronizes access to it between threads.
 */
public class DataMgr {
    /**
     * 版本号定义
     */
    public static final String serverService = "/smartlocker";
    /**
     * Unlike serverURL, these two path segments are final and are not loaded from storage by
     * initSystemPara.
     */
    public static final String apiVer = "/api/v1";

    /**
     * Neither init method in this class sets this flag, so it stays false unless other code
     * assigns it.
     */
    public static boolean DebugStatus = false;

    /**
     * 功能开关
     */
    public static int DeivcePushType;
    /**
     * DeivcePushType, NewBoard, SkipDoorDetection, boxType and the two options-enabled ints below
     * are set by neither init method, so they keep their Java defaults of 0 or false until other
     * code assigns them.
     */
    public static boolean DuplicateQrRestrict;
    public static boolean EnableAltReturnBtn;
    public static boolean EnableAutoDoorOpen;
    public static boolean EnableCash;
    public static boolean EnableChange;
    /**
     * This is one of the few flags with a true initializer; initConfigure also sets it true, so an
     * absent ENABLE_FUNC_CLOSE_DOOR_CHECK key is stored as "1" unless other code cleared the field
     * first.
     */
    public static boolean EnableCloseDoorCheck = true;
    public static boolean EnableCoin;
    public static boolean EnableCustomerInfo;
    public static boolean EnableDepositFinger;
    public static boolean EnableDepositIC;
    public static boolean EnableDepositPassword;
    public static boolean EnableDepositPickupCode;
    public static boolean EnableDepositScan;
    public static boolean EnableDoorClosePickup;
    public static boolean EnableDropoffAllBook;
    public static boolean EnableEmployeeReg;
    /**
     * This flag is loaded from the key ENABLE_Q_BOARD, whose name does not match the field's.
     */
    public static boolean EnableFoodBoard;
    public static boolean EnableFresh;
    /**
     * initConfigure does not set this flag, so with the key absent, initSystemPara stores "1" from
     * this initializer.
     */
    public static boolean EnableFrontDevice = true;
    /**
     * This flag is stored under ENABLE_FUNC_DESPOSIT, spelled as the field is.
     */
    public static boolean EnableFuncDesposit;
    public static boolean EnableFuncKey;
    /**
     * This flag is stored under the key ENABLE_FUNC_PAYCEL, spelled that way; searching storage
     * for "PARCEL" will not find it.
     */
    public static boolean EnableFuncParcel;
    public static boolean EnableHotAndCold;
    public static boolean EnableLegacyPOS;
    public static boolean EnableLegacyServer;
    /**
     * initConfigure leaves this flag alone, so its stored default comes from this true initializer
     * unless other code changed it.
     */
    public static boolean EnableLocker = true;
    public static boolean EnableLockerPicture;
    public static boolean EnableOpenWithoutPickup;
    public static boolean EnableOutstandingMoney;
    public static boolean EnableParcelDropoffCode;
    public static boolean EnableParcelIC;
    public static boolean EnableParcelPassword;
    public static boolean EnableParcelPasswordFree;
    public static boolean EnableParcelScan;
    public static boolean EnablePos;
    public static boolean EnablePrint;
    public static boolean EnableQrButton;
    public static boolean EnableSearchCustomer;
    public static boolean EnableSelectBox;
    public static boolean EnableStripePayment;
    public static boolean EnableTerms;
    public static boolean EnableTwoAuthButton;
    public static boolean NewBoard;
    public static boolean QrAlphaNumeric;
    public static boolean QrMelvozoOnly;
    public static boolean SkipDoorDetection;
    public static int boxType;
    public static int depositOptionsEnabled;
    public static int retrieveOptionsEnabled;
    /**
     * isInitComplete and isInitHardComplete are set by neither method here; only isInitHard is
     * loaded, from ENABLE_INIT_HARD.
     */
    public static boolean isInitComplete;
    public static boolean isInitHard;
    public static boolean isInitHardComplete;
    /**
     * This flag is loaded from ONLINE_RUN_MODE and is unrelated to the online and login flags
     * further down, which no method here sets.
     */
    public static boolean onlineRun = true;

    /**
     * 硬件端口
     */
    public static String lockerPort = "";
    /**
     * Port strings are stored verbatim, with no check that the named device exists. If a key is
     * absent and the field is still empty, the empty string is written back and the port stays
     * empty.
     */
    public static String coinPort = "";
    public static String cashPort = "";
    public static String changePort = "";
    public static String posPort = "";
    public static String freshPort = "";
    public static String printPort = "";
    /**
     * initSystemPara fills this field from STRIPE_P_KEY; the separate stripe_public_key field
     * further down is assigned by neither method here.
     */
    public static String stripePKey = "";

    /**
     * 语言
     */
    public static int language = Language.ro;
    /**
     * This list is rebuilt from LANGUAGELIST by initSystemPara and replaced with a new list object
     * by removeLanguage, so a reference held across either call can end up pointing at a stale or
     * cleared list.
     */
    public static List<Integer> languageList = new ArrayList<>();
    /**
     * This field is loaded from CURRENCY_UNIT; any non-blank string is accepted as is, with no
     * check against a currency list.
     */
    public static String currencyUnit = "USD";
    /**
     * This prefix is loaded from DEFAULT_MOBILE_EX; initConfigure resets it to the same literal as
     * this initializer.
     */
    public static String defultMobilePre = "+40";
    /**
     * This prefix is loaded from the key DEFAULT_SUPPER_PASSWORD_EX, spelled that way.
     */
    public static String defultSuperPwPre = "0629";

    /**
     * 是否已按下张开选择按钮
     */

    public static boolean isAskReturnSign = false;

    /**
     * 是否登录服务器
     */
    public static boolean login = false;
    /**
     * 是否在线
     */
    public static boolean online = false;

    /**
     * 服务器地址
     */
    public static String serverURL = "https://demo.vendor.example";

    /**
     * 经营点编号
     */
    public static String uuid = "";
    /**
     * 设备编号
     */
    public static String deviceNo = "VendorIoT";
    /**
     * 设备密钥
     */
    public static String devicePw = "";
    public static String syncServerTime = "";
    /**
     * 服务器端口
     */
    public static final Integer serverTcpPort = 24356;

    public static int deviceStatus = 1;
    public static String deviceName = "Smart Locker";
    public static String assistancePhone = "";
    public static String copyRight = "Example Vendor S.R.L.";
    public static String defaultFooterText = "www.vendor.example";
    public static String defultTitle = "We value your time";

    /**
     * 超级密码
     */
    public static String adminPw = "123456";
    /**
     * isSuperPw is never set by these methods; it starts false for every run.
     */
    public static boolean isSuperPw = false;


    /**
     * 员工信息
     */
    public static String employeeId = new String("");
    /**
     * The employeeId field above is built with new String, which gives a distinct empty instance:
     * equals("") is true, but == "" is false. employee and customer start as fresh objects rather
     * than null, so they are non-null until other code replaces them.
     */
    public static Employee employee = new Employee();
    public static String dropoffCode = "";
    public static String searchCustomerName = "";
    public static Customer customer = new Customer();
    /**
     * This list starts empty and mutable, and the field itself is never reassigned here.
     */
    public static List<Customer> customerList = new ArrayList<Customer>();

    /**
     * This is the one session object that starts as null, so code reading it must check for null
     * until an order is chosen.
     */
    public static Order curOrder = null;
    public static List<Order> orderList = new ArrayList<Order>();
    /**
     * The current-operation strings all start empty rather than null, so equals and length calls
     * on them are safe before anything is entered.
     */
    public static String curPickupCode = "";
    public static String curCustomerCardCode = "";
    public static String curCustomerMobile = "";
    public static String curCustomerEmail = "";
    public static String curOrderNo = "";
    public static String curTrackNo = "";
    /**
     * Outstanding amounts are kept as text starting at "0" and have no link to the double amounts
     * below; callers convert them as needed.
     */
    public static String curOutstandingDeliveryMoney = "0";
    public static String curOutstandingPickupMoney = "0";
    /**
     * Locker, board and box numbers start at 0, which is the value they hold before any box is
     * chosen.
     */
    public static int curLockerNo = 0;
    public static int curBoardNo = 0;
    public static int curBoxNo = 0;
    public static boolean curIsBookStatus = false;
    public static String curRetrieveReason = "";

    /**
     * These amounts are binary doubles, so values such as 0.1 are not held exactly; compare them
     * with a tolerance, or round, rather than with ==.
     */
    public static double preAmount = 0.0;
    public static double curAmount = 0.0;
    public static int paymentType = 0; //0:unknown, 1:Cash, 2:Pos, 3:IC

    public static int curOperationType = 1; //0:idle, 1: deposit, 2:retrieve
    public static int depositType = 0; //0:unknown, 1:password, 2:pickupcode, 3:ic, 4:finger
    /**
     * Unlike depositType, this field starts at 1, and no code table for its values appears in this
     * file.
     */
    public static int retrieveType = 1;
    /**
     * Credentials are kept in pairs: deposit_reg_* holds what was registered at deposit, and
     * retrieve_* holds what was entered at pickup, for each of password, IC, code and finger.
     */
    public static String deposit_reg_password = "";
    public static String retrieve_password = "";
    public static String deposit_reg_ic = "";
    public static String deposit_reg_code = "";
    public static String retrieve_ic = "";
    public static String retrieve_code = "";
    public static String deposit_reg_finger = "";
    public static String retrieve_finger = "";

    /**
     * 服务器消息
     */
    public static List<String> serverMsg = new ArrayList<String>();
    /**
     * 服务器开柜信息
     */
    public static List<JSONObject> serverOpenDoor = new ArrayList<JSONObject>();

    /**
     * Neither init method assigns this field; the key loaded from storage goes into stripePKey
     * instead.
     */
    public static String stripe_public_key = "";
    public static boolean dogStatus = false;
    public static int dogV = 0;
    /**
     * These three fields are set by neither method here; the Date is taken when the class is first
     * loaded, not when an init method runs.
     */
    public static Date dickDogDate = new Date();

    /**
     * Copies languageList into a HashSet and tests membership, which gives the same answer as a
     * contains on the list. For example, with [1,3], hasLanguage(3) is true and hasLanguage(2) is
     * false; an empty list always gives false.
     */
    public static boolean hasLanguage(int language) {
        Set<Integer> setLanguage = new HashSet<Integer>();
        setLanguage.addAll(DataMgr.languageList);
        if (setLanguage.contains(language)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds languageList through a HashSet. This removes every copy of the value, collapses
     * other duplicates, and leaves the order to the set's iteration rather than the original
     * order. For example, [3,1,3,2] minus 3 leaves 1 and 2 in set order. Removing an absent value
     * still rebuilds the list, so it can still reorder it and drop duplicates.
     */
    public static void removeLanguage(int language) {
        Set<Integer> setLanguage = new HashSet<Integer>();
        setLanguage.addAll(DataMgr.languageList);
        setLanguage.remove(language);
        // The old list object is emptied before the field is pointed at a new ArrayList, so any
        // caller still holding the previous list sees it empty.
        DataMgr.languageList.clear();
        DataMgr.languageList = new ArrayList<>(setLanguage);
    }

    /**
     * Finds the first position of curLang and returns the entry after it, wrapping from the last
     * entry back to the first. With [1,3,5], 3 gives 5 and 5 gives 1. A value not in the list
     * leaves index at 0, so 9 gives 3. A one-entry list always returns that entry. An empty list
     * makes index 1, and get throws IndexOutOfBoundsException.
     */
    public static int getNextLanguage(int curLang) {
        int index = 0;
        for (int i = 0; i < languageList.size(); i++) {
            // get returns an Integer that is unboxed for comparison with the int, so this is a
            // numeric compare, not an object-identity check.
            if (languageList.get(i) == curLang) {
                index = i;
                break;
            }
        }
        if (index != languageList.size() - 1) {
            index++;
        } else {
            index = 0;
        }
        return languageList.get(index);
    }


    /**
     * Loads every configurable field in a fixed order from IniFileHelper and returns nothing. For
     * each key, a non-blank getCfgValue result wins and is copied into the stored values.
     * Otherwise getValue is used, and if that is null or empty, the field's current value becomes
     * the default and is stored. Because the fallback is whatever the field holds at call time,
     * anything assigned before this call, such as by initConfigure, decides what gets written for
     * missing keys.
     */
    public static void initSystemPara() {
        // A single scratch variable is reused for every key; each block overwrites it before
        // reading it, so no value leaks from one key to the next.
        String tmp = "";
        /**
         * 超级密码
         */
        tmp = IniFileHelper.getCfgValue("ADMINPW");
        // For example, if getCfgValue returns "  ", it is blank after trim, so the stored value is
        // used; if getValue then returns "", the field's value is taken and written back so the
        // next start finds a stored value.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ADMINPW", tmp);
        } else {
            // Only null or exactly empty counts as missing here; a stored value made of spaces is
            // kept as is, unlike the trim test on the getCfgValue result.
            tmp = IniFileHelper.getValue("ADMINPW");
            if (tmp == null || tmp.equals("")) {
                tmp = adminPw;
                IniFileHelper.setValue("ADMINPW", tmp);
            }
        }
        // The field initializer serves only as the first-run default; after this line, the field
        // holds whatever storage or getCfgValue supplied.
        adminPw = tmp;

        /**
         * 服务器地址
         */
        tmp = IniFileHelper.getCfgValue("SERVERURL");
        // The URL is taken verbatim, with no trimming and no handling of a trailing slash.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("SERVERURL", tmp);
        } else {
            tmp = IniFileHelper.getValue("SERVERURL");
            if (tmp == null || tmp.equals("")) {
                tmp = serverURL;
                IniFileHelper.setValue("SERVERURL", tmp);
            }
        }
        serverURL = tmp;
        /**
         * 设备编号
         * */
        tmp = IniFileHelper.getCfgValue("DEVICENO");
        // A non-blank getCfgValue result replaces whatever device number was stored earlier,
        // because it is written back before the field is set.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("DEVICENO", tmp);
        } else {
            tmp = IniFileHelper.getValue("DEVICENO");
            if (tmp == null || tmp.equals("")) {
                tmp = deviceNo;
                IniFileHelper.setValue("DEVICENO", tmp);
            }
        }
        deviceNo = tmp;

        /**
         * 设备密钥
         * */
        tmp = IniFileHelper.getCfgValue("DEVICEPW");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("DEVICEPW", tmp);
        } else {
            tmp = IniFileHelper.getValue("DEVICEPW");
            if (tmp == null || tmp.equals("")) {
                tmp = devicePw;
                IniFileHelper.setValue("DEVICEPW", tmp);
            }
        }
        devicePw = tmp;

        /**
         * 语言
         */
        DataMgr.languageList.clear();
        // languageList was cleared just above, so each call rebuilds it from scratch rather than
        // appending to it, and the size checks below see only entries parsed now.
        tmp = IniFileHelper.getCfgValue("LANGUAGELIST");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("LANGUAGELIST", tmp);
        } else {
            // There is no write-back here even when getValue returns null, because LANGUAGELIST is
            // rewritten unconditionally once LANGUAGE has been read.
            tmp = IniFileHelper.getValue("LANGUAGELIST");
        }
        if (tmp != null && !tmp.equals("")) {
            String tmp1 = "";
            // For example, " 1# 3 #x" trims to "1# 3 #x", loses its inner spaces to become
            // "1#3#x", and splits on "#" into "1", "3" and "x".
            tmp1 = tmp.trim();
            tmp1 = tmp1.replaceAll(" ", "");
            String[] sLanguage = tmp1.split("#");
            for (int i = 0; i < sLanguage.length; i++) {
                // Only pieces that FuncUtils.isDigit accepts are parsed, and duplicates are kept,
                // so "1#1" yields two entries. A digit string too long for int would make
                // Integer.parseInt throw NumberFormatException if isDigit accepts it.
                if (!sLanguage.equals("") && FuncUtils.isDigit(sLanguage[i]))
                    DataMgr.languageList.add(Integer.parseInt(sLanguage[i]));
            }
            // If no piece survived, Language.ro becomes the only entry; the language set here is
            // overwritten once LANGUAGE is read below.
            if (DataMgr.languageList.size() == 0) {
                DataMgr.languageList.add(Language.ro);
                DataMgr.language = DataMgr.languageList.get(0);
            }
        } else {
            // This is the same fallback for when neither source has a list at all, so languageList
            // is never left empty by this method.
            if (DataMgr.languageList.size() == 0) {
                DataMgr.languageList.add(Language.ro);
                DataMgr.language = DataMgr.languageList.get(0);
            }
        }

        tmp = IniFileHelper.getCfgValue("LANGUAGE");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("LANGUAGE", tmp);
        } else {
            tmp = IniFileHelper.getValue("LANGUAGE");
            if (tmp == null || tmp.equals("")) {
                // The default comes from the language field, which the fallback above may just
                // have set to Language.ro.
                tmp = "" + language;
                IniFileHelper.setValue("LANGUAGE", tmp);
            }
        }
        // Integer.parseInt does not trim, so a getCfgValue result of " 2" passes the blank check
        // but throws NumberFormatException here. Any such throw ends initSystemPara before the
        // remaining keys and saveIniPara are reached.
        language = Integer.parseInt(tmp);

        // Writes the parsed list back in a normalized form: [1,3] becomes "1#3" and [2] becomes
        // "2", with spaces and rejected pieces dropped.
        tmp = "";
        for (int i = 0; i < DataMgr.languageList.size(); i++) {
            tmp += String.valueOf(DataMgr.languageList.get(i));
            if (i != DataMgr.languageList.size() - 1) {
                tmp += "#";
            }
        }
        IniFileHelper.setValue("LANGUAGELIST", tmp);

        /**
         * 是否是在线运行
         * */
        tmp = IniFileHelper.getCfgValue("ONLINE_RUN_MODE");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ONLINE_RUN_MODE", tmp);
        } else {
            tmp = IniFileHelper.getValue("ONLINE_RUN_MODE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (onlineRun ? 1 : 0);
                IniFileHelper.setValue("ONLINE_RUN_MODE", tmp);
            }
        }
        // Only the exact string "1" turns a flag on; "true", "yes", " 1" or "2" all give false,
        // and every boolean key below follows the same rule.
        onlineRun = tmp.equals("1") ? true : false;

        /**
         * 是否控制按钮
         * */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_KEY");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_KEY", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_KEY");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableFuncKey ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_KEY", tmp);
            }
        }
        // A value of 0 from getCfgValue is non-blank, so it overrides a stored 1; a getCfgValue
        // source can switch flags off as well as on.
        EnableFuncKey = tmp.equals("1") ? true : false;

        /**
         * 收寄包裹
         * */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_PAYCEL");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_PAYCEL", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_PAYCEL");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableFuncParcel ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_PAYCEL", tmp);
            }
        }
        EnableFuncParcel = tmp.equals("1") ? true : false;

        /**
         * 储物柜
         * */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_DESPOSIT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_DESPOSIT", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_DESPOSIT");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableFuncDesposit ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_DESPOSIT", tmp);
            }
        }
        EnableFuncDesposit = tmp.equals("1") ? true : false;


        /**
         * 是否硬件自检
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_INIT_HARD");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_INIT_HARD", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_INIT_HARD");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (isInitHard ? 1 : 0);
                IniFileHelper.setValue("ENABLE_INIT_HARD", tmp);
            }
        }
        // This flag is loaded from ENABLE_INIT_HARD.
        isInitHard = tmp.equals("1") ? true : false;

        /**
         * 是否设置叫号板
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_Q_BOARD");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_Q_BOARD", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_Q_BOARD");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableFoodBoard ? 1 : 0);
                IniFileHelper.setValue("ENABLE_Q_BOARD", tmp);
            }
        }
        EnableFoodBoard = tmp.equals("1") ? true : false;

        /**
         * 是否前视启动设备
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FRONT_DEVICE");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FRONT_DEVICE", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FRONT_DEVICE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableFrontDevice ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FRONT_DEVICE", tmp);
            }
        }
        // With the key absent and the true initializer unchanged, this block stores "1", so the
        // flag starts on.
        EnableFrontDevice = tmp.equals("1") ? true : false;


        /**
         * 是否设置是否启动相机扫描按钮
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_QR_BUTTON");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_QR_BUTTON", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_QR_BUTTON");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableQrButton ? 1 : 0);
                IniFileHelper.setValue("ENABLE_QR_BUTTON", tmp);
            }
        }
        EnableQrButton = tmp.equals("1") ? true : false;

        /**
         * 是否设置是否开启第二步开门按钮
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_TWO_AUTH_BUTTON");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_TWO_AUTH_BUTTON", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_TWO_AUTH_BUTTON");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableTwoAuthButton ? 1 : 0);
                IniFileHelper.setValue("ENABLE_TWO_AUTH_BUTTON", tmp);
            }
        }
        // This flag is stored under ENABLE_TWO_AUTH_BUTTON.
        EnableTwoAuthButton = tmp.equals("1") ? true : false;

        /**
         * 是否显示条款按钮
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_TERMS_BUTTON");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_TERMS_BUTTON", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_TERMS_BUTTON");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableTerms ? 1 : 0);
                IniFileHelper.setValue("ENABLE_TERMS_BUTTON", tmp);
            }
        }
        // This flag is stored under ENABLE_TERMS_BUTTON, not a key named after the field.
        EnableTerms = tmp.equals("1") ? true : false;

        /**
         * 是否自动开门
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_AUTO_DOOR_OPEN");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_AUTO_DOOR_OPEN", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_AUTO_DOOR_OPEN");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableAutoDoorOpen ? 1 : 0);
                IniFileHelper.setValue("ENABLE_AUTO_DOOR_OPEN", tmp);
            }
        }
        EnableAutoDoorOpen = tmp.equals("1") ? true : false;

        /**
         * QR 代码中包含字母
         */
        tmp = IniFileHelper.getCfgValue("QR_ALPHA_NUMERIC");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("QR_ALPHA_NUMERIC", tmp);
        } else {
            tmp = IniFileHelper.getValue("QR_ALPHA_NUMERIC");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (QrAlphaNumeric ? 1 : 0);
                IniFileHelper.setValue("QR_ALPHA_NUMERIC", tmp);
            }
        }
        QrAlphaNumeric = tmp.equals("1") ? true : false;

        /**
         * QR 代码仅限本系统
         */
        tmp = IniFileHelper.getCfgValue("QR_MELVOZO_ONLY");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("QR_MELVOZO_ONLY", tmp);
        } else {
            tmp = IniFileHelper.getValue("QR_MELVOZO_ONLY");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (QrMelvozoOnly ? 1 : 0);
                IniFileHelper.setValue("QR_MELVOZO_ONLY", tmp);
            }
        }
        QrMelvozoOnly = tmp.equals("1") ? true : false;

        /**
         * 是否限制重复 QR 代码
         */
        tmp = IniFileHelper.getCfgValue("DUPLICATE_QR_RESTRICT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("DUPLICATE_QR_RESTRICT", tmp);
        } else {
            tmp = IniFileHelper.getValue("DUPLICATE_QR_RESTRICT");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (DuplicateQrRestrict ? 1 : 0);
                IniFileHelper.setValue("DUPLICATE_QR_RESTRICT", tmp);
            }
        }
        // The QR flags are read independently of each other, so any combination of the three can
        // be on.
        DuplicateQrRestrict = tmp.equals("1") ? true : false;

        /**
         * 是否开柜取图片
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_LOCKER_PICTURE");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_LOCKER_PICTURE", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_LOCKER_PICTURE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableLockerPicture ? 1 : 0);
                IniFileHelper.setValue("ENABLE_LOCKER_PICTURE", tmp);
            }
        }
        EnableLockerPicture = tmp.equals("1") ? true : false;

        /**
         * 是否允许开门而不取件
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_OPEN_WO_PICKUP");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_OPEN_WO_PICKUP", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_OPEN_WO_PICKUP");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableOpenWithoutPickup ? 1 : 0);
                IniFileHelper.setValue("ENABLE_OPEN_WO_PICKUP", tmp);
            }
        }
        // This flag is stored under the shortened key ENABLE_OPEN_WO_PICKUP.
        EnableOpenWithoutPickup = tmp.equals("1") ? true : false;

        /**
         * 取货返回键是否可用
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_ALT_RETURN_BTN");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_ALT_RETURN_BTN", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_ALT_RETURN_BTN");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableAltReturnBtn ? 1 : 0);
                IniFileHelper.setValue("ENABLE_ALT_RETURN_BTN", tmp);
            }
        }
        EnableAltReturnBtn = tmp.equals("1") ? true : false;

        /**
         * 取货成功后，门柜是否自动关门
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_DOOR_CLOSE_PICKUP");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_DOOR_CLOSE_PICKUP", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_DOOR_CLOSE_PICKUP");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableDoorClosePickup ? 1 : 0);
                IniFileHelper.setValue("ENABLE_DOOR_CLOSE_PICKUP", tmp);
            }
        }
        EnableDoorClosePickup = tmp.equals("1") ? true : false;

        /**
         * 是否开启Stripe Payment
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_STRIPE_PAYMENT");
        // The payment flag is loaded separately from STRIPE_P_KEY further down; turning it on does
        // not require that key to be non-empty.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_STRIPE_PAYMENT", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_STRIPE_PAYMENT");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableStripePayment ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_STRIPE_PAYMENT", tmp);
            }
        }
        EnableStripePayment = tmp.equals("1") ? true : false;

        /**
         * 是否开启客户信息存储
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_CUSTOMER_INFO");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_CUSTOMER_INFO", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_CUSTOMER_INFO");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableCustomerInfo ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_CUSTOMER_INFO", tmp);
            }
        }
        EnableCustomerInfo = tmp.equals("1") ? true : false;


        /**
         * 是否显示客户信息模块
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_SEARCH_CUSTOMER");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_SEARCH_CUSTOMER", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_SEARCH_CUSTOMER");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableSearchCustomer ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_SEARCH_CUSTOMER", tmp);
            }
        }
        EnableSearchCustomer = tmp.equals("1") ? true : false;


        /**
         * 是否开启待处理余额功能
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_OUTSTANDING_MONEY");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_OUTSTANDING_MONEY", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_OUTSTANDING_MONEY");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableOutstandingMoney ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_OUTSTANDING_MONEY", tmp);
            }
        }
        EnableOutstandingMoney = tmp.equals("1") ? true : false;

        /**
         * 是否开启盒号选择功能
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_SELECT_BOX");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_SELECT_BOX", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_SELECT_BOX");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableSelectBox ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_SELECT_BOX", tmp);
            }
        }
        EnableSelectBox = tmp.equals("1") ? true : false;

        /**
         * 是否开启关门检测
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_CLOSE_DOOR_CHECK");
        // With the key absent and the field still true from its initializer or initConfigure, "1"
        // is stored.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_CLOSE_DOOR_CHECK", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_CLOSE_DOOR_CHECK");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableCloseDoorCheck ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_CLOSE_DOOR_CHECK", tmp);
            }
        }
        EnableCloseDoorCheck = tmp.equals("1") ? true : false;

        /**
         * 是否开启全部预约投放
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_DROPOFF_ALL_BOOK");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_DROPOFF_ALL_BOOK", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_DROPOFF_ALL_BOOK");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableDropoffAllBook ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_DROPOFF_ALL_BOOK", tmp);
            }
        }
        EnableDropoffAllBook = tmp.equals("1") ? true : false;


        /**
         * 是否开启冷热区功能
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_HOT_COLD");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_HOT_COLD", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_HOT_COLD");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableHotAndCold ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_HOT_COLD", tmp);
            }
        }
        EnableHotAndCold = tmp.equals("1") ? true : false;

        /**
         * 是否开启员工注册功能
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FUNC_EMPLOYEE_REG");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FUNC_EMPLOYEE_REG", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FUNC_EMPLOYEE_REG");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableEmployeeReg ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FUNC_EMPLOYEE_REG", tmp);
            }
        }
        EnableEmployeeReg = tmp.equals("1") ? true : false;
        /**
         * 是否开启smartlocker控制
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_LOCKER");
        // With the key absent and the initializer unchanged, "1" is stored.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_LOCKER", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_LOCKER");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableLocker ? 1 : 0);
                IniFileHelper.setValue("ENABLE_LOCKER", tmp);
            }
        }
        EnableLocker = tmp.equals("1") ? true : false;

        /**
         * smartlocker控制端口
         */
        tmp = IniFileHelper.getCfgValue("LOCKER_PORT");
        // The field initializer is empty, but initConfigure assigns a serial device path, so the
        // stored default depends on whether initConfigure ran first.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("LOCKER_PORT", tmp);
        } else {
            tmp = IniFileHelper.getValue("LOCKER_PORT");
            if (tmp == null || tmp.equals("")) {
                tmp = lockerPort;
                IniFileHelper.setValue("LOCKER_PORT", tmp);
            }
        }
        lockerPort = tmp;

        /**
         * 是否开启硬币器
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_COIN");
        // Each device flag and its port are read as separate keys: a port is loaded even when its
        // flag is 0, and an enabled device can end up with an empty port.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_COIN", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_COIN");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableCoin ? 1 : 0);
                IniFileHelper.setValue("ENABLE_COIN", tmp);
            }
        }
        EnableCoin = tmp.equals("1") ? true : false;

        /**
         * 硬币器控制端口
         */
        tmp = IniFileHelper.getCfgValue("COIN_PORT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("COIN_PORT", tmp);
        } else {
            tmp = IniFileHelper.getValue("COIN_PORT");
            if (tmp == null || tmp.equals("")) {
                tmp = coinPort;
                IniFileHelper.setValue("COIN_PORT", tmp);
            }
        }
        coinPort = tmp;

        /**
         * 是否开启现金器
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_CASH");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_CASH", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_CASH");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableCash ? 1 : 0);
                IniFileHelper.setValue("ENABLE_CASH", tmp);
            }
        }
        EnableCash = tmp.equals("1") ? true : false;

        /**
         * 现金器控制端口
         */
        tmp = IniFileHelper.getCfgValue("CASH_PORT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("CASH_PORT", tmp);
        } else {
            tmp = IniFileHelper.getValue("CASH_PORT");
            if (tmp == null || tmp.equals("")) {
                tmp = cashPort;
                IniFileHelper.setValue("CASH_PORT", tmp);
            }
        }
        cashPort = tmp;

        /**
         * 是否开启找零机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_CHANGE");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_CHANGE", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_CHANGE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableChange ? 1 : 0);
                IniFileHelper.setValue("ENABLE_CHANGE", tmp);
            }
        }
        EnableChange = tmp.equals("1") ? true : false;

        /**
         * 找零机控制端口
         */
        tmp = IniFileHelper.getCfgValue("CHANGE_PORT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("CHANGE_PORT", tmp);
        } else {
            tmp = IniFileHelper.getValue("CHANGE_PORT");
            if (tmp == null || tmp.equals("")) {
                tmp = changePort;
                IniFileHelper.setValue("CHANGE_PORT", tmp);
            }
        }
        changePort = tmp;

        /**
         * 是否开启pos机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_POS");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_POS", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_POS");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnablePos ? 1 : 0);
                IniFileHelper.setValue("ENABLE_POS", tmp);
            }
        }
        EnablePos = tmp.equals("1") ? true : false;

        /**
         * pos机控制端口
         */
        tmp = IniFileHelper.getCfgValue("POS_PORT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("POS_PORT", tmp);
        } else {
            tmp = IniFileHelper.getValue("POS_PORT");
            if (tmp == null || tmp.equals("")) {
                tmp = posPort;
                IniFileHelper.setValue("POS_PORT", tmp);
            }
        }
        posPort = tmp;

        /**
         * 是否开启显示器
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_FRESH");
        // This flag is stored as ENABLE_FRESH and its port as FRESH_PORT.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_FRESH", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_FRESH");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableFresh ? 1 : 0);
                IniFileHelper.setValue("ENABLE_FRESH", tmp);
            }
        }
        EnableFresh = tmp.equals("1") ? true : false;

        /**
         * 显示器控制端口
         */
        tmp = IniFileHelper.getCfgValue("FRESH_PORT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("FRESH_PORT", tmp);
        } else {
            tmp = IniFileHelper.getValue("FRESH_PORT");
            if (tmp == null || tmp.equals("")) {
                tmp = freshPort;
                IniFileHelper.setValue("FRESH_PORT", tmp);
            }
        }
        freshPort = tmp;

        /**
         * 是否开启打印机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_PRINT");
        // The printer pair follows the same flag-then-port order as the other devices.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_PRINT", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_PRINT");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnablePrint ? 1 : 0);
                IniFileHelper.setValue("ENABLE_PRINT", tmp);
            }
        }
        EnablePrint = tmp.equals("1") ? true : false;

        /**
         * 打印机控制端口
         */
        tmp = IniFileHelper.getCfgValue("PRINT_PORT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("PRINT_PORT", tmp);
        } else {
            tmp = IniFileHelper.getValue("PRINT_PORT");
            if (tmp == null || tmp.equals("")) {
                tmp = printPort;
                IniFileHelper.setValue("PRINT_PORT", tmp);
            }
        }
        printPort = tmp;

        /**
         * 货币单位
         */
        tmp = IniFileHelper.getCfgValue("CURRENCY_UNIT");
        // Currency keeps the pattern of writing back the field's initializer when nothing is
        // stored.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("CURRENCY_UNIT", tmp);
        } else {
            tmp = IniFileHelper.getValue("CURRENCY_UNIT");
            if (tmp == null || tmp.equals("")) {
                tmp = currencyUnit;
                IniFileHelper.setValue("CURRENCY_UNIT", tmp);
            }
        }
        currencyUnit = tmp;

        /**
         * 是否开启指纹机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_DEPOSIT_FINGER");
        // The deposit methods are separate flags, so several can be on at once, or none.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_DEPOSIT_FINGER", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_DEPOSIT_FINGER");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableDepositFinger ? 1 : 0);
                IniFileHelper.setValue("ENABLE_DEPOSIT_FINGER", tmp);
            }
        }
        EnableDepositFinger = tmp.equals("1") ? true : false;

        /**
         * 是否开启IC机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_DEPOSIT_IC");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_DEPOSIT_IC", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_DEPOSIT_IC");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableDepositIC ? 1 : 0);
                IniFileHelper.setValue("ENABLE_DEPOSIT_IC", tmp);
            }
        }
        EnableDepositIC = tmp.equals("1") ? true : false;

        /**
         * 是否开启扫描机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_DEPOSIT_SCAN");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_DEPOSIT_SCAN", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_DEPOSIT_SCAN");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableDepositScan ? 1 : 0);
                IniFileHelper.setValue("ENABLE_DEPOSIT_SCAN", tmp);
            }
        }
        EnableDepositScan = tmp.equals("1") ? true : false;

        /**
         * 是否开启存件密码
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_DEPOSIT_PASSWORD");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_DEPOSIT_PASSWORD", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_DEPOSIT_PASSWORD");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableDepositPassword ? 1 : 0);
                IniFileHelper.setValue("ENABLE_DEPOSIT_PASSWORD", tmp);
            }
        }
        EnableDepositPassword = tmp.equals("1") ? true : false;

        /**
         * 是否开启取货码机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_DEPOSIT_PICKUPCODE");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_DEPOSIT_PICKUPCODE", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_DEPOSIT_PICKUPCODE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableDepositPickupCode ? 1 : 0);
                IniFileHelper.setValue("ENABLE_DEPOSIT_PICKUPCODE", tmp);
            }
        }
        EnableDepositPickupCode = tmp.equals("1") ? true : false;

        /**
         * 是否开启包裹IC机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_PARCEL_IC");
        // The parcel flags are independent of the deposit flags above, even where the field names
        // pair up.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_PARCEL_IC", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_PARCEL_IC");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableParcelIC ? 1 : 0);
                IniFileHelper.setValue("ENABLE_PARCEL_IC", tmp);
            }
        }
        EnableParcelIC = tmp.equals("1") ? true : false;

        /**
         * 是否开启包裹扫描机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_PARCEL_SCAN");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_PARCEL_SCAN", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_PARCEL_SCAN");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableParcelScan ? 1 : 0);
                IniFileHelper.setValue("ENABLE_PARCEL_SCAN", tmp);
            }
        }
        EnableParcelScan = tmp.equals("1") ? true : false;

        /**
         * 是否开启发件取货密码机
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_PARCEL_PASSWORD");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_PARCEL_PASSWORD", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_PARCEL_PASSWORD");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableParcelPassword ? 1 : 0);
                IniFileHelper.setValue("ENABLE_PARCEL_PASSWORD", tmp);
            }
        }
        EnableParcelPassword = tmp.equals("1") ? true : false;

        /**
         * 是否开启包裹放件码
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_PARCEL_DROPOFFCODE");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_PARCEL_DROPOFFCODE", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_PARCEL_DROPOFFCODE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableParcelDropoffCode ? 1 : 0);
                IniFileHelper.setValue("ENABLE_PARCEL_DROPOFFCODE", tmp);
            }
        }
        EnableParcelDropoffCode = tmp.equals("1") ? true : false;

        /**
         * 是否开启快递员放件密码
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_PARCEL_PASSWORDFREE");
        // This flag is stored under ENABLE_PARCEL_PASSWORDFREE.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_PARCEL_PASSWORDFREE", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_PARCEL_PASSWORDFREE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableParcelPasswordFree ? 1 : 0);
                IniFileHelper.setValue("ENABLE_PARCEL_PASSWORDFREE", tmp);
            }
        }
        EnableParcelPasswordFree = tmp.equals("1") ? true : false;

        /**
         * 客户电话号码前缀
         */
        tmp = IniFileHelper.getCfgValue("DEFAULT_MOBILE_EX");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("DEFAULT_MOBILE_EX", tmp);
        } else {
            tmp = IniFileHelper.getValue("DEFAULT_MOBILE_EX");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + defultMobilePre;
                IniFileHelper.setValue("DEFAULT_MOBILE_EX", tmp);
            }
        }
        defultMobilePre = tmp;

        /**
         * 客户超级密码前缀
         */
        tmp = IniFileHelper.getCfgValue("DEFAULT_SUPPER_PASSWORD_EX");
        // The prefix is kept as a string, so leading zeros are kept, which an int would drop.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("DEFAULT_SUPPER_PASSWORD_EX", tmp);
        } else {
            tmp = IniFileHelper.getValue("DEFAULT_SUPPER_PASSWORD_EX");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + defultSuperPwPre;
                IniFileHelper.setValue("DEFAULT_SUPPER_PASSWORD_EX", tmp);
            }
        }
        defultSuperPwPre = tmp;

        /**
         * 默认Title Text
         */
        tmp = IniFileHelper.getCfgValue("DEFAULT_TITLE");
        // The title and footer texts are stored as given; an empty getCfgValue result cannot clear
        // them, because blank values fall through to storage.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("DEFAULT_TITLE", tmp);
        } else {
            tmp = IniFileHelper.getValue("DEFAULT_TITLE");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + defultTitle;
                IniFileHelper.setValue("DEFAULT_TITLE", tmp);
            }
        }
        defultTitle = tmp;

        /**
         * 默认Footer Text
         */
        tmp = IniFileHelper.getCfgValue("DEFAULT_FOOTER_TEXT");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("DEFAULT_FOOTER_TEXT", tmp);
        } else {
            tmp = IniFileHelper.getValue("DEFAULT_FOOTER_TEXT");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + defaultFooterText;
                IniFileHelper.setValue("DEFAULT_FOOTER_TEXT", tmp);
            }
        }
        defaultFooterText = tmp;

        /**
         * stripe public key
         */
        tmp = IniFileHelper.getCfgValue("STRIPE_P_KEY");
        // This key is written into stripePKey; stripe_public_key stays as it was.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("STRIPE_P_KEY", tmp);
        } else {
            tmp = IniFileHelper.getValue("STRIPE_P_KEY");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + stripePKey;
                IniFileHelper.setValue("STRIPE_P_KEY", tmp);
            }
        }
        stripePKey = tmp;

        /**
         * 使用旧的服务器互动模式
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_LEGACY_SERVER");
        // The two legacy switches are the last keys read, so a throw anywhere earlier leaves them
        // at their previous values.
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_LEGACY_SERVER", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_LEGACY_SERVER");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableLegacyServer ? 1 : 0);
                IniFileHelper.setValue("ENABLE_LEGACY_SERVER", tmp);
            }
        }
        EnableLegacyServer = tmp.equals("1") ? true : false;

        /**
         * 使用旧的POS机互动模式
         */
        tmp = IniFileHelper.getCfgValue("ENABLE_LEGACY_POS");
        if (tmp != null && !tmp.trim().isEmpty()) {
            IniFileHelper.setValue("ENABLE_LEGACY_POS", tmp);
        } else {
            tmp = IniFileHelper.getValue("ENABLE_LEGACY_POS");
            if (tmp == null || tmp.equals("")) {
                tmp = "" + (EnableLegacyPOS ? 1 : 0);
                IniFileHelper.setValue("ENABLE_LEGACY_POS", tmp);
            }
        }
        EnableLegacyPOS = tmp.equals("1") ? true : false;

        // saveIniPara is reached only if no earlier step threw, such as the parseInt on LANGUAGE.
        IniFileHelper.saveIniPara();
    }

    /**
     * Assigns fixed values to a subset of fields in memory only, with no IniFileHelper calls.
     * Fields it does not name (for example EnableQrButton, isInitHard, EnableFrontDevice,
     * EnableLocker, adminPw, serverURL and language) keep their current values. Running it before
     * initSystemPara turns these values into the defaults stored for absent keys; running it after
     * overrides loaded settings until the next load.
     */
    public static void initConfigure() {
        onlineRun = true;
        EnableFuncKey = false;
        EnableFuncParcel = true;
        EnableFuncDesposit = false;
        EnableCustomerInfo = false;
        EnableSearchCustomer = false;
        EnableStripePayment = false;
        EnableOutstandingMoney = false;
        EnableSelectBox = false;
        EnableCloseDoorCheck = true;
        EnableDropoffAllBook = false;
        EnableHotAndCold = false;
        EnableEmployeeReg = false;

        // This is the only place in the class that gives lockerPort a non-empty value; the field
        // initializer is empty.
        lockerPort = "/dev/ttyS3";
        EnableCoin = false;
        coinPort = "";
        EnableCash = false;
        cashPort = "";
        EnableChange = false;
        changePort = "";
        EnablePos = false;
        posPort = "";
        EnableFresh = false;
        freshPort = "";
        EnablePrint = false;
        printPort = "";

        // Among the deposit methods, only scan is switched on; among the parcel methods, password
        // and scan are on.
        EnableDepositPassword = false;
        EnableDepositPickupCode = false;
        EnableDepositFinger = false;
        EnableDepositIC = false;
        EnableDepositScan = true;
        EnableParcelPassword = true;
        EnableParcelDropoffCode = false;
        EnableParcelIC = false;
        EnableParcelScan = true;
        EnableParcelPasswordFree = false;

        // Both legacy modes are turned off here.
        EnableLegacyServer = false;
        EnableLegacyPOS = false;

        // These texts match the field initializers, so calling this after initSystemPara puts the
        // built-in texts back in memory while storage keeps the loaded ones.
        defultMobilePre = "+40";
        defultSuperPwPre = "0629";
        defultTitle = "We value your time";
        defaultFooterText = "www.vendor.example";
    }
}
