/*
 * Application entry point. onCreate starts a background loop that reopens closed lockers whose
 * storage is 0, installs the crash handler, and registers the Enjoy SDK. It also loads
 * configuration, starts an HTTP server on port 8080, ensures a stored serial number and
 * initialises the database. It then initialises the lock board and each enabled peripheral in a
 * fixed order and returns at the first empty port or failed Init. That early return also skips the
 * push client, heartbeat, open-door queue, picture cleanup and watchdog. Server commands arrive
 * through the TCP or Redis listener, and REST results come back through listener, keyed by request
 * type.
 */
package com.melvozo.smartlocker.base;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.camera.CameraHelper;
import com.melvozo.smartlocker.card.CardControl;
import com.melvozo.smartlocker.card.CardHelper;
import com.melvozo.smartlocker.cash.CashControl;
import com.melvozo.smartlocker.cash.CashHelper;
import com.melvozo.smartlocker.change.ChangeControl;
import com.melvozo.smartlocker.change.ChangeHelper;
import com.melvozo.smartlocker.coin.CoinControl;
import com.melvozo.smartlocker.coin.CoinHelper;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.db.InitDB;
import com.melvozo.smartlocker.fresh.FreshBoardControl;
import com.melvozo.smartlocker.fresh.FreshBoardHelper;
import com.melvozo.smartlocker.httpd.HttpdServer;
import com.melvozo.smartlocker.lockboard.LockBoardControl;
import com.melvozo.smartlocker.lockboard.LockBoardHelper;
import com.melvozo.smartlocker.lockboard.LockBoardQCControl;
import com.melvozo.smartlocker.lockboard.LockBoardQCHelper;
import com.melvozo.smartlocker.print.PrintControl;
import com.melvozo.smartlocker.print.PrintHelper;
import com.melvozo.smartlocker.redis.CallRedisApiListener;
import com.melvozo.smartlocker.redis.RedisClient;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.RestCallProcess;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.tcp.CallTcpApiListener;
import com.melvozo.smartlocker.tcp.TcpCallProcess;
import com.melvozo.smartlocker.tcp.TcpClient;
import com.melvozo.smartlocker.utils.CrashHandler;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.SerialFileHelper;
import com.melvozo.smartlocker.utils.WatchDog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravifen.enjoysdk.api.EnjoySDK;
import com.dravifen.enjoysdk.transform.EnjoyApiNotSupportException;

import java.util.List;

import org.json.JSONObject;

public class AppContext extends Application {
	/**
	 * Set in onCreate and null before that runs.
	 */
	public static AppContext instance;

	/**
	 * Tick counter for updateTime, cycling from 0 to 9. It is static, so every instance shares it.
	 */
	private static int times = 0;
	/**
	 * Bound to the thread that constructs the application. Message 1 drives the heartbeat and
	 * message 5 kicks the watchdog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				 updateTime();

			}else if(msg.what==5){
				WatchDog.DogKick(getApplicationContext());
			}
		}
	};
	HandlerThread handlerThread = new HandlerThread("BackgroundThread");
	/**
	 * Posts a tick every 1000 ms and reposts itself, so it keeps running until appExit removes it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = handler.obtainMessage(1);
			handler.sendMessage(msg);
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * Drains DataMgr.serverOpenDoor one entry per second, so a burst of N open commands takes
	 * about N seconds. The head is removed even when openBox throws, so a failed command is not
	 * retried.
	 */
	Runnable runnableOpenDoor = new Runnable() {
		@Override
		public void run() {
			if(DataMgr.serverOpenDoor.size()>0){
				JSONObject json = DataMgr.serverOpenDoor.get(0);
				try {
					TcpCallProcess.openBox(json);
				}catch (Exception e){
				}
				DataMgr.serverOpenDoor.remove(0);
			}
			handler.postDelayed(this, 1000);
		}
	};
	Runnable runnableDeleteInvalidPic = new Runnable() {
		@Override
		public void run() {
			//每小时清理无效的拍摄照片
			CameraHelper.getInstance().ClearInvalidPic();
			handler.postDelayed(this, 1000*60*60);
		}
	};
	/**
	 * Sends message 5 every 5 seconds, and the handler does the kick. It is posted only when
	 * DebugStatus is false.
	 */
	Runnable runnableWatchDog = new Runnable() {
		@Override
		public void run() {
			Message msg = handler.obtainMessage(5);
			handler.sendMessage(msg);
			handler.postDelayed(this, 5*1000);
		}
	};

