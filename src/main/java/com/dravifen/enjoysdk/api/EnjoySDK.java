package com.dravifen.enjoysdk.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dravifen.enjoysdk.support.EnjoySDKSupport;
import com.dravifen.enjoysdk.transform.EnjoyApiNotSupportException;
import com.dravifen.enjoysdk.util.McPlatform;
import com.dravifen.enjoysdk.util.PropUtil;
import com.mc.android.mcethernet.McEthernetConfig;
import com.mc.android.mcethtether.ISubnetDevObserver;
import com.mc.android.mcethtether.McEthTetherConfig;
import com.mc.android.mcethtether.McEthTetherSubDev;
import com.mc.android.mchardwarestatusmanager.McCpuStatus;
import com.mc.android.mcinstall.AppRule;
import com.mc.android.mcinstall.McWhiteApp;
import com.mc.android.mcinstall.SignatureRule;
import com.mc.android.mckeepalive.McKeepAliveApp;
import com.mc.android.mcwatchdog.McWatchdogConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the platform support object. Each call is forwarded to enjoySDKSupport. For calls
 * the current version lacks, the version check throws EnjoyApiNotSupportException before the
 * support object is touched. Since version is only "V1" or "V2", a guard written as !equals("V1")
 * rejects exactly V2 devices, and !equals("V2") rejects exactly V1 devices. Methods without a
 * guard forward on both versions.
 */
public class EnjoySDK {

    /**
     * Assigned once in the constructor from McPlatform and never reassigned in this class. Every
     * forwarded call goes through it.
     */
    private EnjoySDKSupport enjoySDKSupport;

    private String TAG = "EnjoySDK";
    /**
     * This prefix is built once per instance and starts every rejection message. For example, on a
     * V1 device getEthernetDevices throws with "EnjoySDK current version is V1, not support
     * getEthernetDevices".
     */
    private String NOT_SUPPORT;
    /**
     * This holds only "V1" or "V2" and is read once in the constructor. Every later check compares
     * against this cached string rather than asking McPlatform again.
     */
    private String version;
    /**
     * Used only by getApkSignatureSHA256WithRSA to reach the package manager. None of the
     * forwarded calls read it.
     */
    private Context mContext;
    public EnjoySDK(Context context){
        mContext = context;
        // The order here matters. The support object comes first and version second. NOT_SUPPORT
        // comes last because it embeds version. Built any earlier, every rejection message would
        // read "current version is null".
        enjoySDKSupport =  McPlatform.getEnjoySDKSupport(context);
        // getEnjoyApiSupportVersion reads only a static flag on McPlatform, so it can run here
        // before the rest of the object is set up.
        version = getEnjoyApiSupportVersion();
        NOT_SUPPORT = "EnjoySDK current version is " + version + ", not support ";
    }


    /**
     * set boot animation
     * @param bmpPath
     * @return 0:success,other value:failed
     */
    public int setBootanimation(String bmpPath) throws EnjoyApiNotSupportException {
        // There is no version check here. The call forwards on both V1 and V2, and any
        // EnjoyApiNotSupportException can come only from the support object.
        return enjoySDKSupport.setBootanimation(bmpPath);
    }

    /**
     * 使用前必须使用setBootAnimation设置开机动画
     * @return 0:success,other value:failed
     */
    public int resetBootanimation() throws EnjoyApiNotSupportException {
        // Nothing here enforces the order described above. The call goes straight through even if
        // setBootanimation was never called.
        return enjoySDKSupport.resetBootanimation();
    }

    /**
     * to fit consumption motherboard
     *
     * @param start 1:start,0:shutdown
     * @param pkgName
     * @return 0:success,-1:failed
     */
    public int switchEthernet(boolean start,String pkgName) throws EnjoyApiNotSupportException {
        // On V2 the package name and the support object's result both pass through. On V1 the
        // package name is dropped and the V1 result is discarded, so this method always returns 0
        // there and a V1 failure cannot be seen from the return value.
        if (version.equals("V2")) { return enjoySDKSupport.switchEthernet(start, pkgName); }
        else { enjoySDKSupport.switchEthernet(start); return 0; }
    }

    /**
     * to fit consumption motherboard
     * @return is save as enable eth
     */
    public boolean isEthernetEnable(String pkgName) throws EnjoyApiNotSupportException {
        // The package name reaches the support object only on V2. On V1 it is ignored.
        if (version.equals("V2")) { return enjoySDKSupport.isEthernetEnable(pkgName); }
        else { return enjoySDKSupport.isEthernetEnable(); }
    }

    /**
     * get mac address
     *
     */
    public String getEthernetMacAddress(String pkgName) throws EnjoyApiNotSupportException {
        // Unlike its neighbours, this passes the package name on both versions and has no version
        // check.
        return enjoySDKSupport.getEthernetMacAddress(pkgName);
    }

    /**
     * get Ethernet device's name list
     *
     */
    public String[] getEthernetDevices() throws EnjoyApiNotSupportException {
        // V2 only. V1 has no counterpart, so the call is rejected before the support object sees
        // it.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getEthernetDevices"); }
        return enjoySDKSupport.getEthernetDevices();
    }

    /**
     * get Ethernet connect state
     *
     */
    public int getEthernetConnectState(String pkgName) throws EnjoyApiNotSupportException {
        // The package name is used only on V2. V1 calls the overload without it.
        if (version.equals("V2")) { return enjoySDKSupport.getEthernetConnectState(pkgName); }
        else { return enjoySDKSupport.getEthernetConnectState(); }
    }

    /**
     * get EthernetConfig
     *
     */
    public McEthernetConfig getMcEthernetConfig(String pkgName) throws EnjoyApiNotSupportException {
        // The same returned config type is used on both versions. Only V2 receives the package
        // name.
        if (version.equals("V2")) { return enjoySDKSupport.getMcEthernetConfig(pkgName); }
        else { return enjoySDKSupport.getMcEthernetConfig(); }
    }

    /**
     * set EthernetConfig
     *
     */
    public int setEthernetConfig(McEthernetConfig ethernetConfig,String pkgName) throws EnjoyApiNotSupportException {
        // The same config object is passed on both versions. Only V2 also receives the package
        // name.
        if (version.equals("V2")) { return enjoySDKSupport.setEthernetConfig(ethernetConfig, pkgName); }
        else { return enjoySDKSupport.setEthernetConfig(ethernetConfig); }
    }

    /**
     * register subnetDevObserver
     *
     */
    public void registerObserver(ISubnetDevObserver listener,String pkgName) throws EnjoyApiNotSupportException {
        // Register and unregister dispatch the same way. Keep them in step so a V1 listener is
        // removed through the V1 overload.
        if (version.equals("V2")) { enjoySDKSupport.registerObserver(listener, pkgName); }
        else { enjoySDKSupport.registerObserver(listener); }
    }

    /**
     * unregister subnetDevObserver
     *
     */
    public void unregisterObserver(ISubnetDevObserver listener,String pkgName) throws EnjoyApiNotSupportException {
        // This must mirror registerObserver's dispatch. On V1 the package name is ignored in both
        // methods.
        if (version.equals("V2")) { enjoySDKSupport.unregisterObserver(listener, pkgName); }
        else { enjoySDKSupport.unregisterObserver(listener); }
    }

    /**
     * to fit consumption motherboard
     *
     * @param enable is true enable tether, false disableTether
     * @param pkgName
     * @return 0:success,-1:failed
     */
    public int enableEthTether(boolean enable,String pkgName) throws EnjoyApiNotSupportException {
        // On V1 the call takes a second boolean that is always true here, alongside enable. The
        // package name is used only on V2.
        if (version.equals("V2")) { return enjoySDKSupport.enableEthTether(enable, pkgName); }
        else { return enjoySDKSupport.enableEthTether(enable, true); }
    }

    /**
     * get eth tether switch
     *
     */
    public int getEthTetherState(String pkgName) throws EnjoyApiNotSupportException {
        // The package name is used only on V2.
        if (version.equals("V2")) { return enjoySDKSupport.getEthTetherState(pkgName); }
        else { return enjoySDKSupport.getEthTetherState(); }
    }

