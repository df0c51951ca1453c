/*
 * Wraps the device's vendor system services behind one object, covering boot animation, Ethernet,
 * tethering, firmware info, fans, power, rotation, system UI, time, watchdog, install rules,
 * keep-alive, logging, fingerprint and scanner. Each public method first calls isApiSupport. It
 * then looks up its manager through Context.getSystemService by a fixed string name on every call,
 * casts it, and forwards its arguments unchanged. A missing service usually yields a fixed
 * sentinel such as -5, -1, null, false or an empty string. Linkage errors become
 * EnjoyApiNotSupportException in most groups, while the fingerprint and scanner groups log them
 * and return a preset default.
 */
package com.dravifen.enjoysdk.support;

import android.content.Context;
import android.util.Log;

import com.dravifen.enjoysdk.transform.EnjoyApiNotSupportException;
import com.dravifen.enjoysdk.transform.EnjoyApiVersionNotSupportException;
import com.dravifen.enjoysdk.util.McPlatform;
import com.mc.android.mcbootanimation.McBootanimationManager;
import com.mc.android.mcethernet.McEthernetConfig;
import com.mc.android.mcethernet.McEthernetManager;
import com.mc.android.mcethtether.ISubnetDevObserver;
import com.mc.android.mcethtether.McEthTetherConfig;
import com.mc.android.mcethtether.McEthTetherManager;
import com.mc.android.mcethtether.McEthTetherSubDev;
import com.mc.android.mcfingerprint.McFingerPrintManager;
import com.mc.android.mcfirmwareinfo.McFirmwareInfoManager;
import com.mc.android.mchardwarekeyboard.McHardwareKeyboardManager;
import com.mc.android.mchardwarestatusmanager.McCpuStatus;
import com.mc.android.mchardwarestatusmanager.McHardwareStatusManager;
import com.mc.android.mchomemanager.McHomeManager;
import com.mc.android.mcinstall.AppRule;
import com.mc.android.mcinstall.McInstallManager;
import com.mc.android.mcinstall.McWhiteApp;
import com.mc.android.mcinstall.SignatureRule;
import com.mc.android.mckeepalive.McKeepAliveApp;
import com.mc.android.mckeepalive.McKeepAliveManager;
import com.mc.android.mclog.McLogRecoderManager;
import com.mc.android.mcnetcoexist.McNetCoexistenceManager;
import com.mc.android.mcpower.McPowerManager;
import com.mc.android.mcrotation.McRotationManager;
import com.mc.android.mcscanningmodule.McScanningModuleManager;
import com.mc.android.mcsecure.McSecureManager;
import com.mc.android.mcsystemui.McSystemUiManager;
import com.mc.android.mctime.McTimeManager;
import com.mc.android.mcwatchdog.McWatchdogConfig;
import com.mc.android.mcwatchdog.McWatchdogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no manager references, so every call does a fresh lookup and all persistent state lives in
 * the system services; a subclass can add behaviour through the protected fields and helpers.
 */
public class EnjoySDKSupport {
    /**
     * Starts as "unknown" and is not reassigned anywhere in this class; being protected, a
     * subclass can read or replace it.
     */
    protected String platform = "unknown";
    /**
     * Context used by every wrapper for its service lookup; it is set once by the constructor and
     * never checked for null, so a null context fails with NullPointerException at the first
     * lookup, and none of the catch clauses here handle that.
     */
    protected Context mContext;
    /**
     * Written by isApiSupport on every public call, "V2" when McPlatform.ENJOY_SDK_V2_SUPPORT is
     * true and "V1" otherwise; nothing in this class reads it back.
     */
    private String version;
    /**
     * Log tag used by apiNotSupport and by the fingerprint and scanner wrappers, which log caught
     * linkage errors instead of throwing.
     */
    private String TAG = "EnjoySDKSupport";


    /**
     * Only stores the context; no service is looked up here, so construction succeeds even on a
     * device that registers none of the vendor managers, and problems show up on the first wrapper
     * call instead.
     */
    public EnjoySDKSupport(Context context) {
        mContext = context;
    }

    /**
     * Runs first in each public wrapper and only records the version label from the platform flag;
     * both branches return normally, so the declared EnjoyApiNotSupportException is not raised
     * from here and the wrapper always continues to its service lookup.
     */
    protected final void isApiSupport() throws EnjoyApiNotSupportException {
        if (!McPlatform.ENJOY_SDK_V2_SUPPORT) {
            version = "V1";
        } else {
            version = "V2";
        }
    }

    /**
     * Only writes an error entry under TAG and returns normally; none of the wrappers in this
     * class call it.
     */
    protected final void apiNotSupport() throws EnjoyApiNotSupportException {
        Log.e(TAG, "System not support EnjoyApiV2");
    }

    /**
     * Checks McPlatform.ENJOY_SDK_V2_VERSION_CODE against an inclusive range, and passing 0 for
     * both bounds skips the check entirely. With version code 6, the pair (0, 0) passes, (3, 6)
     * passes, (3, 5) throws, and (0, 5) also throws, because only the pair of zeros disables the
     * test.
     */
    protected final void isVersionSupport(int min, int max) throws EnjoyApiVersionNotSupportException {
        if ((min != 0 || max != 0) && !(McPlatform.ENJOY_SDK_V2_VERSION_CODE >= min && McPlatform.ENJOY_SDK_V2_VERSION_CODE <= max)) {
            // The message carries the current code and both bounds, so a caller reading the
            // exception can tell which side of the range failed without querying the platform
            // again.
            throw new EnjoyApiVersionNotSupportException("Current EnjoyApiV2 version = " + McPlatform.ENJOY_SDK_V2_VERSION_CODE
                    + ", but current api support min version = " + min + " and max version = " + max);
        }
    }

