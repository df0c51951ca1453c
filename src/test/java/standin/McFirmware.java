package standin;

import android.app.Application;

import com.mc.android.mcbootanimation.McBootanimationManager;
import com.mc.android.mcethernet.McEthernetManager;
import com.mc.android.mcethtether.McEthTetherManager;
import com.mc.android.mcfingerprint.McFingerPrintManager;
import com.mc.android.mcfirmwareinfo.McFirmwareInfoManager;
import com.mc.android.mchardwarekeyboard.McHardwareKeyboardManager;
import com.mc.android.mchardwarestatusmanager.McHardwareStatusManager;
import com.mc.android.mchomemanager.McHomeManager;
import com.mc.android.mcinstall.McInstallManager;
import com.mc.android.mckeepalive.McKeepAliveManager;
import com.mc.android.mclog.McLogRecoderManager;
import com.mc.android.mcnetcoexist.McNetCoexistenceManager;
import com.mc.android.mcpower.McPowerManager;
import com.mc.android.mcrotation.McRotationManager;
import com.mc.android.mcscanningmodule.McScanningModuleManager;
import com.mc.android.mcsecure.McSecureManager;
import com.mc.android.mcsystemui.McSystemUiManager;
import com.mc.android.mctime.McTimeManager;
import com.mc.android.mcwatchdog.McWatchdogManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stands in for the device firmware's registration of its system services: under Robolectric, puts
 * a fresh instance of each stand-in manager under the name that EnjoySDKSupport looks it up by, so
 * that app.getSystemService(name) finds it. Call before the app uses EnjoySDK.
 */
public class McFirmware {
    public static void registerServices(Application app) {
        // The services go on the shadow of the base context because the Application, a
        // ContextWrapper, hands getSystemService on to that base context.
        ShadowContextImpl s = Shadow.extract(app.getBaseContext());
        s.setSystemService("mcBootanimationManager", new McBootanimationManager());
        s.setSystemService("mcEthernetManager", new McEthernetManager());
        // The keys mix cases ("mcethtether", "McInstall", "McRotation", "mcPowerManager"). The
        // lookup is by exact string, so each key must stay as spelled, letter for letter.
        s.setSystemService("mcethtether", new McEthTetherManager());
        s.setSystemService("mcfingerprint", new McFingerPrintManager());
        s.setSystemService("mcfirmwareinfo", new McFirmwareInfoManager());
        s.setSystemService("mchardwarekeyboard", new McHardwareKeyboardManager());
        s.setSystemService("mchardwarestatusmanager", new McHardwareStatusManager());
        s.setSystemService("mchomemanager", new McHomeManager());
        s.setSystemService("McInstall", new McInstallManager());
        s.setSystemService("mckeepaliveapp", new McKeepAliveManager());
        s.setSystemService("mclogrecoder", new McLogRecoderManager());
        s.setSystemService("mcnetcoexist", new McNetCoexistenceManager());
        s.setSystemService("mcPowerManager", new McPowerManager());
        s.setSystemService("McRotation", new McRotationManager());
        s.setSystemService("mcScanningModuleManager", new McScanningModuleManager());
        // McSecureManager is the only manager built with the application as an argument; every
        // other one here takes none.
        s.setSystemService("mcSecureManager", new McSecureManager(app));
        s.setSystemService("mcSystemUiManager", new McSystemUiManager());
        s.setSystemService("mcTimeManager", new McTimeManager());
        s.setSystemService("mcwatchdog", new McWatchdogManager());
    }
}