	/**
	 * Routes REST replies by the request type passed to RestAPI: 2 for online, 3 for offline, 1
	 * for device data and 4 to 7 for the price tables. Type 0 from uploadSoftVersion matches no
	 * branch and is only logged.
	 */
	private CallWebListener listener = new CallWebListener() {
		@Override
		public void onProgress(int requestType){
			Log.i("1",""+requestType);
		}
		@Override
		public void onComplete(int requestType, HttpResult result) {
			Log.i("1",""+result.toString());
			if(requestType == 2){
				processOnlineResult(result);
			}else if(requestType == 3){
				processOfflineResult(result);
			} else if(requestType == 1){
				RestCallProcess.processDeviceResult(result);
			} else if(requestType == 4){
				RestCallProcess.processDeliverPriceResult(result);
			} else if(requestType == 5){
				RestCallProcess.processPickupPriceResult(result);
			} else if(requestType == 6){
				RestCallProcess.processDeliverPrice1Result(result);
			} else if(requestType == 7){
				RestCallProcess.processPickupPrice1Result(result);
			}
		}
	};
	/**
	 * Called once per second. times runs 0 to 9 and resets at 10, so RestAPI.online goes out on
	 * every tenth tick, about every 10 seconds, and only while onlineRun is true. Example: the
	 * ticks at times 0 and 10 send, and times 1 to 9 only count.
	 */
	public void updateTime() {
		if (times >= 10) {
			times = 0;
		}
		if (times == 0) {
			if(DataMgr.onlineRun == true) {
				RestAPI.online(2, listener);
			}
		}
		times++;
	}
	/**
	 * DataMgr.online becomes false on a non-zero transport code, a non-zero server code or any
	 * parse exception. It becomes true as soon as the server code is 0. A missing value,
	 * syncStatus or syncTime returns early and leaves it true.
	 */
	private void processOnlineResult(HttpResult result) {
		if(result.getCode() != 0) {
			DataMgr.online = false;
			return;
		}
		Gson gson = new Gson();
		try {
			ServerMsg msg = gson.fromJson(result.getValue(), ServerMsg.class);
			if(msg.getCode() != 0){
				DataMgr.online = false;
				return;
			}

			DataMgr.online = true;
			JsonObject json = msg.getValue();
			if (json == null){
				return;
			}

			if(!json.has("syncStatus")){
				return;
			}
			int syncStatus = json.get("syncStatus").getAsInt();

			if(!json.has("syncTime")){
				return;
			}
			String syncTime = json.get("syncTime").getAsString();
			// Only a changed syncTime triggers the refresh of device data and the four price
			// tables. The new value is stored first, so later heartbeats with the same time
			// request nothing more.
			if(!DataMgr.syncServerTime.equals(syncTime)){
				DataMgr.syncServerTime = syncTime;
				RestAPI.getDeviceEx(1, listener);
				RestAPI.getDeliveryPrice(4, listener);
				RestAPI.getPickupPrice(5, listener);
				RestAPI.getDeliveryPrice1(6, listener);
				RestAPI.getPickupPrice1(7, listener);
			}
		}catch (Exception e){
			DataMgr.online = false;
			return;
		}
	}
	/**
	 * Leaves DataMgr.online false on every path, including a successful reply.
	 */
	private void processOfflineResult(HttpResult result) {
		if(result.getCode() != 0){
			DataMgr.online = false;
			return;
		}
		Gson gson = new Gson();
		try {
			ServerMsg msg = gson.fromJson(result.getValue(), ServerMsg.class);
			if(msg.getCode() != 0){
				DataMgr.online = false;
				return;
			}

			DataMgr.online = false;
		}catch (Exception e){
			DataMgr.online = false;
			return;
		}
	}