    /**
     * Forwards animationPath to the manager registered as "mcBootanimationManager" and returns its
     * status code. -5 means the service was not found, and a manager class or method absent at
     * runtime surfaces as EnjoyApiNotSupportException rather than as a raw linkage error.
     */
    public int setBootanimation(String animationPath) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            // The lookup repeats on every call; Context.getSystemService returns null for a name
            // the system does not know, and casting null yields null without error, which the next
            // check turns into the sentinel.
            McBootanimationManager mcBootanimationManager = (McBootanimationManager) mContext.getSystemService("mcBootanimationManager");
            if (mcBootanimationManager == null) {
                return -5;
            }
            return mcBootanimationManager.setBootanimation(animationPath);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Same lookup as setBootanimation but takes no argument; it shares the -5 sentinel, so one
     * constant tests both boot-animation calls for a missing service.
     */
    public int resetBootanimation() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McBootanimationManager mcBootanimationManager = (McBootanimationManager) mContext.getSystemService("mcBootanimationManager");
            if (mcBootanimationManager == null) {
                return -5;
            }
            return mcBootanimationManager.resetBootanimation();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Overload that names the interface; both arguments go to the manager unchanged, and the
     * result is the manager's code, or -5 when "mcEthernetManager" is not registered, which is the
     * sentinel every int Ethernet wrapper here uses.
     */
    public int switchEthernet(boolean enable, String interfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return -5;
            }
            return mcEthernetManager.switchEthernet(enable, interfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Void variant with no interface name: when the service is absent it returns silently, so the
     * caller gets no signal, unlike the int overload that reports -5.
     */
    public void switchEthernet(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return;
            }
            mcEthernetManager.switchEthernet(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Asks the manager whether interfaceName is enabled; false is returned both when the manager
     * reports it disabled and when the service is absent, so false alone does not prove the
     * interface exists.
     */
    public boolean isEthernetEnable(String interfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return false;
            }
            return mcEthernetManager.isEthernetEnable(interfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * No-argument form of the enabled query, leaving the choice of interface to the manager; it
     * shares the false-on-missing-service rule of the named overload.
     */
    public boolean isEthernetEnable() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return false;
            }
            return mcEthernetManager.isEthernetEnable();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Returns the manager's MAC string for interfaceName, or null when the Ethernet service is not
     * registered, so callers must null-check before parsing or displaying it.
     */
    public String getEthernetMacAddress(String interfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return null;
            }
            return mcEthernetManager.getEthernetMacAddress(interfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Returns the array of device names exactly as the manager supplies it, or null when the
     * service is absent; null therefore means no service, not an empty device list.
     */
    public String[] getEthernetDevices() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return null;
            }
            return mcEthernetManager.getEthernetDevices();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Connection state for one interface as the manager's integer code; -5 marks a missing
     * service, matching the other Ethernet and boot-animation int wrappers.
     */
    public int getEthernetConnectState(String interfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return -5;
            }
            return mcEthernetManager.getEthernetConnectState(interfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Connection state with no interface argument, for the manager's default interface; the same
     * -5 sentinel applies when the lookup fails.
     */
    public int getEthernetConnectState() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return -5;
            }
            return mcEthernetManager.getEthernetConnectState();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Fetches the McEthernetConfig of the named interface straight from the manager; null means
     * the service was not found.
     */
    public McEthernetConfig getMcEthernetConfig(String interfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return null;
            }
            return mcEthernetManager.getMcEthernetConfig(interfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Config for the manager's default interface; returns null on a missing service, like the
     * named overload.
     */
    public McEthernetConfig getMcEthernetConfig() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return null;
            }
            return mcEthernetManager.getMcEthernetConfig();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Applies config to interfaceName through the manager and returns its code; config is not
     * validated here, so a null or incomplete object reaches the service as given, and -5 is
     * reserved for a missing service.
     */
    public int setEthernetConfig(McEthernetConfig config, String interfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return -5;
            }
            return mcEthernetManager.setEthernetConfig(config, interfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Applies config without naming an interface, so the manager picks the target; -5 when the
     * Ethernet service is absent.
     */
    public int setEthernetConfig(McEthernetConfig config) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthernetManager mcEthernetManager = (McEthernetManager) mContext.getSystemService("mcEthernetManager");
            if (mcEthernetManager == null) {
                return -5;
            }
            return mcEthernetManager.setEthernetConfig(config);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Registers subdevlistener for devName with the "mcethtether" service. Unlike the getters, a
     * missing service throws EnjoyApiNotSupportException carrying the same message as a missing
     * method, so registration never fails silently, but the message alone cannot tell the two
     * causes apart.
     */
    public void registerObserver(ISubnetDevObserver subdevlistener, String devName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                // Thrown from inside the try block, but the catch clause below only matches the
                // two linkage errors, so this exception leaves the method directly.
                throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
            }
            mcEthTetherManager.registerObserver(subdevlistener, devName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Registers the listener with no device name; it throws on a missing service just as the
     * devName overload does.
     */
    public void registerObserver(ISubnetDevObserver subdevlistener) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
            }
            mcEthTetherManager.registerObserver(subdevlistener);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Counterpart of the devName registerObserver overload that forwards the same two arguments to
     * unregisterObserver; it also throws rather than returns when the tether service is missing.
     */
    public void unregisterObserver(ISubnetDevObserver subdevlistener, String devName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
            }
            mcEthTetherManager.unregisterObserver(subdevlistener, devName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Counterpart of the single-argument registerObserver, with the same throw-on-missing-service
     * behaviour.
     */
    public void unregisterObserver(ISubnetDevObserver subdevlistener) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
            }
            mcEthTetherManager.unregisterObserver(subdevlistener);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Enables or disables tethering with a persist flag and returns the manager's code, or -1 on a
     * missing service; unlike most wrappers, the linkage-error message includes the caught error's
     * text, which helps tell a missing class from a missing method.
     */
    public int enableEthTether(boolean enable, boolean persist) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.enableEthTether(enable, persist);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("error: " + e);
        }

    }

    /**
     * Tethering switch scoped to ethIfaceName; it has the same -1 sentinel and error-text message
     * as the persist overload.
     */
    public int enableEthTether(boolean enable, String ethIfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.enableEthTether(enable, ethIfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("error: " + e);
        }

    }

    /**
     * Overall tether state code from the manager, or -1 when the service is absent; this message
     * also includes the caught error text.
     */
    public int getEthTetherState() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.getEthTetherState();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("error: " + e);
        }

    }

    /**
     * Tether state for one interface; -1 if the service lookup returns null.
     */
    public int getEthTetherState(String ethIfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.getEthTetherState(ethIfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("error: " + e);
        }

    }

    /**
     * Returns the manager's persistence flag; false also covers the missing-service case, so it
     * cannot confirm that tethering is non-persistent.
     */
    public boolean isEthTetherPersistent() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return false;
            }
            return mcEthTetherManager.isEthTetherPersistent();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("error: " + e);
        }

    }

    /**
     * Passes from to the manager unchanged and returns its code, or -1 when the service is
     * missing; no range check happens here, so the service defines which values are valid.
     */
    public int selectEthTetherFrom(int from) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.selectEthTetherFrom(from);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Getter paired with selectEthTetherFrom; it returns the manager's current value, or -1 when
     * the service is missing.
     */
    public int getEthTetherFrom() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.getEthTetherFrom();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Sub-device list as built by the manager; null when the service is missing, so callers cannot
     * treat null as an empty list.
     */
    public List<McEthTetherSubDev> getEthSubDevList() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return null;
            }
            return mcEthTetherManager.getEthSubDevList();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Writes config for ethIfaceName and returns the manager's result; -1 when the service is
     * absent, and config reaches the service unchecked.
     */
    public int setEthTetherConfig(McEthTetherConfig config, String ethIfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.setEthTetherConfig(config, ethIfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Writes config without an interface name, leaving the target to the manager; same -1
     * sentinel.
     */
    public int setEthTetherConfig(McEthTetherConfig config) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.setEthTetherConfig(config);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Reads the tether config for ethName; null on a missing service.
     */
    public McEthTetherConfig getEthTetherConfig(String ethName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return null;
            }
            return mcEthTetherManager.getEthTetherConfig(ethName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Reads the tether config for the manager's default interface; null on a missing service.
     */
    public McEthTetherConfig getEthTetherConfig() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return null;
            }
            return mcEthTetherManager.getEthTetherConfig();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Passes the whole ethIfaceNames array in one manager call; the array is not checked for null
     * or emptiness here, and the -1 sentinel covers only the missing service.
     */
    public int addBrLans(String[] ethIfaceNames) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.addBrLans(ethIfaceNames);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Removal counterpart of addBrLans, forwarding the array in a single call with the same -1
     * sentinel.
     */
    public int delBrLans(String[] ethIfaceNames) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return -1;
            }
            return mcEthTetherManager.delBrLans(ethIfaceNames);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Returns the manager's current array of bridge LAN names; null when the service is missing.
     */
    public String[] getBrLans() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return null;
            }
            return mcEthTetherManager.getBrLans();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Sub-device list limited to ethIfaceName; null if the service is absent.
     */
    public List<McEthTetherSubDev> getEthSubDevList(String ethIfaceName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return null;
            }
            return mcEthTetherManager.getEthSubDevList(ethIfaceName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Returns the destinations array from the manager unchanged; null on a missing service.
     */
    public String[] getEthTetherDestinations() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return null;
            }
            return mcEthTetherManager.getEthTetherDestinations();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Returns the name array from the manager's getAllEthsAndWLans unchanged; null on a missing
     * service.
     */
    public String[] getAllEthsAndWLans() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McEthTetherManager mcEthTetherManager = (McEthTetherManager) mContext.getSystemService("mcethtether");
            if (mcEthTetherManager == null) {
                return null;
            }
            return mcEthTetherManager.getAllEthsAndWLans();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Looks up "mcfirmwareinfo" and returns its factory string; this and the other firmware string
     * getters return null when that service is missing, never an empty string.
     */
    public String getFactoryInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getFactoryInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Product string from the firmware service with no trimming or parsing here; null when the
     * service is absent.
     */
    public String getProductInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getProductInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Special-info string from the firmware service, passed through as is; null when absent.
     */
    public String getSpecialInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getSpecialInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * CPU type string exactly as the firmware service reports it; null on a missing service.
     */
    public String getCpuTypeInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getCpuTypeInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * CPU serial as a string; null when the service is absent, so callers using it as a device
     * identifier need a fallback.
     */
    public String getCpuSerial() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getCpuSerial();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Android version string as reported by the firmware service rather than read from
     * android.os.Build; null when absent.
     */
    public String getAndroidVersionInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getAndroidVersionInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Platform version string from the firmware service; null on a missing service.
     */
    public String getPlatformVersionInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getPlatformVersionInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * System version string from the firmware service; null on a missing service.
     */
    public String getSystemVersion() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getSystemVersion();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Boot version string from the firmware service; null on a missing service.
     */
    public String getBootVersion() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getBootVersion();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Oem version string from the firmware service; null on a missing service.
     */
    public String getOemVersion() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getOemVersion();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Firmware version as text, while getFirmwareVersionCode gives the numeric form; null when the
     * service is missing.
     */
    public String getFirmwareVersion() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return null;
            }
            return mcFirmwareInfoManager.getFirmwareVersion();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Numeric firmware version, or -1 on a missing service; because -1 lies below any non-negative
     * code, comparing it with a minimum code treats a missing service as too old.
     */
    public int getFirmwareVersionCode() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return -1;
            }
            return mcFirmwareInfoManager.getFirmwareVersionCode();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Passes serial to the firmware service and returns its success flag; false also when the
     * service is missing, so a false result does not show whether the serial was rejected or never
     * sent.
     */
    public boolean setSerialNo(String serial) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager mcFirmwareInfoManager = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (mcFirmwareInfoManager == null) {
                return false;
            }
            return mcFirmwareInfoManager.setSerialNo(serial);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Sends the compatible flag to "mchardwarekeyboard" and returns the manager's code, or -1 when
     * that service is missing.
     */
    public int compatibleHardwareKeyBoard(boolean compatible) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareKeyboardManager mcHardwareKeyboardManager = (McHardwareKeyboardManager) mContext.getSystemService("mchardwarekeyboard");
            if (mcHardwareKeyboardManager == null) {
                return -1;
            }
            return mcHardwareKeyboardManager.compatibleHardwareKeyBoard(compatible);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Reads the keyboard compatibility flag; false when the service is missing, which looks the
     * same as a manager reporting false.
     */
    public boolean isHardwareBoardCompatible() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareKeyboardManager mcHardwareKeyboardManager = (McHardwareKeyboardManager) mContext.getSystemService("mchardwarekeyboard");
            if (mcHardwareKeyboardManager == null) {
                return false;
            }
            return mcHardwareKeyboardManager.isHardwareBoardCompatible();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Returns the McCpuStatus object from "mchardwarestatusmanager" as is; null on a missing
     * service.
     */
    public McCpuStatus getCPUStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return null;
            }
            return mcHardwareStatusManager.getCPUStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * CPU usage integer from the hardware status manager; -1 when the service is missing.
     */
    public int getCpuUsage() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.getCpuUsage();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * CPU temperature integer; -1 marks a missing service, so a genuine reading of -1 would look
     * the same to a caller.
     */
    public int getCpuTemperature() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.getCpuTemperature();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Uptime as a long; the int literal -1 widens to -1L when the service is missing.
     */
    public long getUpTime() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.getUpTime();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Sets the fan start threshold to value without any range check, so the manager alone decides
     * what it accepts; -1 on a missing service.
     */
    public int setFanStartTemperature(int value) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.setFanStartTemperature(value);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Reads the fan start threshold back from the manager; -1 on a missing service.
     */
    public int getFanStartTemperature() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.getFanStartTemperature();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Sets the fan stop threshold; nothing here checks it against the start threshold, so keeping
     * the two consistent is left to the caller and the service.
     */
    public int setFanStopTemperature(int value) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.setFanStopTemperature(value);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Reads the fan stop threshold; -1 on a missing service.
     */
    public int getFanStopTemperature() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.getFanStopTemperature();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Fan status code from the manager; -1 on a missing service.
     */
    public int getFanStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.getFanStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Returns the manager's getFanNormallyStatus code; -1 on a missing service.
     */
    public int getFanNormallyStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.getFanNormallyStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Forwards isOn to setFanNormallySwitch and returns its code; -1 on a missing service.
     */
    public int setFanNormallySwitch(boolean isOn) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.setFanNormallySwitch(isOn);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Forwards isOn to setFanSwitch, a separate manager call from setFanNormallySwitch; -1 on a
     * missing service.
     */
    public int setFanSwitch(boolean isOn) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHardwareStatusManager mcHardwareStatusManager = (McHardwareStatusManager) mContext.getSystemService("mchardwarestatusmanager");
            if (mcHardwareStatusManager == null) {
                return -1;
            }
            return mcHardwareStatusManager.setFanSwitch(isOn);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Passes packageName to "mchomemanager" without checking that the package is installed; -1
     * means the service is missing, and any other code comes from the manager.
     */
    public int setHomePackage(String packageName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHomeManager mcHomeManager = (McHomeManager) mContext.getSystemService("mchomemanager");
            if (mcHomeManager == null) {
                return -1;
            }
            return mcHomeManager.setHomePackage(packageName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Current home package name from the manager; null on a missing service.
     */
    public String getHomePackage() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHomeManager mcHomeManager = (McHomeManager) mContext.getSystemService("mchomemanager");
            if (mcHomeManager == null) {
                return null;
            }
            return mcHomeManager.getHomePackage();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Asks the home manager to start its raw launcher and returns its code; -1 on a missing
     * service.
     */
    public int startRawLauncher() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McHomeManager mcHomeManager = (McHomeManager) mContext.getSystemService("mchomemanager");
            if (mcHomeManager == null) {
                return -1;
            }
            return mcHomeManager.startRawLauncher();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Returns the int array of network order from "mcnetcoexist" unchanged; null on a missing
     * service.
     */
    public int[] getNetworkSequence() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McNetCoexistenceManager mcNetCoexistenceManager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
            if (mcNetCoexistenceManager == null) {
                return null;
            }
            return mcNetCoexistenceManager.getNetworkSequence();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Sends ipType and priority and returns whatever int array the manager produces for the
     * change; null on a missing service, so a null result does not mean the priority list is
     * empty.
     */
    public int[] changeNetworkPriority(int ipType, int priority) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McNetCoexistenceManager mcNetCoexistenceManager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
            if (mcNetCoexistenceManager == null) {
                return null;
            }
            return mcNetCoexistenceManager.changeNetworkPriority(ipType, priority);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Passes the networkItem strings in one call and returns the manager's resulting int array;
     * null on a missing service.
     */
    public int[] setNetworkPriority(String[] networkItem) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McNetCoexistenceManager mcNetCoexistenceManager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
            if (mcNetCoexistenceManager == null) {
                return null;
            }
            return mcNetCoexistenceManager.setNetworkPriority(networkItem);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Coexistence on/off switch; -1 on a missing service.
     */
    public int netCoexistenceSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McNetCoexistenceManager mcNetCoexistenceManager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
            if (mcNetCoexistenceManager == null) {
                return -1;
            }
            return mcNetCoexistenceManager.netCoexistenceSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Coexistence state flag; false on a missing service, which looks the same as the feature
     * being off.
     */
    public boolean getNetCoexistenceState() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McNetCoexistenceManager mcNetCoexistenceManager = (McNetCoexistenceManager) mContext.getSystemService("mcnetcoexist");
            if (mcNetCoexistenceManager == null) {
                return false;
            }
            return mcNetCoexistenceManager.getNetCoexistenceState();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Calls goToSleep on "mcPowerManager"; all power, touch-wake and battery wrappers below share
     * this service name and return -1 when it is missing.
     */
    public int goToSleep() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.goToSleep();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Wake counterpart of goToSleep; -1 on a missing service.
     */
    public int wakeUp() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.wakeUp();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Forwards the reboot request to the power manager; -1 means no power service was found, and
     * nothing is saved here before the call.
     */
    public int reboot() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.reboot();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Passes confirm straight through to shutdown; -1 means no power service.
     */
    public int shutdown(boolean confirm) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.shutdown(confirm);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Brightness is forwarded without clamping, so range rules live in the power service; -1 on a
     * missing service.
     */
    public int setScreenBrightness(int brightness) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.setScreenBrightness(brightness);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Turns touch wake on or off through the power service; -1 on a missing service.
     */
    public int setTouchWake(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.setTouchWake(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Reads the touch-wake status code via getTouchWakeStatu; -1 on a missing service.
     */
    public int getTouchWakeStatu() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.getTouchWakeStatu();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Enables or disables timed touch wake; schedule entries are managed separately through
     * addScheduleToTouchWake and deleteScheduleToTouchWake.
     */
    public int setTimedTouchWake(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.setTimedTouchWake(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Adds one schedule entry built from day, time and powerOn; the strings are forwarded
     * unparsed, so their format is set by the power service, and -1 means no service.
     */
    public int addScheduleToTouchWake(String day, String time, boolean powerOn) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.addScheduleToTouchWake(day, time, powerOn);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Deletes a schedule entry using the same three values that addScheduleToTouchWake takes; -1
     * on a missing service.
     */
    public int deleteScheduleToTouchWake(String day, String time, boolean powerOn) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.deleteScheduleToTouchWake(day, time, powerOn);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Calls cancleTimedTouchWake on the power manager; -1 on a missing service.
     */
    public int cancleTimedTouchWake() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.cancleTimedTouchWake();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Timed touch-wake state code; -1 on a missing service.
     */
    public int getTimedTouchWakeState() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.getTimedTouchWakeState();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Switches manual battery configuration on or off; the battery setters below go to the same
     * power service.
     */
    public int openManualConfigBattery(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.openManualConfigBattery(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Manual battery configuration state code; -1 on a missing service.
     */
    public int getManualConfigBatteryState() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.getManualConfigBatteryState();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Asks the power manager to refresh battery info; -1 on a missing service.
     */
    public int updateBatteryInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.updateBatteryInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Forwards capacity unchanged to setBatteryLevel with no clamp to any range here; -1 on a
     * missing service.
     */
    public int setBatteryLevel(int capacity) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.setBatteryLevel(capacity);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards the state code to setBatteryState unchanged; -1 on a missing service.
     */
    public int setBatteryState(int state) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.setBatteryState(state);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Forwards tvalue to setBatteryThresholdvalue unchanged; -1 on a missing service.
     */
    public int setBatteryThresholdvalue(int tvalue) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.setBatteryThresholdvalue(tvalue);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Turns the battery warning on or off; -1 on a missing service.
     */
    public int setBatteryWarning(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.setBatteryWarning(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Battery level from the power manager; -1 on a missing service, which stays distinct from a
     * level of zero.
     */
    public int getBatteryLevel() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.getBatteryLevel();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Battery state code; -1 on a missing service.
     */
    public int getBatteryState() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.getBatteryState();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Threshold value from getBatteryThresholdvalue; -1 on a missing service.
     */
    public int getBatteryThresholdvalue() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.getBatteryThresholdvalue();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Battery warning setting as an int, matching the manager's return type rather than the
     * boolean its setter takes; -1 on a missing service.
     */
    public int getBatteryWarning() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McPowerManager mcPowerManager = (McPowerManager) mContext.getSystemService("mcPowerManager");
            if (mcPowerManager == null) {
                return -1;
            }
            return mcPowerManager.getBatteryWarning();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Looks up "McRotation", capitalized unlike most service names here, and forwards rotation
     * unchanged; -1 on a missing service.
     */
    public int setSystemRotation(int rotation) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return -1;
            }
            return mcRotationManager.setSystemRotation(rotation);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * System rotation value from the rotation service; -1 on a missing service.
     */
    public int getSystemRotation() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return -1;
            }
            return mcRotationManager.getSystemRotation();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Display rotation value; -1 on a missing service, and on a linkage error the exception
     * message carries the error text, unlike the sibling rotation wrappers.
     */
    public int getDisplayRotation() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return -1;
            }
            return mcRotationManager.getDisplayRotation();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method:" + e);
        }
    }

    /**
     * Forwards rotation to setDisplayRotation without checking its range; -1 on a missing service.
     */
    public int setDisplayRotation(int rotation) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return -1;
            }
            return mcRotationManager.setDisplayRotation(rotation);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards rotation to setViceRotation; -1 on a missing service.
     */
    public int setViceRotation(int rotation) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return -1;
            }
            return mcRotationManager.setViceRotation(rotation);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Reads the vice rotation; -1 on a missing service.
     */
    public int getViceRotation() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return -1;
            }
            return mcRotationManager.getViceRotation();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Flag from isViceFull; false on a missing service.
     */
    public boolean isViceFull() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return false;
            }
            return mcRotationManager.isViceFull();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Sets the flag read by isViceFull through setViceFull; -1 on a missing service.
     */
    public int setViceFull(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McRotationManager mcRotationManager = (McRotationManager) mContext.getSystemService("McRotation");
            if (mcRotationManager == null) {
                return -1;
            }
            return mcRotationManager.setViceFull(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Password status code from "mcSecureManager"; -1 on a missing service.
     */
    public int getSecurePasswdStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSecureManager mcSecureManager = (McSecureManager) mContext.getSystemService("mcSecureManager");
            if (mcSecureManager == null) {
                return -1;
            }
            return mcSecureManager.getSecurePasswdStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Sends the old and new password together; the old one is not checked here, so any
     * verification happens in the service, and -1 means no service.
     */
    public int setSecurePasswd(String oldPasswd, String newPasswd) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSecureManager mcSecureManager = (McSecureManager) mContext.getSystemService("mcSecureManager");
            if (mcSecureManager == null) {
                return -1;
            }
            return mcSecureManager.setSecurePasswd(oldPasswd, newPasswd);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Sets newPasswd without an old password, unlike setSecurePasswd; -1 on a missing service.
     */
    public int resetSecurePasswd(String newPasswd) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSecureManager mcSecureManager = (McSecureManager) mContext.getSystemService("mcSecureManager");
            if (mcSecureManager == null) {
                return -1;
            }
            return mcSecureManager.resetSecurePasswd(newPasswd);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Registers productName with the secure service; -1 on a missing service.
     */
    public int registSafeProgram(String productName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSecureManager mcSecureManager = (McSecureManager) mContext.getSystemService("mcSecureManager");
            if (mcSecureManager == null) {
                return -1;
            }
            return mcSecureManager.registSafeProgram(productName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Takes no argument, so the service decides which registration to drop; -1 on a missing
     * service.
     */
    public int unregistSafeProgram() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSecureManager mcSecureManager = (McSecureManager) mContext.getSystemService("mcSecureManager");
            if (mcSecureManager == null) {
                return -1;
            }
            return mcSecureManager.unregistSafeProgram();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Boolean result from the secure service's self check; false on a missing service, which looks
     * the same as a failed check.
     */
    public boolean checkSafeProgramOfSelf() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSecureManager mcSecureManager = (McSecureManager) mContext.getSystemService("mcSecureManager");
            if (mcSecureManager == null) {
                return false;
            }
            return mcSecureManager.checkSafeProgramOfSelf();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Maps show to the manager's int form, 1 for true and 0 for false, before calling
     * setStatusBarShowStatus on "mcSystemUiManager"; for example, passing false sends 0, and -1 is
     * returned on a missing service.
     */
    public int setStatusBarShowStatus(boolean show) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.setStatusBarShowStatus(show ? 1 : 0);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Returns the manager's status as a raw int, not converted back to boolean, so it does not
     * mirror the setter's input type; -1 on a missing service.
     */
    public int getStatusBarShowStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.getStatusBarShowStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Unlike the status bar setter, navbar is already an int and is forwarded unchanged; -1 on a
     * missing service.
     */
    public int setNavigationBarShowStatus(int navbar) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.setNavigationBarShowStatus(navbar);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Navigation status int from getNavigationShowStatus; -1 on a missing service.
     */
    public int getNavigationShowStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.getNavigationShowStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards disableItem unchanged, so item codes and any combination of them are interpreted by
     * the service; -1 on a missing service.
     */
    public int disableStatusBarItem(int disableItem) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.disableStatusBarItem(disableItem);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Outdoor mode switch on the system UI service; -1 on a missing service.
     */
    public int setOutdoorMode(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.setOutdoorMode(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Outdoor mode switch status as an int; -1 on a missing service.
     */
    public int getOutdoorModeSwitchStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.getOutdoorModeSwitchStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards defaultDisplay to temporarilySwitchStatusBar; -1 on a missing service.
     */
    public int temporarilySwitchStatusBar(boolean defaultDisplay) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.temporarilySwitchStatusBar(defaultDisplay);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Navigation counterpart of temporarilySwitchStatusBar with the same argument and sentinel.
     */
    public int temporarilySwitchNavigation(boolean defaultDisplay) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.temporarilySwitchNavigation(defaultDisplay);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards overlay to switchStatusBarAndNavigationOverwrite; -1 on a missing service.
     */
    public int switchStatusBarAndNavigationOverwrite(boolean overlay) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McSystemUiManager mcSystemUiManager = (McSystemUiManager) mContext.getSystemService("mcSystemUiManager");
            if (mcSystemUiManager == null) {
                return -1;
            }
            return mcSystemUiManager.switchStatusBarAndNavigationOverwrite(overlay);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Auto date-and-time switch on "mcTimeManager"; the int time wrappers below share this service
     * and return -1 when it is missing.
     */
    public int switchAutoDateAndTime(boolean autoTime) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.switchAutoDateAndTime(autoTime);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Auto time-zone switch; -1 on a missing service.
     */
    public int switchAutoTimeZone(boolean autoTimeZone) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.switchAutoTimeZone(autoTimeZone);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards the format code unchanged; getCurrentTimeFormat is the matching reader, and -1
     * means no service.
     */
    public int setTimeFormat(int format) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.setTimeFormat(format);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Passes hour, minute, sec and ms as four separate ints without validation; for example, 13,
     * 5, 0, 0 reaches the service unchanged, and -1 means no service.
     */
    public int setTime(int hour, int minute, int sec, int ms) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.setTime(hour, minute, sec, ms);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Passes year, month and day unchanged, so whether month counts from 0 or 1 is decided by the
     * service, not here.
     */
    public int setDate(int year, int month, int day) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.setDate(year, month, day);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards timeZoneId as a plain string with no check that the id is known; -1 on a missing
     * service.
     */
    public int setTimeZone(String timeZoneId) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.setTimeZone(timeZoneId);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Passes ntpServer and timeout and returns the manager's verdict; false covers both a negative
     * verdict and a missing service.
     */
    public boolean checkNtpServerAddressAvailable(String ntpServer, long timeout) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return false;
            }
            return mcTimeManager.checkNtpServerAddressAvailable(ntpServer, timeout);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Sets ntpServer with a long timeout passed unchanged; getNtpServerAddressInUse and
     * getNtpTimeout are the matching readers.
     */
    public int setNtpServerAddress(String ntpServer, long timeout) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.setNtpServerAddress(ntpServer, timeout);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Auto date-and-time flag; false on a missing service.
     */
    public boolean isAutoDateAndTime() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return false;
            }
            return mcTimeManager.isAutoDateAndTime();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Auto time-zone flag; false on a missing service.
     */
    public boolean isAutoTimeZone() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return false;
            }
            return mcTimeManager.isAutoTimeZone();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Current time format code; -1 on a missing service.
     */
    public int getCurrentTimeFormat() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.getCurrentTimeFormat();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * NTP server string in use; null on a missing service.
     */
    public String getNtpServerAddressInUse() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return null;
            }
            return mcTimeManager.getNtpServerAddressInUse();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * NTP timeout as a long; -1 widens to -1L on a missing service.
     */
    public long getNtpTimeout() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McTimeManager mcTimeManager = (McTimeManager) mContext.getSystemService("mcTimeManager");
            if (mcTimeManager == null) {
                return -1;
            }
            return mcTimeManager.getNtpTimeout();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Calls init on "mcwatchdog"; each watchdog wrapper looks the service up afresh, so the init
     * state is kept by the service, not by this object, and -1 means no service.
     */
    public int init() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return -1;
            }
            return mcWatchdogManager.init();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Reports the service's init flag; false on a missing service, which looks the same as not yet
     * initialized.
     */
    public boolean isInited() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return false;
            }
            return mcWatchdogManager.isInited();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }


    /**
     * Forwards one kick to the watchdog; this object keeps no timer, so calling it on time is up
     * to the caller, and -1 means no service.
     */
    public int kick() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return -1;
            }
            return mcWatchdogManager.kick();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Array of timeout values offered by the watchdog service; null on a missing service.
     */
    public int[] getSupportTimeOut() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return null;
            }
            return mcWatchdogManager.getSupportTimeOut();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }

    }

    /**
     * Forwards seconds unchanged; values outside the set from getSupportTimeOut are not rejected
     * here.
     */
    public int setTimeout(int seconds) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return -1;
            }
            return mcWatchdogManager.setTimeout(seconds);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Calls close on the watchdog service; this object holds no handle, so later calls still look
     * the service up and work as before.
     */
    public int close() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return -1;
            }
            return mcWatchdogManager.close();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Current watchdog timeout; -1 on a missing service.
     */
    public int getTimeout() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return -1;
            }
            return mcWatchdogManager.getTimeout();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Passes config unchanged to the watchdog; -1 on a missing service.
     */
    public int setConfig(McWatchdogConfig config) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return -1;
            }
            return mcWatchdogManager.setConfig(config);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * McWatchdogConfig from the service as is; null on a missing service.
     */
    public McWatchdogConfig getConfig() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McWatchdogManager mcWatchdogManager = (McWatchdogManager) mContext.getSystemService("mcwatchdog");
            if (mcWatchdogManager == null) {
                return null;
            }
            return mcWatchdogManager.getConfig();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Toggles the whitelist on "McInstall"; -1 on a missing service, and the linkage-error message
     * includes both the method name and the caught error.
     */
    public int whiteListSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.whiteListSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support whiteListSwitch " + e);
        }
    }


    /**
     * Sends the whole appList in one call; -1 on a missing service, and the error message names
     * addWhiteList but omits the caught error.
     */
    public int addWhiteList(ArrayList<McWhiteApp> appList) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.addWhiteList(appList);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support addWhiteList");
        }
    }


    /**
     * Removal counterpart of addWhiteList, forwarding the list in one call with the same -1
     * sentinel.
     */
    public int removeWhiteList(ArrayList<McWhiteApp> appList) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.removeWhiteList(appList);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support removeWhiteList");
        }
    }


    /**
     * Current whitelist from the install service; null on a missing service, not an empty list.
     */
    public ArrayList<McWhiteApp> getWhiteList() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.getWhiteList();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support getWhiteList");
        }
    }

    /**
     * Whitelist enable flag; false on a missing service.
     */
    public boolean isEnable() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isEnable();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support isEnable");
        }
    }

    /**
     * Per-package install verdict; false also when the service is missing, so a device without it
     * reports every package as not allowed.
     */
    public boolean isInstallAllow(String packageName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isInstallAllow(packageName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support isInstallAllow");
        }
    }


    /**
     * Per-package uninstall verdict, with the same false-on-missing-service rule as
     * isInstallAllow.
     */
    public boolean isUninstallAllow(String packageName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isUninstallAllow(packageName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support isUninstallAllow");
        }
    }


    /**
     * Per-package open-after-install flag; false on a missing service.
     */
    public boolean isOpenAfterInstall(String packageName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isOpenAfterInstall(packageName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support isOpenAfterInstall");
        }
    }


    /**
     * Per-package install mode code; -1 on a missing service.
     */
    public int getInstallMode(String packageName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.getInstallMode(packageName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support getInstallMode");
        }
    }


    /**
     * Toggles white rules; from here through the signature wrappers, linkage-error messages append
     * the caught error, and -1 means no service.
     */
    public int whiteRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.whiteRulesSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }

    /**
     * Adds one AppRule and returns the rule list the service hands back, so the caller sees the
     * result without a separate getWhiteRules; null on a missing service.
     */
    public ArrayList<AppRule> addWhiteRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.addWhiteRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Removes one AppRule and returns the service's resulting list; null on a missing service.
     */
    public ArrayList<AppRule> removeWhiteRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.removeWhiteRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * White rule list from the service; null on a missing service.
     */
    public ArrayList<AppRule> getWhiteRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.getWhiteRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * White-rules enable flag; false on a missing service.
     */
    public boolean isEnableWhiteRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isEnableWhiteRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Clears all white rules in one call; -1 on a missing service.
     */
    public int clearWhiteRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.clearWhiteRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Black-rules switch, following the same pattern as whiteRulesSwitch.
     */
    public int blackRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.blackRulesSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Adds one black rule and returns the service's list, or null on a missing service.
     */
    public ArrayList<AppRule> addBlackRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.addBlackRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Removes one black rule and returns the service's list, or null on a missing service.
     */
    public ArrayList<AppRule> removeBlackRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.removeBlackRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Black rule list; null on a missing service.
     */
    public ArrayList<AppRule> getBlackRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.getBlackRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Black-rules enable flag; false on a missing service.
     */
    public boolean isEnableBlackRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isEnableBlackRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Clears all black rules; -1 on a missing service.
     */
    public int clearBlackRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.clearBlackRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Not-uninstall rules switch; -1 on a missing service.
     */
    public int notUninstallRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.notUninstallRulesSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Adds a not-uninstall rule and returns the service's list, or null.
     */
    public ArrayList<AppRule> addNotUninstallRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.addNotUninstallRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Removes a not-uninstall rule and returns the service's list, or null.
     */
    public ArrayList<AppRule> removeNotUninstallRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.removeNotUninstallRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Enable flag for not-uninstall rules; false on a missing service.
     */
    public boolean isEnableNotUninstallRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isEnableNotUninstallRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Clears not-uninstall rules; -1 on a missing service.
     */
    public int clearNotUninstallRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.clearNotUninstallRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Reads this rule set through getNotUninstallList rather than a get-Rules name; null on a
     * missing service.
     */
    public ArrayList<AppRule> getNotUninstallList() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.getNotUninstallList();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Silent-install rules switch; -1 on a missing service.
     */
    public int silentInstallRulesSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.silentInstallRulesSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Adds a silent-install rule and returns the service's list, or null.
     */
    public ArrayList<AppRule> addSilentInstallRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.addSilentInstallRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Removes a silent-install rule and returns the service's list, or null.
     */
    public ArrayList<AppRule> removeSilentInstallRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.removeSilentInstallRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Enable flag for silent-install rules; false on a missing service.
     */
    public boolean isEnableSilentInstallRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isEnableSilentInstallRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Clears silent-install rules; -1 on a missing service.
     */
    public int clearSilentInstallRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.clearSilentInstallRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Silent-install rules read through getSilentInstallList; null on a missing service.
     */
    public ArrayList<AppRule> getSilentInstallList() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.getSilentInstallList();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Auto-start-after-install switch; -1 on a missing service.
     */
    public int installAutoStartSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.installAutoStartSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Adds an auto-start rule and returns the service's list, or null.
     */
    public ArrayList<AppRule> addInstallAutoStartRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.addInstallAutoStartRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Removes an auto-start rule and returns the service's list, or null.
     */
    public ArrayList<AppRule> removeInstallAutoStartRules(AppRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.removeInstallAutoStartRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Enable flag for auto-start rules; false on a missing service.
     */
    public boolean isEnableInstallAutoStartRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isEnableInstallAutoStartRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Clears auto-start rules; -1 on a missing service.
     */
    public int clearInstallAutoStartRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.clearInstallAutoStartRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Auto-start rule list; null on a missing service.
     */
    public ArrayList<AppRule> getInstallAutoStartRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.getInstallAutoStartRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Signature-install switch; the signature wrappers take SignatureRule instead of AppRule but
     * otherwise match the rule groups above.
     */
    public int signatureInstallSwitch(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.signatureInstallSwitch(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Adds one SignatureRule and returns the service's list, or null on a missing service.
     */
    public ArrayList<SignatureRule> addSignatureInstallRules(SignatureRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.addSignatureInstallRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Removes one SignatureRule and returns the service's list, or null.
     */
    public ArrayList<SignatureRule> removeSignatureInstallRules(SignatureRule item) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.removeSignatureInstallRules(item);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Signature rule list; null on a missing service.
     */
    public ArrayList<SignatureRule> getSignatureInstallRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return null;
            }
            return obj.getSignatureInstallRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Clears signature rules; -1 on a missing service.
     */
    public int clearSignatureInstallRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return -1;
            }
            return obj.clearSignatureInstallRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }


    /**
     * Enable flag for signature rules; false on a missing service.
     */
    public boolean isEnableSignatureInstallRules() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McInstallManager obj = (McInstallManager) mContext.getSystemService("McInstall");
            if (obj == null) {
                return false;
            }
            return obj.isEnableSignatureInstallRules();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support " + e);
        }
    }

    /**
     * Calls EnableKeepAlive on "mckeepaliveapp"; -1 on a missing service, and keep-alive linkage
     * errors use the plain message without the error text.
     */
    public int EnableKeepAlive(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return -1;
            }
            return obj.EnableKeepAlive(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Keep-alive enable flag; false on a missing service.
     */
    public boolean isKeepAliveOpen() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return false;
            }
            return obj.isKeepAliveOpen();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Sends the aps list in one call; -1 on a missing service.
     */
    public int addKeepAliveAPP(ArrayList<McKeepAliveApp> aps) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return -1;
            }
            return obj.addKeepAliveAPP(aps);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Sends one McKeepAliveApp preference object; -1 on a missing service.
     */
    public int setKeepAliveAppPreference(McKeepAliveApp ka) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return -1;
            }
            return obj.setKeepAliveAppPreference(ka);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Returns an int code for packageName, not a boolean, so callers must compare with the
     * manager's codes; -1 on a missing service.
     */
    public int isKeepAliveApp(String packageName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return -1;
            }
            return obj.isKeepAliveApp(packageName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * McKeepAliveApp record for packageName; null on a missing service.
     */
    public McKeepAliveApp getKeepAliveAppInfo(String packageName) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return null;
            }
            return obj.getKeepAliveAppInfo(packageName);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards enable to setKeepAliveAfterAppStart; -1 on a missing service.
     */
    public int setKeepAliveAfterAppStart(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return -1;
            }
            return obj.setKeepAliveAfterAppStart(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Flag from isKeepAliveAfterAppStart; false on a missing service.
     */
    public boolean isKeepAliveAfterAppStart() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return false;
            }
            return obj.isKeepAliveAfterAppStart();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Current keep-alive app record; null on a missing service.
     */
    public McKeepAliveApp getCurrentKeepAliveAppInfo() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return null;
            }
            return obj.getCurrentKeepAliveAppInfo();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Removal counterpart of addKeepAliveAPP, sending the list in one call with the same -1
     * sentinel.
     */
    public int removeKeepAliveAPP(ArrayList<McKeepAliveApp> aps) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return -1;
            }
            return obj.removeKeepAliveAPP(aps);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Keep-alive app list; null on a missing service.
     */
    public ArrayList<McKeepAliveApp> getKeepAliveAPP() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McKeepAliveManager obj = (McKeepAliveManager) mContext.getSystemService("mckeepaliveapp");
            if (obj == null) {
                return null;
            }
            return obj.getKeepAliveAPP();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * The public name EnableRecoder calls the manager's EnableLogRecoder on "mclogrecoder"; -1 on
     * a missing service.
     */
    public int EnableRecoder(boolean enable) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McLogRecoderManager obj = (McLogRecoderManager) mContext.getSystemService("mclogrecoder");
            if (obj == null) {
                return -1;
            }
            return obj.EnableLogRecoder(enable);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Forwards days unchanged to SetRecoderTime; -1 on a missing service.
     */
    public int SetRecoderTime(int days) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McLogRecoderManager obj = (McLogRecoderManager) mContext.getSystemService("mclogrecoder");
            if (obj == null) {
                return -1;
            }
            return obj.SetRecoderTime(days);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Recorder enable flag; false on a missing service.
     */
    public boolean IsLogRecoderEnabled() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McLogRecoderManager obj = (McLogRecoderManager) mContext.getSystemService("mclogrecoder");
            if (obj == null) {
                return false;
            }
            return obj.IsLogRecoderEnabled();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Recorder time in the manager's units; -1 on a missing service.
     */
    public int GetRecoderTime() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McLogRecoderManager obj = (McLogRecoderManager) mContext.getSystemService("mclogrecoder");
            if (obj == null) {
                return -1;
            }
            return obj.GetRecoderTime();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Returns the manager's export string, but an empty string rather than null when the service
     * is missing, unlike the other string getters.
     */
    public String LogExport() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McLogRecoderManager obj = (McLogRecoderManager) mContext.getSystemService("mclogrecoder");
            if (obj == null) {
                return "";
            }
            return obj.LogExport();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Uses the firmware info service, not a touch service, and forwards maxnum_point unchanged; -1
     * on a missing service.
     */
    public int setTouchPointerCount(int maxnum_point) throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager obj = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (obj == null) {
                return -1;
            }
            return obj.setTouchPointerCount(maxnum_point);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Reads the pointer count from the same firmware service; -1 on a missing service.
     */
    public int getTouchPointerCount() throws EnjoyApiNotSupportException {
        isApiSupport();
        try {
            McFirmwareInfoManager obj = (McFirmwareInfoManager) mContext.getSystemService("mcfirmwareinfo");
            if (obj == null) {
                return -1;
            }
            return obj.getTouchPointerCount();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            throw new EnjoyApiNotSupportException("No such method, enjoy api not support");
        }
    }

    /**
     * Starts ret at -1 and overwrites it with the manager's result from "mcfingerprint"; a linkage
     * error is logged under TAG and swallowed, so -1 comes back instead of an exception. The
     * fingerprint and scanner wrappers below follow this pattern.
     */
    public int setFingerPrintSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.setFingerPrintSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            // Logging instead of rethrowing means the declared EnjoyApiNotSupportException is not
            // raised for a missing method, and the caller sees only the preset -1.
            Log.e(TAG, "setFingerPrintSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Fingerprint status code; -1 for both a missing service and a logged linkage error.
     */
    public int getFingerPrintStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.getFingerPrintStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "getFingerPrintStatus error: " + e);
        }

        return ret;
    }

    /**
     * Control status code; -1 for both a missing service and a logged linkage error.
     */
    public int getFingerPrintControlStatus() throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.getFingerPrintControlStatus();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "getFingerPrintControlStatus error: " + e);
        }

        return ret;
    }

    /**
     * Forwards ids to fingerPressedCollectData; -1 covers a missing service and a logged error
     * alike.
     */
    public int fingerPressedCollectData(int ids) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.fingerPressedCollectData(ids);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "fingerPressedCollectData error: " + e);
        }

        return ret;
    }

    /**
     * Forwards ids to fingerPressedSaveTemplate; same -1 handling.
     */
    public int fingerPressedSaveTemplate(int ids) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.fingerPressedSaveTemplate(ids);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "fingerPressedSaveTemplate error: " + e);
        }

        return ret;
    }

    /**
     * Calls compFingerPrintLib with no argument; -1 on a missing service or a logged error.
     */
    public int compFingerPrintLib() throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return  -1;
            }
            ret = obj.compFingerPrintLib();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "compFingerPrintLib error: " + e);
        }

        return ret;
    }

    /**
     * Returns null when the service is missing but the initial empty string when a linkage error
     * is logged, so the two failure cases differ in result.
     */
    public String uploadOneFingerPrintLib(int ids) throws EnjoyApiNotSupportException {
        isApiSupport();
        String ret = "";
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return null;
            }
            ret = obj.uploadOneFingerPrintLib(ids);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "uploadOneFingerPrintLib error: " + e);
        }

        return ret;
    }

    /**
     * Deletes one entry by ids; -1 on a missing service or a logged error.
     */
    public int deleteOneFingerPrintLib(int ids) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.deleteOneFingerPrintLib(ids);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "deleteOneFingerPrintLib error: " + e);
        }

        return ret;
    }

    /**
     * Deletes all entries in one call; -1 on a missing service or a logged error.
     */
    public int deleteAllFingerPrintLib() throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.deleteAllFingerPrintLib();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "deleteAllFingerPrintLib error: " + e);
        }

        return ret;
    }

    /**
     * Like uploadOneFingerPrintLib, returns null on a missing service but an empty string after a
     * logged linkage error.
     */
    public String getFingerPressedModelData() throws EnjoyApiNotSupportException {
        isApiSupport();
        String ret = "";
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return null;
            }
            ret = obj.getFingerPressedModelData();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "getFingerPressedModelData error: " + e);
        }

        return ret;
    }

    /**
     * Sends modelData with ids in one call; -1 on a missing service or a logged error.
     */
    public int downloadOneFingerPrintLib(String modelData, int ids) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McFingerPrintManager obj = (McFingerPrintManager) mContext.getSystemService("mcfingerprint");
            if (obj == null) {
                return -1;
            }
            ret = obj.downloadOneFingerPrintLib(modelData, ids);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "getFingerPressedModelData error: " + e);
        }

        return ret;
    }

    /**
     * Returns the scanner's open flag from "mcScanningModuleManager"; unlike its siblings, a
     * missing service throws, while a linkage error is logged and yields false.
     */
    public boolean isOpen() throws EnjoyApiNotSupportException {
        isApiSupport();
        boolean ret = false;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                // Raised inside the try block but not matched by the linkage-error catch, so it
                // reaches the caller.
                throw new EnjoyApiNotSupportException("mcScanningModuleManager is null");
            }
            ret = obj.isOpen();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "isOpen error: " + e);
        }

        return ret;
    }

    /**
     * Scanner settings switch; -1 on a missing service or a logged linkage error, as in all the
     * int scanner wrappers below.
     */
    public int scannerSettingSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerSettingSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerSettingSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Forwards mode to scannerReadingMode unchanged; -1 on a missing service or a logged error.
     */
    public int scannerReadingMode(int mode) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerReadingMode(mode);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerReadingMode error: " + e);
        }

        return ret;
    }

    /**
     * Forwards mode to scannerCommMode unchanged; -1 on a missing service or a logged error.
     */
    public int scannerCommMode(int mode) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerCommMode(mode);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerCommMode error: " + e);
        }

        return ret;
    }

    /**
     * Calls scannerRestoreFactory with no argument; -1 on a missing service or a logged error.
     */
    public int scannerRestoreFactory() throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerRestoreFactory();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerRestoreFactory error: " + e);
        }

        return ret;
    }

    /**
     * Forwards mode to scannerFloodLightSwitch as an int code, not a boolean; -1 on failure.
     */
    public int scannerFloodLightSwitch(int mode) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerFloodLightSwitch(mode);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerFloodLightSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Forwards mode to scannerAimingLightSwitch as an int code; -1 on failure.
     */
    public int scannerAimingLightSwitch(int mode) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerAimingLightSwitch(mode);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerAimingLightSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Boolean switch forwarded to scannerSuccessLightSwitch; -1 on a missing service or a logged
     * error.
     */
    public int scannerSuccessLightSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerSuccessLightSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerAimingLightSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Boolean switch forwarded to scannerPoweronSoundSwitch; -1 on failure.
     */
    public int scannerPoweronSoundSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerPoweronSoundSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerPoweronSoundSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Boolean switch forwarded to scannerSuccessSoundSwitch; -1 on failure.
     */
    public int scannerSuccessSoundSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerSuccessSoundSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerSuccessSoundSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Forwards volume unchanged with no range check here; -1 on a missing service or a logged
     * error.
     */
    public int scannerSuccessSoundVolume(int volume) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerSuccessSoundVolume(volume);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerSuccessSoundVolume error: " + e);
        }

        return ret;
    }

    /**
     * Forwards sensitivity unchanged to scannerInductiveSensitivity; -1 on failure.
     */
    public int scannerInductiveSensitivity(int sensitivity) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerInductiveSensitivity(sensitivity);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerInductiveSensitivity error: " + e);
        }

        return ret;
    }

    /**
     * Boolean switch forwarded to scannerEnableSwitch; -1 on failure.
     */
    public int scannerEnableSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerEnableSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerEnableSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Starts ret at null, so both a missing service and a logged linkage error return null, unlike
     * the fingerprint string getters.
     */
    public String getScannerProductName() throws EnjoyApiNotSupportException {
        isApiSupport();
        String ret = null;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return null;
            }
            ret = obj.getScannerProductName();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "getScannerProductName error: " + e);
        }

        return ret;
    }

    /**
     * Boolean switch forwarded to scannerUnknownSoundSwitch; -1 on failure.
     */
    public int scannerUnknownSoundSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerUnknownSoundSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerUnknownSoundSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Forwards time unchanged to scannerKeyDelayTime, with units set by the service; -1 on
     * failure.
     */
    public int scannerKeyDelayTime(int time) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerKeyDelayTime(time);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerKeyDelayTime error: " + e);
        }

        return ret;
    }

    /**
     * Boolean switch forwarded to scannerQuickModeSwitch; -1 on failure.
     */
    public int scannerQuickModeSwitch(boolean open) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerQuickModeSwitch(open);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerQuickModeSwitch error: " + e);
        }

        return ret;
    }

    /**
     * Forwards time unchanged to scannerPollingTime, with units set by the service; -1 on a
     * missing service or a logged linkage error.
     */
    public int scannerPollingTime(int time) throws EnjoyApiNotSupportException {
        isApiSupport();
        int ret = -1;
        try {
            McScanningModuleManager obj = (McScanningModuleManager) mContext.getSystemService("mcScanningModuleManager");
            if (obj == null) {
                return -1;
            }
            ret = obj.scannerPollingTime(time);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            Log.e(TAG, "scannerPollingTime error: " + e);
        }

        return ret;
    }
}