    /**
     * set EthTetherConfig
     *
     */
    public int setEthTetherConfig(McEthTetherConfig ethernetConfig, String pkgName) throws EnjoyApiNotSupportException {
        // The package name is used only on V2. The config object is passed unchanged on both
        // versions.
        if (version.equals("V2")) { return enjoySDKSupport.setEthTetherConfig(ethernetConfig, pkgName); }
        else { return enjoySDKSupport.setEthTetherConfig(ethernetConfig); }
    }

    /**
     * get EthTetherConfig
     *
     */
    public McEthTetherConfig getEthTetherConfig(String pkgName) throws EnjoyApiNotSupportException {
        // The package name is used only on V2.
        if (version.equals("V2")) { return enjoySDKSupport.getEthTetherConfig(pkgName); }
        else { return enjoySDKSupport.getEthTetherConfig(); }
    }

    /**
     * EthTetherDestination
     *
     */
    public String[] getEthTetherDestinations() throws EnjoyApiNotSupportException {
        // V2 only.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getEthTetherDestinations."); }
        return enjoySDKSupport.getEthTetherDestinations();
    }

    /**
     * select the eth device which comes in
     *
     */
    public int selectEthTetherFrom(int from) throws EnjoyApiNotSupportException {
        // V1 only. The tether source selection, its getter and the persistence query have no V2
        // form here.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "selectEthTetherFrom."); }
        return enjoySDKSupport.selectEthTetherFrom(from);
    }

