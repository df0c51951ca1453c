package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.melvozo.smartlocker.utils.DataMgr;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for a run under Robolectric: the cloud server stand-in on this machine,
 * the devices on their ports, the settings that AppContext reads, the firmware's services; then
 * launches the app as Android would. It does no job of the app itself.
 */
public class Kiosk {
    public static final String DEVICE_NO = "SL0001";
    public static final String LOCKER_PORT = "/dev/ttyS3", COIN_PORT = "/dev/ttyS2", CASH_PORT = "/dev/ttyS4",
            CHANGE_PORT = "/dev/ttyS5", POS_PORT = "/dev/ttyS1", FRESH_PORT = "/dev/ttyS6", PRINT_PORT = "/dev/ttyS7";
    /** Pushes over Redis instead of TCP: set before the app starts (the server then answers on :7079). */
    public static boolean redisPush = false;

    public static CloudServer server;
    public static final LockBoardDevice lockBoard = new LockBoardDevice();
    public static final CoinAcceptorDevice coins = new CoinAcceptorDevice();
    public static final NoteAcceptorDevice notes = new NoteAcceptorDevice(1, 5, 10, 50, 100);
    public static final ChangeDispenserDevice change = new ChangeDispenserDevice(100);
    public static final FreshBoardDevice fresh = new FreshBoardDevice();
    public static final PrinterDevice printer = new PrinterDevice();

    /** Called by the test application before AppContext.onCreate, as the device's boot would be. */
    public static synchronized void boot(Application app) {
        try {
            if (server == null) {
                // a fresh install: the app's data folder, empty, as the installer leaves it
                File data = new File(Environment.getDataDirectory(), "data/" + app.getPackageName());
                deleteTree(data);
                data.mkdirs();
                server = new CloudServer(redisPush ? 7079 : 8079, DataMgr.serverTcpPort).redis(6379, "REDIS_PASSWORD");
                server.start();
                for (int box = 1; box <= 4; box++) server.addBox(DEVICE_NO, box, box, 1, box);
                SerialDevice.register(LOCKER_PORT, lockBoard);
                SerialDevice.register(COIN_PORT, coins);
                SerialDevice.register(CASH_PORT, notes);
                SerialDevice.register(CHANGE_PORT, change);
                SerialDevice.register(FRESH_PORT, fresh);
                SerialDevice.register(PRINT_PORT, printer);
            }
            DataMgr.DeivcePushType = redisPush ? 1 : 0;
            writeSettings();
            McFirmware.registerServices(app);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /** The settings file that IniFileHelper reads, where it reads it. */
    private static void writeSettings() throws IOException, ReflectiveOperationException {
        Field f = Class.forName("com.melvozo.smartlocker.utils.IniFileHelper").getDeclaredField("cfgDataPath");
        f.setAccessible(true);
        File dir = new File((String) f.get(null));
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "smartlocker.ini"))) {
            w.write("SERVERURL=http://127.0.0.1:" + (redisPush ? 7079 : 8079) + "\nDEVICENO=" + DEVICE_NO
                    + "\nDEVICEPW=123456\nONLINE_RUN_MODE=1\nLOCKER_PORT=" + LOCKER_PORT
                    + "\nENABLE_COIN=1\nCOIN_PORT=" + COIN_PORT + "\nENABLE_CASH=1\nCASH_PORT=" + CASH_PORT
                    + "\nENABLE_CHANGE=1\nCHANGE_PORT=" + CHANGE_PORT + "\nENABLE_POS=1\nPOS_PORT=" + POS_PORT
                    + "\nENABLE_FRESH=1\nFRESH_PORT=" + FRESH_PORT + "\nENABLE_PRINT=1\nPRINT_PORT=" + PRINT_PORT + "\n");
        }
    }

    /** Runs the main looper (and lets the app's threads run) until the app starts another screen. */
    public static Intent nextScreen(long timeoutMs) {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    /** Starts the screen that an intent names, as the activity manager would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T show(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Launches the launcher screen and follows it to the screen it hands over to. */
    public static Activity launch() throws ClassNotFoundException {
        Robolectric.buildActivity(com.melvozo.smartlocker.InitActivity.class).setup();
        Intent main = nextScreen(20000);
        return main == null ? null : show(main);
    }
}