	/**
	 * Accepts only messages that carry sign, deviceNo and cmd. cmd 0001 is queued for
	 * runnableOpenDoor and 0002 is handled at once. Any other cmd, and any JSON error, is dropped
	 * silently.
	 */
	CallTcpApiListener callTcpApiListener = new CallTcpApiListener() {
		@Override
		public void onComplete(String message) {
			try{
				JSONObject json = new JSONObject(message);
				if(!json.has("sign")){
					return;
				}
				String sign = json.getString("sign");

				if(!json.has("deviceNo")){
					return;
				}
				String deviceNo = json.getString("deviceNo");

				if(!json.has("cmd")){
					return;
				}
				String cmd = json.getString("cmd");
				if(cmd.equals("0001")){
					DataMgr.serverOpenDoor.add(json);
				}else if(cmd.equals("0002")){
					TcpCallProcess.notice(json);
				}
			}catch (Exception e){
			}
		}
	};

	/**
	 * Uses the same vendor and product id match as SerialPortHelper. It is used only to set
	 * DataMgr.NewBoard.
	 */
	private UsbDevice findUsbDevice() {
		UsbManager usbManager = (UsbManager) getApplicationContext().getSystemService(Context.USB_SERVICE);
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (device.getVendorId() == 0x0403 && device.getProductId() == 0x6001) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Filters the same way as the TCP listener, except that cmd 0001 calls openBox at once instead
	 * of going through the one-per-second queue.
	 */
	CallRedisApiListener callRedisApiListener = new CallRedisApiListener() {
		@Override
		public void onComplete(String message) {
			try{
				JSONObject json = new JSONObject(message);
				if(!json.has("sign")){
					return;
				}
				String sign = json.getString("sign");

				if(!json.has("deviceNo")){
					return;
				}
				String deviceNo = json.getString("deviceNo");

				if(!json.has("cmd")){
					return;
				}
				String cmd = json.getString("cmd");
				if(cmd.equals("0001")){
					TcpCallProcess.openBox(json);
				}else if(cmd.equals("0002")){
					TcpCallProcess.notice(json);
				}
			}catch (Exception e){
			}
		}
	};

	/**
	 * True only once the SDK was created, both passwords were set and the program was registered
	 * without EnjoyApiNotSupportException.
	 */
	private boolean isEnjoysdkIsRegister = false;
	private EnjoySDK enjoySDK = null;
	/**
	 * Returns null when registration did not complete, so callers must check for null.
	 */
	public EnjoySDK getEnjoySDK(){
		if(isEnjoysdkIsRegister == true){
			return enjoySDK;
		}else{
			return null;
		}
	}

	public void onCreate() {
		super.onCreate();
		handlerThread.start();
		// Runs on the separate HandlerThread, so the lock board calls here do not hold up the main
		// thread. The flags are read again on every pass, and each pass reposts itself 3000 ms
		// after it finishes.
		Handler backgroundHandler = new Handler(handlerThread.getLooper());
		backgroundHandler.post( new Runnable() {
			public void run() {
				if(DataMgr.EnableAutoDoorOpen){
					if(DataMgr.SkipDoorDetection == false){
						List<Box> boxList = DBUtils.getAllBox();
						for(int i=0; i<boxList.size();i++){
							// Opens only boxes with storage 0 whose lock reports Close without
							// error. A read error leaves the box untouched until the next pass.
							if(boxList.get(i).getStorage() == 0){
								LockBoardControl.ResultMsg result = LockBoardHelper.getInstance().IsBoxOpen(boxList.get(i).getBoardNo(), boxList.get(i).getLockerNo(), 3000);
								if(result.getErrType() == LockBoardControl.ErrorType.No_Error){
									if(result.getValue().equals(LockBoardControl.LockStatus.Close)){
										LockBoardHelper.getInstance().OpenBox(boxList.get(i).getBoardNo(), boxList.get(i).getLockerNo(), 3000);
									}
								}
							}
						}
					}
				}
				backgroundHandler.postDelayed(this, 3000);
			}
		});


		instance = (AppContext) getApplicationContext();
		//Initialize the Thread exception catch class
		CrashHandler crashHandler = CrashHandler.getInstance();
		//bind to the thread exception catch class
		crashHandler.init(instance);
		//Register as a thread exception handler
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);


		try {
			//初始化Enjoy服务
			enjoySDK = new EnjoySDK(instance);
			enjoySDK.setSecurePasswd("PLACEHOLDER_PASSWD", "PLACEHOLDER_PASSWD");
			enjoySDK.registSafeProgram("PLACEHOLDER_PASSWD");
			isEnjoysdkIsRegister = true;
		} catch (EnjoyApiNotSupportException e) {
			isEnjoysdkIsRegister = false;
		}

		//隐藏导航
		FuncUtils.hideNavigation();

		DataMgr.isInitComplete = false;
		DataMgr.initConfigure();
		IniFileHelper.loadIniPara();
		UsbDevice device = null;
		device = findUsbDevice();
		// NewBoard is true only when the matching USB adapter is attached, and it is set before
		// initSystemPara runs.
		DataMgr.NewBoard = true;
		if(device == null){
			DataMgr.NewBoard = false;
		}
		DataMgr.initSystemPara();

		// A start failure is logged, and startup continues without the server.
		HttpdServer httpdServer = new HttpdServer(8080);
		try {
			httpdServer.start();
		}catch (Exception e){
			Log.e("AppContext", "HttpdServer start failed", e);
		}

		// Reuses the stored SN. A missing or empty one is replaced with an uppercased UUID and
		// saved, so the device keeps the same id across launches.
		String SN = SerialFileHelper.getValue("SN");
		if(SN==null||SN.equals("")){
			SN = FuncUtils.getUUID().toUpperCase();
			SerialFileHelper.setValue("SN", SN);
		}
		DataMgr.uuid = SN;
		//初始化语言
		Language.setType(DataMgr.language);

		//初始化数据库
		InitDB.init();
		DBUtils.getDevice();
		DBUtils.getBoxTotal();
		DBUtils.getBoxRemain(DataMgr.boxType);
		DBUtils.getDeliveryArrayPrice();
		DBUtils.getPickupArrayPrice();

		// Every return from here on leaves isInitComplete false and skips the push client, the
		// timers and the watchdog below.
		if(DataMgr.lockerPort.isEmpty()){
            return;
        }
		// The food board and the regular lock board are alternatives, and only one of them is
		// initialised.
		if(DataMgr.EnableFoodBoard){
			LockBoardQCControl.ResultMsg result = LockBoardQCHelper.getInstance().Init(DataMgr.lockerPort, 9600, 0, 8, 1);
			if(result.getErrType() != LockBoardQCControl.ErrorType.No_Error){
                return;
            }
		}else{
			LockBoardControl.ResultMsg result = LockBoardHelper.getInstance().Init(DataMgr.lockerPort, 9600, 0, 8, 1);
			if(result.getErrType() != LockBoardControl.ErrorType.No_Error){
                return;
            }
		}

		// An enabled peripheral with an empty port aborts startup just like a failed Init.
		// Disabled peripherals are skipped.
		if(DataMgr.EnableCoin){
            if(DataMgr.coinPort.isEmpty()){
                return;
            }
			CoinControl.ResultMsg result = CoinHelper.getInstance().Init(DataMgr.coinPort, 9600, 0, 8, 1);
			if(result.getErrType() != CoinControl.ErrorType.No_Error){
                return;
            }
		}

		if(DataMgr.EnableCash){
            if(DataMgr.cashPort.isEmpty()){
                return;
            }
			CashControl.ResultMsg result = CashHelper.getInstance().Init(DataMgr.cashPort, 9600, 1, 8, 1);
			if(result.getErrType() != CashControl.ErrorType.No_Error){
                return;
            }
		}

		if(DataMgr.EnableChange){
            if(DataMgr.changePort.isEmpty()){
                return;
            }
			ChangeControl.ResultMsg result = ChangeHelper.getInstance().Init(DataMgr.changePort, 9600, 1, 8, 1);
			if(result.getErrType() != ChangeControl.ErrorType.No_Error){
                return;
            }
		}

		if(DataMgr.EnablePos){
            if(DataMgr.posPort.isEmpty()){
                return;
            }
			CardControl.ResultMsg result =  CardHelper.getInstance().Init(DataMgr.posPort, 115200, 0, 8, 1);
			if(result.getErrType() != CardControl.ErrorType.No_Error){
                return;
            }
		}

		if(DataMgr.EnableFresh){
            if(DataMgr.freshPort.isEmpty()){
                return;
            }
			FreshBoardControl.ResultMsg result =  FreshBoardHelper.getInstance().Init(DataMgr.freshPort, 9600, 0, 8, 1);
			if(result.getErrType() != FreshBoardControl.ErrorType.No_Error){
                return;
            }
		}

        if(DataMgr.EnablePrint){
            if(DataMgr.printPort.isEmpty()){
                return;
            }
            PrintControl.ResultMsg result =  PrintHelper.getInstance().Init(DataMgr.printPort, 9600, 0, 8, 1);
			if(result.getErrType() != PrintControl.ErrorType.No_Error){
                return;
            }
        }

		// DeivcePushType 0 uses the TCP client and 1 the Redis client. Any other value starts no
		// push channel but still sends online and the version upload.
		if(DataMgr.onlineRun == true){
			if(DataMgr.DeivcePushType == 0){
				TcpClient.getInstance().createTcpClient();
				TcpClient.getInstance().setCallTcpApiListener(callTcpApiListener);
			}else if(DataMgr.DeivcePushType == 1){
				RedisClient.getInstance().createRedisClient();
				RedisClient.getInstance().setCallRedisApiListener(callRedisApiListener);
			}
			RestAPI.online(2, listener);
			RestAPI.uploadSoftVersion(0, listener);
		}

		// Reached only when every enabled device initialised. The heartbeat, picture cleanup and
		// open-door queue start here.
		DataMgr.isInitComplete = true;
		handler.post(runnable);
		handler.post(runnableDeleteInvalidPic);
		handler.post(runnableOpenDoor);

		// In debug mode the navigation bar is shown and the watchdog never starts. Otherwise the
		// watchdog is stopped, started and kicked at once, and runnableWatchDog keeps kicking it
		// every 5 seconds.
		if (DataMgr.DebugStatus) {
			//显示导航
			FuncUtils.showNavigation();
		}else{
			//启动看门狗计时器
			WatchDog.DogStop(getApplicationContext());
			WatchDog.DogStart(getApplicationContext());
			WatchDog.DogKick(getApplicationContext());
			handler.post(runnableWatchDog);
		}

		CameraHelper.getInstance().ClearInvalidPic();
	}
	/**
	 * Stops the watchdog first, then sends the offline report. It then removes the heartbeat,
	 * cleanup and open-door callbacks and kills the process.
	 */
	public void appExit() {
		WatchDog.DogStop(getApplicationContext());
		RestAPI.offline(3, listener);
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(runnableDeleteInvalidPic);
		handler.removeCallbacks(runnableOpenDoor);

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		appExit();
	}

}