    /**
     * getEthTetherFrom e.g:ap0,rndis0,eth0
     *
     */
    public int getEthTetherFrom() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getEthTetherFrom."); }
        return enjoySDKSupport.getEthTetherFrom();
    }

    /**
     * is tether persistent
     *
     */
    public boolean isEthTetherPersistent() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isEthTetherPersistent."); }
        return enjoySDKSupport.isEthTetherPersistent();
    }

    /**
     * get SubDevList
     *
     */
    public List<McEthTetherSubDev> getEthSubDevList(String pkgName) throws EnjoyApiNotSupportException {
        // Both versions return the same list type. Only V2 receives the package name.
        if (version.equals("V2")) { return enjoySDKSupport.getEthSubDevList(pkgName); }
        else { return enjoySDKSupport.getEthSubDevList(); }
    }

    /**
     * add tether bridge lans
     *
     */
    public int addBrLans(String[] eths) throws EnjoyApiNotSupportException {
        // The three bridge LAN calls below are V2 only. The array is forwarded as given, with no
        // null or empty check here.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addBrLans."); }
        return enjoySDKSupport.addBrLans(eths);
    }

    /**
     * del tether bridge lans
     *
     */
    public int delBrLans(String[] eths) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "delBrLans."); }
        return enjoySDKSupport.delBrLans(eths);
    }

    /**
     * get tether bridge lans
     *
     */
    public String[] getBrLans() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getBrLans."); }
        return enjoySDKSupport.getBrLans();
    }

    /**
     * get all Eths and WLans
     *
     */
    public String[] getAllEthsAndWLans() throws EnjoyApiNotSupportException {
        // V2 only.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getAllEthsAndWLans."); }
        return enjoySDKSupport.getAllEthsAndWLans();
    }

    /**
     * to fit consumption motherboard
     *
     * @return factoryInfo String
     */
    public String getFactoryInfo() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFactoryInfo();
    }

    /**
     * get product info
     *
     * @return productInfo String
     */
    public String getProductInfo() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getProductInfo();
    }

    /**
     * get specialInfo
     *
     * @return specialInfo String
     */
    public String getSpecialInfo() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getSpecialInfo();
    }

    /**
     * get cpu info
     *
     * @return cpuInfo String
     */
    public String getCpuTypeInfo() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getCpuTypeInfo();
    }

    /**
     * get cpu Serial info to get cpu uuid
     *
     * @return getCpuSerial String
     */
    public String getCpuSerial() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getCpuSerial();
    }

    /**
     * get android version string
     *
     * @return Android verrsion info String
     */
    public String getAndroidVersionInfo() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getAndroidVersionInfo();
    }

    /**
     *get Platform version info to get and check apkVersion with it
     * @return platform version name
     */
    public String getPlatformVersionInfo() throws EnjoyApiNotSupportException {
        // V2 only.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getPlatformVersionInfo"); }
        return enjoySDKSupport.getPlatformVersionInfo();
    }

    /**
     * get system version info
     *
     * @return SytemVersionInfo String
     */
    public String getSystemVersion() throws EnjoyApiNotSupportException {
        // V1 devices are sent to getFirmwareVersion and getFirmwareVersionCode. Those are guarded
        // as V1 only, so exactly one of the two families works on any device.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getSystemVersion" +
                ", please use V1 method( getFirmwareVersion + getFirmwareVersionCode )"); }
        return enjoySDKSupport.getSystemVersion();
    }

    /**
     * get boot version info
     *
     * @return BootVersionInfo String
     */
    public String getBootVersion() throws EnjoyApiNotSupportException {
        // V2 only, part of the same family as getSystemVersion.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getBootVersion"); }
        return enjoySDKSupport.getBootVersion();
    }

    /**
     * get oem version info
     *
     * @return oemVersionInfo String
     */
    public String getOemVersion() throws EnjoyApiNotSupportException {
        // V2 only, part of the same family as getSystemVersion.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getOemVersion"); }
        return enjoySDKSupport.getOemVersion();
    }

    /**
     * get firmware version info
     *
     * @return FirmwareVersion String
     */
    public String getFirmwareVersion() throws EnjoyApiNotSupportException {
        // V1 only. This mirrors the V2 family named in the message.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getFirmwareVersion" +
                ", please use V2 method( getSystemVersion + getBootVersion + getOemVersion )"); }
        return enjoySDKSupport.getFirmwareVersion();
    }

    /**
     * get firmware version code info
     *
     * @return FirmwareVersionCode int
     */
    public int getFirmwareVersionCode() throws EnjoyApiNotSupportException {
        // V1 only, paired with getFirmwareVersion.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getFirmwareVersionCode" +
                ", please use V2 method( getSystemVersion + getBootVersion + getOemVersion )"); }
        return enjoySDKSupport.getFirmwareVersionCode();
    }

    /**
     *  set serial number info
     *
     * @param code the number want to be set
     */
    public boolean setSerialNo(String code) throws EnjoyApiNotSupportException {
        // V1 only. The code string is forwarded without any format check here.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "setSerialNo."); }
        return enjoySDKSupport.setSerialNo(code);
    }

    /**
     * compatible Old Version HardwareKeyBoard
     *
     * @param setKeyboard if Compatible the board
     * @return 0:success, other: failed
     */
    public int compatibleHardwareKeyBoard(boolean setKeyboard) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.compatibleHardwareKeyBoard(setKeyboard);
    }

    /**
     * check if compatible Old Version HardwareKeyBoard
     *
     * @return true if compatible Old Version HardwareKeyBoard
     */
    public boolean isHardwareBoardCompatible() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isHardwareBoardCompatible();
    }

    /**
     * get CpuStatus
     *
     * @return McCpuStatus
     */
    public McCpuStatus getCPUStatus() throws EnjoyApiNotSupportException {
        // V1 returns the support object's own status object. V2 builds one from two separate
        // reads, so usage and temperature are not taken in a single call.
        if (version.equals("V1")) { return enjoySDKSupport.getCPUStatus(); }
        else {
            float cpuUsage = enjoySDKSupport.getCpuUsage();
            float cpuTemperature = enjoySDKSupport.getCpuTemperature();
            // The constructor takes temperature first and usage second. Both are floats, so
            // swapping them would still compile but would mix the two values.
            return new McCpuStatus(cpuTemperature, cpuUsage);
        }
    }

    /**
     * getUpTime ms
     *
     * @return upTime
     */
    public long getUpTime() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getUpTime();
    }

    /**
     * set max temperature to Start fan
     * default: 60 degree
     *
     * @param maxTemperature to start fan
     */
    public int setFanStartTemperature(int maxTemperature) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setFanStartTemperature(maxTemperature);
    }

    /**
     * get max temperature to Start fan
     *
     * default: 60 degree
     * @return start temperature
     */
    public int getFanStartTemperature() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFanStartTemperature();
    }

    /**
     * set max temperature to shutdown fan
     * default: 30 degree
     *
     * param maxTemperature to stop fan
     */
    public int setFanStopTemperature(int maxTemperature) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setFanStopTemperature(maxTemperature);
    }

    /**
     * get max temperature to stop fan
     *
     * default: 30 degree
     * @return stop temperature
     */
    public int getFanStopTemperature() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFanStopTemperature();
    }

    /**
     * get fanStatus
     *
     * @return 0 fan was shutdown, 1 fan was opened, -1 get failed
     */
    public int getFanStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFanStatus();
    }

    /**
     * get fanStatus
     *
     * @return 0 fan was shutdown, 1 fan was opened, -1 get failed, 2:not support this method
     */
    public int getFanNormallyStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFanNormallyStatus();
    }

    /**
     * setFanNormallySwitch
     *
     * @param status: true, open; false: shutdown.
     * @return 0 fan success, -1 set failed, 2:not support this method
     */
    public int setFanNormallySwitch(boolean status) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setFanNormallySwitch(status);
    }

    /**
     * openFan
     *
     */
    public int setFanSwitch(boolean status) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setFanSwitch(status);
    }

    /**
     * set launcher package name
     *
     * @param packageName, start the launcher package name
     * @return 0 success, -1: failed
     */
    public int setHomePackage(String packageName) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setHomePackage(packageName);
    }

    /**
     * get launcher package name
     *
     * @return launcher packageName
     */
    public String getHomePackage() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getHomePackage();
    }

    /**
     * start launcher
     *
     */
    public int startRawLauncher() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.startRawLauncher();
    }

    /**
     * get the current network sequence
     */
    public int[] getNetworkSequence() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getNetworkSequence();
    }

    /**
     * set a sequence for the network
     * @param networks a describe array from high priority to low level
     * @return network high priorities list without WIFI_RULE(useless), if error return a empty list const EMPTY_NETWORK_LIST = [0,0,0]
     * if get failed return ERROR_NETWORK_LIST = [-1,-1,-1]
     */
    public int[] setNetworkPriority(String[] networks) throws EnjoyApiNotSupportException {
        // V2 replaces the whole order from an array. The V1 counterpart, changeNetworkPriority,
        // moves one entry from one index to another.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "setNetworkPriority, please use changeNetworkPriority"); }
        return enjoySDKSupport.setNetworkPriority(networks);
    }

    /**
     * change network priority, drag the old index and change to new index
     * note:if fromIndex and toIndex are both error return null
     *
     * @param oldIndex the index of the network
     * @param newIndex the index of the network
     * @return network high priorities list without WIFI_RULE(useless), if error return a empty list const EMPTY_NETWORK_LIST = [0,0,0]
     * if get failed return ERROR_NETWORK_LIST = [-1,-1,-1];
     */
    public int[] changeNetworkPriority(int oldIndex,int newIndex) throws EnjoyApiNotSupportException {
        // V1 only. The indexes are forwarded without a range check here.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "changeNetworkPriority, please use setNetworkPriority"); }
        return enjoySDKSupport.changeNetworkPriority(oldIndex, newIndex);
    }

    /**
     * setup network coexistence switch
     * true: all network connection state effective
     * false: only high priority network effective
     */
    public int netCoexistenceSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.netCoexistenceSwitch(enable);
    }

    /**
     * get network coexistence switch state
     * true: all network connection state effective
     * false: only high priority network effective
     */
    public boolean getNetCoexistenceState() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getNetCoexistenceState();
    }

    /**
     * entering the sleep state
     */
    public int goToSleep() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.goToSleep();
    }

    /**
     * wake up from the sleep state
     */
    public int wakeUp() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.wakeUp();
    }

    /**
     * restart the computer
     *
     */
    public int reboot() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.reboot();
    }

    /**
     * shutdown the computer
     * @param confirm if need confirm
     */
    public int shutdown(boolean confirm) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.shutdown(confirm);
    }

    /**
     * the brightness of the screen
     * @param value 1~255: 255 as the brightest
     */
    public int setScreenBrightness(int value) throws EnjoyApiNotSupportException {
        // There is no range check here. Values outside 1..255 reach the support object unchanged.
        return enjoySDKSupport.setScreenBrightness(value);
    }

    /**
     * switch the touch wake up states
     * @return 1: open; -1:false
     */
    public int setTouchWake(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setTouchWake(enable);
    }

    /**
     * get the touch wake up states
     * @return -1: failed, 0:close, 1: open
     */
    public int getTouchWakeStatu() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getTouchWakeStatu();
    }

    /**
     * Open Timed Touch Wake
     *
     * note:require Manual Configuration Battery Mode
     *
     * @return 0: success, return describe is failed
     */
    public int setTimedTouchWake(boolean isOpen) throws EnjoyApiNotSupportException {
        // The whole timed touch wake family below is V1 only.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "setTimedTouchWake"); }
        return enjoySDKSupport.setTimedTouchWake(isOpen);
    }

    /**
     * @param startTime the open time for the first time (hour：minute：second)
     * @param endTime  the shutdown time (if current time < endTime, will shutdown the computer
     *         if open touch wake), if endTime < startTime, the period of open touch wake will be in anther day
     * @param isOpen  open/close touch wake for the first time
     *
     * note:require Manual Configuration Battery Mode
     * create more time slots, default slot will be overlaid
     *
     * @return 0: success, return describe is failed
     */
    public int addScheduleToTouchWake(String startTime,String endTime,boolean isOpen) throws EnjoyApiNotSupportException {
        // The time strings are forwarded as given. No parsing or start-before-end check happens
        // here.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addScheduleToTouchWake"); }
        return enjoySDKSupport.addScheduleToTouchWake(startTime, endTime, isOpen);
    }

    /**
     *
     * @param startTime the open time for the first time (hour：minute：second)
     * @param endTime  the shutdown time
     * @param isOpen  open/close touch wake for the first time
     *
     * note:create more time slots, default slot will be overlaid,
     *      during the period endTime will not shutdown the computer
     *      until the next time slot effective
     *
     * @return 0: success, return describe is failed
     */
    public int deleteScheduleToTouchWake(String startTime,String endTime,boolean isOpen) throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "deleteScheduleToTouchWake"); }
        return enjoySDKSupport.deleteScheduleToTouchWake(startTime, endTime, isOpen);
    }

    /**
     * cancel Timed Touch Wake
     * @return 0: success, return describe is failed
     */
    public int cancleTimedTouchWake() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "cancleTimedTouchWake"); }
        return enjoySDKSupport.cancleTimedTouchWake();
    }

    /**
     * get Timed Touch Wake state
     * @return 0: success, return describe is failed
     */
    public int getTimedTouchWakeState() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getTimedTouchWakeState"); }
        return enjoySDKSupport.getTimedTouchWakeState();
    }

    /**
     *   @return 1: open, >0:...
     */
    public int getTimedTouchWakeEnable() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getTimedTouchWakeEnable"); }
        return enjoySDKSupport.getTimedTouchWakeState();
    }

    /**
     * open manual config battery
     *
     * @param open
     * @return 0: success
     */
    public int openManualConfigBattery(boolean open) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.openManualConfigBattery(open);
    }

    /**
     * get manual config battery state
     *
     * @return 1: setting open
     */
    public int getManualConfigBatteryState() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getManualConfigBatteryState();
    }

    /**
     * update battery info
     * @return 0：success, 1：the setting state is close
     */
    public int updateBatteryInfo() throws EnjoyApiNotSupportException {
        // V2 only. The other battery calls forward on both versions.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "updateBatteryInfo"); }
        return enjoySDKSupport.updateBatteryInfo();
    }

    /**
     * set battery level
     * default: 0
     * @return 0: success
     */
    public int setBatteryLevel(int level) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setBatteryLevel(level);
    }

    /**
     * set battery state
     * default: 0
     * @return 0: success
     */
    public int setBatteryState(int state) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setBatteryState(state);
    }

    /**
     * set battery thresholdvalue
     * default: 0
     * @return 0: success
     */
    public int setBatteryThresholdvalue(int value) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setBatteryThresholdvalue(value);
    }

    /**
     * set battery warning
     * default: 0
     * @return 0: success
     */
    public int setBatteryWarning(boolean isEnable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setBatteryWarning(isEnable);
    }

    /**
     * get battery level
     * default: 0
     * @return battery level
     */
    public int getBatteryLevel() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getBatteryLevel();
    }

    /**
     * get battery state
     * default: 0
     * @return battery state
     */
    public int getBatteryState() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getBatteryState();
    }

    /**
     * get battery thresholdvalue
     * default: 0
     * @return battery thresholdvalue
     */
    public int getBatteryThresholdvalue() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getBatteryThresholdvalue();
    }

    /**
     * get battery warning enable state
     * default: 0
     * @return battery warning enable
     */
    public int getBatteryWarning() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getBatteryWarning();
    }

    /**
     * @param dr 0~3E
     * @return 0: success
     */
    public int setSystemRotation(int dr) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setSystemRotation(dr);
    }

    /** setSystemRotation DR_0
     */
    public int getSystemRotation() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getSystemRotation();
    }

    /**
     * @param dr 0~3
     * afterSetDisplayRotation, you must close rotation and open it
     * @return 0: success
     */
    public int setDisplayRotation(int dr) throws EnjoyApiNotSupportException {
        // Display rotation is V1 only, while system and vice rotation forward on both versions.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "setDisplayRotation"); }
        return enjoySDKSupport.setDisplayRotation(dr);
    }

    /** setDisplayRotation DR_0
     */
    public int getDisplayRotation() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getDisplayRotation"); }
        return enjoySDKSupport.getDisplayRotation();
    }

    /**
     * @param dr DR_0~3E
     * @return 0: success
     * note:"If the touch device and screen have set different rotation angles, the touch will be misaligned. This method can reset the rotation angle of the touch device."
     */
    public int setViceRotation(int dr) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setViceRotation(dr);
    }

    /**  setViceRotation DR_0
     * @return current Rotation
     * note:"If the touch device and screen have set different rotation angles, the touch will be misaligned. This method can reset the rotation angle of the touch device."
     */
    public int getViceRotation() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getViceRotation();
    }

    /**
     *  enableFullVice full=true full，full=false part
     *  vice: Touch Device
     * @return false~true
     */
    public boolean isViceFull() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isViceFull();
    }

    /**
     *  enableFullVice full=true full，full=false part
     * vice: Touch Device
     * @return 0: success
     */
    public int setViceFull(boolean full) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setViceFull(full);
    }

    /**
     * secure password situation
     * if you want to know if exists secure password need call function
     * comes as this way：int haspass = getSecurePasswdStatus();
    if (haspass > 0)
     * {
     * //to do exists secure password
    }
     * @return 0: not set, 1: set; other the system setting happens error
     */
    public int getSecurePasswdStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getSecurePasswdStatus();
    }

    /**
     * setup secre password
     * if you want to setup secure password need call function
     * comes as this way：int result = setSecurePasswd(old_pwd, new_passwd);
    if (result > 0) {
        switch (result) {
            case 1:
//old_passwd may be set with wrong value
                break;
            case 2:
//passwd illegal

                break;
            default:
//other wrong reason happens
                break;
        }
    }
     *
     * @param oldPasswd: if you want to setup secure password first time just completed the newPasswd,
     *                 and oldPasswd canot be null
     * @param newPasswd: passwd is limited only with figure and the length canot larger than 32
     * @return 0: success, 1：old_passwd error, 2: passwd illegal

     */
    public int setSecurePasswd(String oldPasswd,String newPasswd) throws EnjoyApiNotSupportException {
        // The password rules in the comment above, digits only and at most 32 characters, are not
        // checked here. The support object decides and reports them in its return code.
        return enjoySDKSupport.setSecurePasswd(oldPasswd, newPasswd);
    }

    /**
     * if you want to reset secure password， need met three conditions as below：
     *
     * - system nad secure password first time verifiable
     * - set a new secure password
     * - input the legal old secure password
     * @param oldPasswd: secure password reset with the old secure password parameter,
     *                       the length canot larger than 32
     * @return 0: success, 1：the secure password input is not legal, 2: the passwd illegal
     */
    public int resetSecurePasswd(String oldPasswd) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.resetSecurePasswd(oldPasswd);
    }

    /**
     * regist secure program，need open secure app if you want to reopen other secure app
     * app ruinning in front may set registSafeProgram，then don't reopen or call registSafeProgram to change app name
     * @param pkgName the other package name
     * @return 0: success
     */
    public int registSafeProgram(String pkgName) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.registSafeProgram(pkgName);
    }

    /**
     * //unregist secure program，need call to unregist program when the secure app finish，avoid other secure app canot start
     * @return 0: success
     */
    public int unregistSafeProgram() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.unregistSafeProgram();
    }

    /**
     * check if self is secure app，if true，set securePasswdcheckMethod to true,have session staring third-party and release apk can call
     * @return  true, false
     */
    public boolean checkSafeProgramOfSelf() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.checkSafeProgramOfSelf();
    }

    /**
     * set statusBar show status
     *
     * @param isShow true: show, false: not show
     */
    public int setStatusBarShowStatus(boolean isShow) throws EnjoyApiNotSupportException {
        // V2 uses a persistent setter, while V1 falls back to temporarilySwitchStatusBar. The
        // returned code means whatever the chosen support method reports.
        if (version.equals("V2")) { return enjoySDKSupport.setStatusBarShowStatus(isShow); }
        else { return enjoySDKSupport.temporarilySwitchStatusBar(isShow); }
    }

    /**
     * get statusBar show status
     *
     * note: only get the software implementation of the status bar,
     *   if get failed not include the hardware implemention of the nebba(func)
     *
     * @return 0:not show, 1: show, other values: failed
     */
    public int getStatusBarShowStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getStatusBarShowStatus();
    }

    /**
     * @param status 0x000 None,0x100 Up,0x200 Down,0x400 Right,0x800 Left
     */
    public int setNavigationBarShowStatus(int status) throws EnjoyApiNotSupportException {
        // On V1 the int flags are reduced to one boolean, and only a status of exactly 1 turns the
        // bar on. Every other value, including the 0x100-style flags listed above, becomes false
        // there.
        if (version.equals("V2")) { return enjoySDKSupport.setNavigationBarShowStatus(status); }
        else { return enjoySDKSupport.temporarilySwitchNavigation(status == 1);}
    }

    /**
     * set navigator bar enable :0 disable navigator bar, 1 default navigator bar, 2 overwrite launcher app, 3 partial overwrite navigator bar
     *
     * @param isOverride true: open, false：close
     * @return 0:success, other:failed
     */
    public int switchStatusBarAndNavigationOverwrite(boolean isOverride) throws EnjoyApiNotSupportException {
        // V1 only. V2 callers are sent to the two separate show-status setters.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "switchStatusBarAndNavigationOverwrite" +
                ", please use setNavigationBarShowStatus and setStatusBarShowStatus"); }
        return enjoySDKSupport.switchStatusBarAndNavigationOverwrite(isOverride);
    }

    /*
     * get Navigation show status
     */
    public int getNavigationShowStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getNavigationShowStatus();
    }

    /** reboot the system 重启生效
     */
    public int disableStatusBarItem(int mask) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.disableStatusBarItem(mask);
    }

    /**
     *set outdoor model enable
     * @param for_button_enable true:outdoor and open button backboard, false: outdoor
     */
    public int setOutdoorMode(boolean for_button_enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setOutdoorMode(for_button_enable);
    }

    /**
     * getOutdoorModeSwitchStatus
     * @return 0: default, 1: KEYBOARD_BYPASS, other: failed
     */
    public int getOutdoorModeSwitchStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getOutdoorModeSwitchStatus();
    }

    /**
     * automatic loading time 1:use auto, 0:not use auto，return 0:success, other:failed
     *
     * @param isAuto true：open，false ：not open
     * @return 0:success, other: failed
     */
    public int switchAutoDateAndTime(boolean isAuto) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.switchAutoDateAndTime(isAuto);
    }

    /**
     * automatic loading time zone 1:use auto, 0:not use auto，return 0:success, other:failed
     *
     * @param isAuto true：open，false ：not open
     * @return 0:success, other: failed
     */
    public int switchAutoTimeZone(boolean isAuto) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.switchAutoTimeZone(isAuto);
    }

    /**
     *
     * @param ft 1:first value,2:sencond value
     * @return 0：success, -1：setting failed
     */
    public int setTimeFormat(int ft) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setTimeFormat(ft);
    }

    /**
     *
     * @return 0:success, system need reboot
     */
    public int setTime(int hour,int minute,int second,int milSecond) throws EnjoyApiNotSupportException {
        // The fields are forwarded without range checks.
        return enjoySDKSupport.setTime(hour, minute, second, milSecond);
    }

    /**
     *
     * @return 0:success, -1:failed
     */
    public int setDate(int year,int month,int day) throws EnjoyApiNotSupportException {
        // The fields are forwarded without range checks.
        return enjoySDKSupport.setDate(year, month, day);
    }

    /**
     * such as GMT
     * @param timeZone TimeZone.getID()
     */
    public int setTimeZone(String timeZone) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setTimeZone(timeZone);
    }

    /**
     *
     * check ServerAddressAvailable
     *
     * @param serverAddress the ntp server address
     * @param timeout time out
     * @return true, false
     */
    public boolean checkNtpServerAddressAvailable(String serverAddress,long timeout) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.checkNtpServerAddressAvailable(serverAddress, timeout);
    }

    /**
     *set the ntp server address and setup the time out time 时间刷新生效
     * @param serverAddress the ntp server address
     * @param timeout time out ms
     * @return 0:success, other：failed
     */
    public int setNtpServerAddress(String serverAddress,long timeout) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setNtpServerAddress(serverAddress, timeout);
    }

    /**
     * //use auto time
     * @return 1:auto, 0:not auto，other:-1
     */
    public boolean isAutoDateAndTime() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isAutoDateAndTime();
    }

    /**
     *
     * use auto timezone
     * @return 1:auto, 0:not auto，other:-1
     */
    public boolean isAutoTimeZone() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isAutoTimeZone();
    }

    /**
     * get current time format
     * @return 1:first value,2:sencond value，-1：failed
     */
    public int getCurrentTimeFormat() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getCurrentTimeFormat();
    }

    /**
     * get ntp server address
     *
     * @return ntp server address
     */
    public String getNtpServerAddressInUse() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getNtpServerAddressInUse();
    }

    /**
     * get ntp timeout
     *
     * @return ntp timeout
     */
    public long getNtpTimeout() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getNtpTimeout();
    }

    /**
     * init sdk
     *
     * @return 0：success，-1：already inited, other：failed
     */
    public int init() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.init();
    }

    /**
     * if init success
     *
     * @return true，false
     */
    public boolean isInited() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isInited();
    }

    /**
     * kick watchdog
     * @return  0：success，other：failed.
     */
    public int kick() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.kick();
    }

    /**
     * get watchdog supported timeout
     * @return arrays include timeout value
     */
    public int[] getSupportTimeOut() throws EnjoyApiNotSupportException {
        // Watchdog timeout calls are V2 only, while init, kick and close forward on both versions.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getSupportTimeOut"); }
        return enjoySDKSupport.getSupportTimeOut();
    }

    /**
     * set watchdog timeout
     * @param value e.g.120
     * @return 0：success，other：failed.
     */
    public int setTimeout(int value) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "setTimeout"); }
        return enjoySDKSupport.setTimeout(value);
    }

    /**
     * close watchdog
     *
     * @return 0：success，other：failed.
     */
    public int close() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.close();
    }

    /**
     * get watchdog timeout
     *@return 0：success，other：failed.
     */
    public int getTimeout() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getTimeout"); }
        return enjoySDKSupport.getTimeout();
    }

    /**
     * setting watchdog attributes
     * @param config config for new attributes
     * @return 0：success，other：failed.
     */
    public int setConfig(McWatchdogConfig config) throws EnjoyApiNotSupportException {
        // V1 only. V2 configures the watchdog through setTimeout instead.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "setConfig"); }
        return enjoySDKSupport.setConfig(config);
    }

    /**
     * get watchdog attributes
     * @return attributes
     */
    public McWatchdogConfig getConfig() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getConfig"); }
        return enjoySDKSupport.getConfig();
    }

    /**
     * set white switch
     * @param enable switch on or off
     * @return on is 1, off is -1
     */
    public int whiteRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        // V2 uses the rule-based switch and V1 the list switch. The return code comes from
        // whichever one runs.
        if (version.equals("V2")) { return enjoySDKSupport.whiteRulesSwitch(enable); }
        else { return enjoySDKSupport.whiteListSwitch(enable); }
    }

    /**
     * add in white list
     * @param whiteList add in list
     * @return 1:success, other:failed,
     */
    public int addWhiteList(ArrayList<McWhiteApp> whiteList) throws EnjoyApiNotSupportException {
        // V1 only. V2 callers use addWhiteRules with an AppRule instead of a list.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addWhiteList, please use addWhiteRules"); }
        return enjoySDKSupport.addWhiteList(whiteList);
    }

    /**
     * add in white AppRule list
     * @param rule add in rule
     * @return all white rules list
     */
    public ArrayList<AppRule> addWhiteRules(AppRule rule) throws EnjoyApiNotSupportException {
        // V2 only. This returns the full rule list rather than a status code.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addWhiteRules, please use addWhiteList"); }
        return enjoySDKSupport.addWhiteRules(rule);
    }

    /**
     * remove some white app plz use version V2 method for enhance
     * @param whiteList remove from white list
     * @return 1:success, other：failed
     */
    public int removeWhiteList(ArrayList<McWhiteApp> whiteList) throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "removeWhiteList, please use removeWhiteRules"); }
        return enjoySDKSupport.removeWhiteList(whiteList);
    }

    /**
     * remove white rule list
     * @param rule remove from white rulelist
     * @return the copy of removed white rule list.
     */
    public ArrayList<AppRule> removeWhiteRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "removeWhiteRules, please use removeWhiteList"); }
        return enjoySDKSupport.removeWhiteRules(rule);
    }

    /**
     * get the white list
     * @return the white list
     */
    public ArrayList<McWhiteApp> getWhiteList() throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getWhiteList"); }
        return enjoySDKSupport.getWhiteList();
    }

    /**
     * get the white rule list
     * @return the white rule list
     */
    public ArrayList<AppRule> getWhiteRules() throws EnjoyApiNotSupportException {
        // V2 only.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + ", please use getWhiteRules"); }
        return enjoySDKSupport.getWhiteRules();
    }

    /**
     * to judge if the white list open or not, by the function of SwitchRulesEnable
     * @return white list is open or not
     */
    public boolean isEnableWhiteRules() throws EnjoyApiNotSupportException {
        // V2 asks the rule store and V1 asks the list store, so both report whether filtering is
        // on for the current version.
        if (version.equals("V2")) { return enjoySDKSupport.isEnableWhiteRules(); }
        else { return enjoySDKSupport.isEnable(); }
    }

    /**
     * judge the app is allowed to install or not, by the function of addWhiteRules
     * @param pkgName: the app's package name
     * @return the packages is allowed to install or not
     */
    public boolean isInstallAllow(String pkgName) throws EnjoyApiNotSupportException {
        // The per-package install queries below are all V1 only.
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isInstallAllow"); }
        return enjoySDKSupport.isInstallAllow(pkgName);
    }

    /**
     * judge the app is allowed to uninstall or not, by the function of addWhiteRules
     * @param pkgName: the app's package name
     * @return the packages is allowed to uninstall or not
     */
    public boolean isUninstallAllow(String pkgName) throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isUninstallAllow"); }
        return enjoySDKSupport.isUninstallAllow(pkgName);
    }

    /**
     * judge the app could open or not after install automatically, by the function of addWhiteRules
     * @param pkgName: the app's package name
     * @return the packages could open or not after install automatically
     */
    public boolean isOpenAfterInstall(String pkgName) throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isOpenAfterInstall"); }
        return enjoySDKSupport.isOpenAfterInstall(pkgName);
    }

    /**
     * judge the installation of the app is in the black list, white list or no list
     * @param pkgName: the app's package name
     * @return get the installation mode -1:other,0:registed black list ,1:registed white list,2:not registed
     */
    public int getInstallMode(String pkgName) throws EnjoyApiNotSupportException {
        if (!version.equals("V1")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getInstallMode"); }
        return enjoySDKSupport.getInstallMode(pkgName);
    }

    /**
     * clear white rule list
     * @return return 1:success, other:failed
     */
    public int clearWhiteRules() throws EnjoyApiNotSupportException {
        // V2 only.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "clearWhiteRules"); }
        return enjoySDKSupport.clearWhiteRules();
    }

    /**
     * black rules switch
     * @param enable enable rule
     * @return return 1:success, other:failed
     */
    public int blackRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        // Each V2 rule family below, covering black, not-uninstall, silent install, auto start and
        // signature rules, offers the same set of calls: switch, add, remove, isEnable, clear and
        // get. All of them are rejected on V1.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "blackRulesSwitch"); }
        return enjoySDKSupport.blackRulesSwitch(enable);
    }

    /**
     * add black rule list
     * @param rule black rule list
     * @return return black rule list if success, return null if failed
     */
    public ArrayList<AppRule> addBlackRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addBlackRules"); }
        return enjoySDKSupport.addBlackRules(rule);
    }

    /**
     * remove black rule list
     * @param rule remove from black rule list
     * @return return black rule list if success, return null if failed
     */
    public ArrayList<AppRule> removeBlackRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "removeBlackRules"); }
        return enjoySDKSupport.removeBlackRules(rule);
    }

    /**
     * get black rule list
     * @return return black rule list if success, return null if failed
     */
    public ArrayList<AppRule> getBlackRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getBlackRules, please use V1 method"); }
        return enjoySDKSupport.getBlackRules();
    }

    /**
     * is enable black rules
     * @return return black rule is enable or disable
     */
    public boolean isEnableBlackRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isEnableBlackRules, please use V1 method"); }
        return enjoySDKSupport.isEnableBlackRules();
    }

    /**
     * clear black rule list
     * @return return 1:success, other:failed
     */
    public int clearBlackRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "clearBlackRules, please use V1 method"); }
        return enjoySDKSupport.clearBlackRules();
    }

    /**
     * not uninstall list enable or disable
     * @param enable enable rule
     * @return return 1:success, other:failed
     */
    public int notUninstallRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "notUninstallRulesSwitch, please use V1 method"); }
        return enjoySDKSupport.notUninstallRulesSwitch(enable);
    }

    /**
     * add not uninstall rule list
     * @param rule not uninstall rule
     * @return return not uninstall rule list if success, return null if failed
     */
    public ArrayList<AppRule> addNotUninstallRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addNotUninstallRules, please use V1 method"); }
        return enjoySDKSupport.addNotUninstallRules(rule);
    }

    /**
     * remove not uninstall rule list
     * @param rule remove from not uninstall list
     * @return return not uninstall rule list if success, return null if failed
     */
    public ArrayList<AppRule> removeNotUninstallRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "removeNotUninstallRules, please use V1 method"); }
        return enjoySDKSupport.removeNotUninstallRules(rule);
    }

    /**
     * is enable not uninstall rules
     * @return return not uninstall rule is enable or disable
     */
    public boolean isEnableNotUninstallRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isEnableNotUninstallRules, please use V1 method"); }
        return enjoySDKSupport.isEnableNotUninstallRules();
    }

    /**
     * clear not uninstall rule list
     * @return return 1:success, other:failed
     */
    public int clearNotUninstallRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "clearNotUninstallRules, please use V1 method"); }
        return enjoySDKSupport.clearNotUninstallRules();
    }

    /**
     * get not uninstall rule list
     * @return not uninstall rule list
     */
    public ArrayList<AppRule> getNotUninstallList() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getNotUninstallList, please use V1 method"); }
        return enjoySDKSupport.getNotUninstallList();
    }

    /**
     * silent install list enable or disable
     * @param enable enable rule
     * @return return 1:success, other:failed
     */
    public int silentInstallRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "silentInstallRulesSwitch, please use V1 method"); }
        return enjoySDKSupport.silentInstallRulesSwitch(enable);
    }

    /**
     * add silent install rule list
     * @param rule silent install rule
     * @return return silent install rule list if success, return null if failed
     */
    public ArrayList<AppRule> addSilentInstallRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addSilentInstallRules, please use V1 method"); }
        return enjoySDKSupport.addSilentInstallRules(rule);
    }

    /**
     * remove silent install rule list
     * @param rule remove from silent install list
     * @return return silent install rule list if success, return null if failed
     */
    public ArrayList<AppRule> removeSilentInstallRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "removeSilentInstallRules, please use V1 method"); }
        return enjoySDKSupport.removeSilentInstallRules(rule);
    }

    /**
     * is enable silent install rules
     * @return return silent install rule is enable or disable
     */
    public boolean isEnableSilentInstallRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isEnableSilentInstallRules, please use V1 method"); }
        return enjoySDKSupport.isEnableSilentInstallRules();
    }

    /**
     * clear silent install rule list
     * @return return 1:success, other:failed
     */
    public int clearSilentInstallRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "clearSilentInstallRules, please use V1 method"); }
        return enjoySDKSupport.clearSilentInstallRules();
    }

    /**
     * get silent install rule list
     * @return silent install rule list
     */
    public ArrayList<AppRule> getSilentInstallList() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getSilentInstallList, please use V1 method"); }
        return enjoySDKSupport.getSilentInstallList();
    }

    /**
     * install auto start enable or disable
     * @param enable enable rule
     * @return return 1:success, other:failed
     */
    public int installAutoStartSwitch(boolean enable) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "installAutoStartSwitch, please use V1 method"); }
        return enjoySDKSupport.installAutoStartSwitch(enable);
    }

    /**
     * add install auto start rule list
     * @param rule install auto start rule
     * @return return install auto start rule list if success, return null if failed
     */
    public ArrayList<AppRule> addInstallAutoStartRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addInstallAutoStartRules, please use V1 method"); }
        return enjoySDKSupport.addInstallAutoStartRules(rule);
    }

    /**
     * remove install auto start rule list
     * @param rule remove from install auto start list
     * @return return install auto start rule list if success, return null if failed
     */
    public ArrayList<AppRule> removeInstallAutoStartRules(AppRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "removeInstallAutoStartRules, please use V1 method"); }
        return enjoySDKSupport.removeInstallAutoStartRules(rule);
    }

    /**
     * is enable install auto start rules
     * @return return install auto start rule is enable or disable
     */
    public boolean isEnableInstallAutoStartRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isEnableInstallAutoStartRules, please use V1 method"); }
        return enjoySDKSupport.isEnableInstallAutoStartRules();
    }

    /**
     * clear install auto start rule list
     * @return return 1:success, other:failed
     */
    public int clearInstallAutoStartRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "clearInstallAutoStartRules, please use V1 method"); }
        return enjoySDKSupport.clearInstallAutoStartRules();
    }

    /**
     * get install auto start rule list
     * @return install auto start rule list
     */
    public ArrayList<AppRule> getInstallAutoStartRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getInstallAutoStartRules, please use V1 method"); }
        return enjoySDKSupport.getInstallAutoStartRules();
    }

    /**
     * signature install enable or disable
     * @param enable enable switch
     * @return return 1:success, other:failed
     */
    public int signatureInstallSwitch(boolean enable) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "signatureInstallSwitch, please use V1 method"); }
        return enjoySDKSupport.signatureInstallSwitch(enable);
    }

    /**
     * add signature install rule list
     * @param rule signatureInstallSwitch rule
     * @return return signature install rule list if success, return null if failed
     */
    public ArrayList<SignatureRule> addSignatureInstallRules(SignatureRule rule) throws EnjoyApiNotSupportException {
        // Signature rules use SignatureRule rather than AppRule, so they cannot be mixed with the
        // other rule lists.
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "addSignatureInstallRules, please use V1 method"); }
        return enjoySDKSupport.addSignatureInstallRules(rule);
    }

    /**
     * remove signature install rule list
     * @param rule remove from signature install list
     * @return return signature install rule list if success, return null if failed
     */
    public ArrayList<SignatureRule> removeSignatureInstallRules(SignatureRule rule) throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "removeSignatureInstallRules, please use V1 method"); }
        return enjoySDKSupport.removeSignatureInstallRules(rule);
    }

    /**
     * is enable signature install rules
     * @return return signature install rule is enable or disable
     */
    public boolean isEnableSignatureInstallRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "isEnableSignatureInstallRules, please use V1 method"); }
        return enjoySDKSupport.isEnableSignatureInstallRules();
    }

    /**
     * clear signature install rule list
     * @return return 1:success, other:failed
     */
    public int clearSignatureInstallRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "clearSignatureInstallRules, please use V1 method"); }
        return enjoySDKSupport.clearSignatureInstallRules();
    }

    /**
     * get signature install rule list
     * @return signature install rule list
     */
    public ArrayList<SignatureRule> getSignatureInstallRules() throws EnjoyApiNotSupportException {
        if (!version.equals("V2")) { throw new EnjoyApiNotSupportException(NOT_SUPPORT + "getSignatureInstallRules, please use V1 method"); }
        return enjoySDKSupport.getSignatureInstallRules();
    }

    /**
     * get SignatureSHA256WithRSA
     *
     * @param pkgName the apk's package name
     * @return SHA-256 digest of the first signing certificate as upper-case hex, null if failed
     */
    public String getApkSignatureSHA256WithRSA(String pkgName) {
        Signature[] signatures;
        try {
            // Only the first entry of the signing certificate array is hashed below. For a package
            // with several signers, the result reflects that one entry alone.
            signatures = mContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            byte[] array = signatures[0].toByteArray();
            // Every Java platform must provide SHA-256. The NoSuchAlgorithmException branch is
            // here because the compiler requires the checked exception to be handled.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The digest is always 32 bytes, whatever the size of the certificate.
            byte[] bytes =  md.digest(array);
            StringBuilder buffer = new StringBuilder();
            for(byte b:bytes){
                // Each byte becomes two upper-case hex digits, with no separators, so the result
                // is always 64 characters. For a Byte, %X prints the unsigned value, so -1 becomes
                // "FF" and 10 becomes "0A".
                buffer.append(String.format("%02X",b));
            }
            return buffer.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Only these two checked exceptions are caught, and the method then returns null. Any
            // runtime exception thrown in the try block reaches the caller instead.
            e.printStackTrace();
        }
        // Reached only after one of the two caught exceptions. A successful hash always returns
        // from inside the try block.
        return null;
    }

    /**
     * if open KeepAlive
     *
     * @param isEnable is enable
     * @return 0：sucess
     */
    public int EnableKeepAlive(boolean isEnable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.EnableKeepAlive(isEnable);
    }

    /**
     * if open KeepAlive
     *
     * @return is enable
     */
    public boolean isKeepAliveOpen() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isKeepAliveOpen();
    }

    /**
     * add keep alive app
     *
     * @param keepAliveList app keep alive list
     * @return 0,success； others,failed.
     */
    public int addKeepAliveAPP(ArrayList<McKeepAliveApp> keepAliveList) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.addKeepAliveAPP(keepAliveList);
    }

    /**
     * remove keep alive app
     *
     * @param keepAliveList app keep alive list
     * @return 0,success； -1,failed.
     */
    public int removeKeepAliveAPP(ArrayList<McKeepAliveApp> keepAliveList) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.removeKeepAliveAPP(keepAliveList);
    }

    /**
     * get keep alive app
     * @return ArrayList<McKeepAliveApp> keepAliveList
     */
    public ArrayList<McKeepAliveApp> getKeepAliveAPP() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getKeepAliveAPP();
    }

    /**
     * set keep alive app preference
     *
     * @param app app
     * @return state
     */
    public int setKeepAliveAppPreference(McKeepAliveApp app) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setKeepAliveAppPreference(app);
    }

    /**
     * isKeepAliveApp
     *
     * @param pkgName pkgName
     * @return is or not is keep alive app
     */
    public int isKeepAliveApp(String pkgName) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isKeepAliveApp(pkgName);
    }

    /**
     * getCurrentKeepAliveAppInfo
     *
     * @return app info
     */
    public McKeepAliveApp getCurrentKeepAliveAppInfo() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getCurrentKeepAliveAppInfo();
    }

    /**
     * getKeepAliveAppInfo
     *
     * @param pkgName pkgName
     * @return app info
     */
    public McKeepAliveApp getKeepAliveAppInfo(String pkgName) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getKeepAliveAppInfo(pkgName);
    }

    /**
     * set keep alive after app start
     *
     * @param enable app start switch
     * @return state
     */
    public int setKeepAliveAfterAppStart(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setKeepAliveAfterAppStart(enable);
    }

    /**
     * check keep alive after app start
     *
     * @return switch state
     */
    public boolean isKeepAliveAfterAppStart() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isKeepAliveAfterAppStart();
    }

    /**
     * use for support instead of legacy public version enableLogRecorder
     *
     * @param enable log record module switch
     * @return state
     */
    public int enableLogRecorder(boolean enable) throws EnjoyApiNotSupportException {
        // This forwards to a support method with a different name. Renaming either side must keep
        // this mapping.
        return enjoySDKSupport.EnableRecoder(enable);
    }

    /**
     * use for support instead of legacy public version setRecorderTime
     *
     * @param RecordTime 仅保留最近n天的日志，超过这个时间的日志会被清除. value range {1, 3, 5, 7, 15, 30, 65535}
     * @return 状态
     */
    public int setRecorderTime(int RecordTime) throws EnjoyApiNotSupportException {
        // The allowed day values listed above are not enforced here. Any int is forwarded.
        return enjoySDKSupport.SetRecoderTime(RecordTime);
    }

    /**
     * use for support instead of legacy public version isLogRecoderEnabled
     *
     * @return true false
     */
    public boolean isLogRecorderEnabled() throws EnjoyApiNotSupportException {
        // This forwards to the support method IsLogRecoderEnabled.
        return enjoySDKSupport.IsLogRecoderEnabled();
    }

    /**
     * use for support instead of legacy public version getRecorderTime
     *
     * @return 天数
     */
    public int getRecorderTime() throws EnjoyApiNotSupportException {
        // This forwards to the support method GetRecoderTime.
        return enjoySDKSupport.GetRecoderTime();
    }

    /**
     * use for support instead of legacy public version LogExport
     *
     * @return /logExport/日期，例如 /logExport/2018-12-22
     */
    public String LogExport() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.LogExport();
    }

    /**
     * use for support instead of legacy public version setTouchPointerCount
     *
     * @param count touch pointer count
     * @return  1是0否 without this for default
     */
    public int setTouchPointerCount(int count) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setTouchPointerCount(count);
    }

    /**
     * use for support instead of legacy public version getTouchPointerCount
     *
     * @return  1是0否 without this for default
     */
    public int getTouchPointerCount() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getTouchPointerCount();
    }

    /**
     * set value to props like persist.mc.*.*
     *
     * @param key props key
     * @param value props value
     */
    public void setValueToProp(String key, String value)  {
        // The property helpers skip the support object and the version check entirely. They never
        // throw EnjoyApiNotSupportException and behave the same on V1 and V2.
        PropUtil.setValueToProp(key, value);
    }

    /**
     * get String props
     *
     * @param key props key
     * @return props value
     */
    public String getStringFromProp(String key)  {
        // This is read through PropUtil, independent of the version.
        return PropUtil.getStringFromProp(key);
    }

    /**
     * get float props
     *
     * @param key props key
     * @return props value
     */
    public float getFloatFromProp(String key, float def)  {
        return PropUtil.getFloatFromProp(key, def);
    }

    /**
     * get int props
     *
     * @param key props key
     * @return props value
     */
    public int getIntFromProp(String key, int def)  {
        return PropUtil.getIntFromProp(key, def);
    }

    /**
     * get boolean props
     *
     * @param key props key
     * @return props value
     */
    public boolean getBooleanFromProp(String key, boolean def) {
        return PropUtil.getBooleanFromProp(key, def);
    }

    /**
     * use for qrcode or scantool api compared
     *
     * @return if qrcode plug
     */
    public boolean isOpen() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.isOpen();
    }

    /**
     * scanner setting switch
     *
     * @param enable
     * @return if complete
     */
    public int scannerSettingSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerSettingSwitch(enable);
    }

    /**
     * use for support function sendSetCommand, such as compact model or standard model invoke { EMULATION_MODEL_SETTING, COMPATIBLE_MODEL };
     *
     * @param mode refer EnjoySDK Scanner Model
     * @return if complete
     */
    public int scannerReadingMode(int mode) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerReadingMode(mode);
    }

    /**
     * use for support function sendSetCommand, such as binary command only or tcp command only or both invoke { scannerReadingMode(READING_MODE_BINARYONLY)}
     *
     * @param mode refer EnjoySDK Scanner communication mode
     * @return if complete
     */
    public int scannerCommMode(int mode) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerCommMode(mode);
    }

    /**
     * use for support function sendSetCommand, such as v2.2
     *
     * @return if complete
     */
    public int scannerRestoreFactory() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerRestoreFactory();
    }

    /**
     * use for support function sendSetCommand, such as v2.4
     *
     * @param state LED_ON/LED_OFF
     * @return if complete
     */
    public int scannerFloodLightSwitch(int state) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerFloodLightSwitch(state);
    }

    /**
     * use for support function sendSetCommand, such as v2.4
     *
     * @param state LED_ON/LED_OFF
     * @return if complete
     */
    public int scannerAimingLightSwitch(int state) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerAimingLightSwitch(state);
    }

    /**
     * use for support function sendSetCommand, such as v2.5
     *
     * @param enable true enable
     * @return if complete
     */
    public int scannerSuccessLightSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerSuccessLightSwitch(enable);
    }

    /**
     * use for support function sendSetCommand, such as v2.23
     *
     * @param enable true enable
     * @return if complete
     */
    public int scannerPoweronSoundSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerPoweronSoundSwitch(enable);
    }

    /**
     * use for support function sendSetCommand, such as v2.6
     *
     * @param enable true enable
     * @return if complete
     */
    public int scannerSuccessSoundSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerSuccessSoundSwitch(enable);
    }

    /**
     * use for support function sendSetCommand, such as v2.7
     *
     * @param volume [1-5]
     * @return if complete
     */
    public int scannerSuccessSoundVolume(int volume) throws EnjoyApiNotSupportException {
        // The 1-5 range above is not checked here.
        return enjoySDKSupport.scannerSuccessSoundVolume(volume);
    }

    /**
     * use for support function sendSetCommand, such as v2.15
     *
     * @param value inductive sensitivity
     * @return if complete
     */
    public int scannerInductiveSensitivity(int value) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerInductiveSensitivity(value);
    }

    /**
     * use for support function sendSetCommand, such as v2.17
     *
     * @param enable true enable false disable
     * @return if complete
     */
    public int scannerEnableSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerEnableSwitch(enable);
    }

    /**
     * use for support function sendGetCommandInputProductName,such as v3.3
     *
     *
     * @return content
     */
    public String getScannerProductName() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getScannerProductName();
    }

    /**
     * use for support function sendSetCommand, such as v2.17
     *
     * @param enable true enable false disable
     * @return if complete
     */
    public int scannerUnknownSoundSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerUnknownSoundSwitch(enable);
    }

    /**
     * use for support function sendSetCommand, such as v2.20
     *
     * @param delayTime ms
     * @return if complete
     */
    public int scannerKeyDelayTime(int delayTime) throws EnjoyApiNotSupportException {
        // The delay is forwarded unchanged, with no range check.
        return enjoySDKSupport.scannerKeyDelayTime(delayTime);
    }

    /**
     * use for support function sendSetCommand, such as v2.14
     *
     * @param enable true enable false disable
     * @return if complete
     */
    public int scannerQuickModeSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerQuickModeSwitch(enable);
    }

    /**
     * use for support function sendSetCommand, such as v2.26
     *
     * @param pollingTimeMs polling time ms
     * @return if complete
     */
    public int scannerPollingTime(int pollingTimeMs) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.scannerPollingTime(pollingTimeMs);
    }

    /**
     * setFingerPrintSwitch
     *
     * @param enable set switch
     * @return device handle
     */
    public int setFingerPrintSwitch(boolean enable) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.setFingerPrintSwitch(enable);
    }

    /**
     * getFingerPrintStatus
     *
     * @return state， -1 operation failure, 1 FINGER_OPEN, 2 FINGER_CLOSE
     */
    public int getFingerPrintStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFingerPrintStatus();
    }

    /**
     * getFingerPrintControlStatus
     *
     * @return fingerprint control status
     */
    public int getFingerPrintControlStatus() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFingerPrintControlStatus();
    }

    /**
     * fingerPressedCollectData
     * responsing state ： POLL_FINGER_DATA ， FINGER_ALREADY_EXIST ， POLL_SUCESS ， POLL_FAILURE
     * @param index finger index
     * @return iscomplete
     */
    public int fingerPressedCollectData(int index) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.fingerPressedCollectData(index);
    }

    /**
     * fingerPressedSaveTemplate and responsing state icon ： POLL_SUCESS ， POLL_FAILURE
     * @param index finger index
     * @return iscomplete. are you already checked fingerPressedCollectData
     */
    public int fingerPressedSaveTemplate(int index) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.fingerPressedSaveTemplate(index);
    }

    /**
     * compFingerPrintLib
     *
     * response state ： POLL_FINGER_ALL_DATA ， FINGER_FULL_PLEASE_DELETE ， POLL_SUCESS
     * @return state
     */
    public int compFingerPrintLib() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.compFingerPrintLib();
    }

    /**
     * uploadOneFingerPrintLib
     *
     * 调用后必须要清除 mFingerLibFile  .. resposing state ： POLL_SUCESS ， POLL_FAILURE
     * @param index finger index
     * @return iscomplete  return data_path_name & result code
     */
    public String uploadOneFingerPrintLib(int index) throws EnjoyApiNotSupportException {
        // Clearing the file named in the comment above is left to the caller. Nothing here does
        // it.
        return enjoySDKSupport.uploadOneFingerPrintLib(index);
    }

    /**
     * deleteOneFingerPrintLib
     *
     * set POLL_SUCESS 表示成功
     * @param index finger index
     * @return iscomplete
     */
    public int deleteOneFingerPrintLib(int index) throws EnjoyApiNotSupportException {
        return enjoySDKSupport.deleteOneFingerPrintLib(index);
    }

    /**
     * deleteAllFingerPrintLib
     *
     * deleteAllFingerPrintLib set POLL_SUCESS means success
     * @return iscomplete
     */
    public int deleteAllFingerPrintLib() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.deleteAllFingerPrintLib();
    }

    /**
     * getFingerPressedModelData, and responsing state icon ： POLL_SUCESS ， POLL_FAILURE
     * @return model data FingerpointInfo{mFingerModel model, mFingerPrintTime time } pls refer env_net_api
     */
    public String getFingerPressedModelData() throws EnjoyApiNotSupportException {
        return enjoySDKSupport.getFingerPressedModelData();
    }

    /**
     * download finger lib by local root path
     * @param path data file exites
     * @param index finger index
     * @return result code
     */
    public int downloadOneFingerPrintLib(String path,int index) throws EnjoyApiNotSupportException {
        // The path is forwarded as given, with no existence check here.
        return enjoySDKSupport.downloadOneFingerPrintLib(path,index);
    }

    /**
     * get current enjoy version support
     *
     * @return "V2" if the platform supports EnjoySDK V2, otherwise "V1"
     */
    public String getEnjoyApiSupportVersion(){
        // Any platform without the V2 flag is reported as "V1". No third value is possible, which
        // is what the one-sided guards throughout this class rely on.
        return (McPlatform.ENJOY_SDK_V2_SUPPORT)?"V2":"V1";
    }
}
