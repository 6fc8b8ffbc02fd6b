/*
 * Runs a background poll that asks a server about the bike lock state for one device code,
 * broadcasts unlock and lock-close events, and stores GPS track points in BikePathManager.
 * onStartCommand reads the intent extras and starts StatusPollTask, which calls requestBikeStatus
 * on a timer. isNetSuccess or isErrorSuccess sets requestIdle back to true, and only then does the
 * poll loop schedule the next request. Location broadcasts become track points only after a
 * response has set bikeStatus. The static flags and last coordinate are kept across service
 * instances.
 */
package com.dalvavio.ewash.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikeLocation;
import com.dalvavio.ewash.bean.BikePath;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.bean.BikeStatusRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.manager.BikePathManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.HttpAsyncTaskManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeStatusTaskHandler;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GpsUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class BikeStatusListenerService extends Service implements TaskHandler.OnNetSuccessListener {
	// 循环执行标识
	public static volatile boolean running = true;
	
	// 为true表示当前没有进行中的请求，可进入下一轮轮询
	// 为false表示请求尚未处理完毕
	public boolean requestIdle = true;
	private HttpAsyncTaskManager httpTask = null;
	private Object lock = new Object();
	private static String deviceCode = "";
	private BikeStatus bikeStatus;
	private BikePathManager pathManager = null;
	
	// 线程状态，判断用户是否已经开锁
	private static volatile boolean unlockNotified = false;// 开锁通知
	/**
	 * Copied from the "lockOpen" extra; it only decides the initial value of unlockNotified.
	 */
	private static volatile boolean lockOpen;// 是否已经开锁
	/**
	 * Static, so the distance filter compares against the last fix even across restarts of the
	 * service.
	 */
	private static volatile LatLng lastLatLng = null;// 上次坐标点
	/**
	 * When true the poll interval is 5 s instead of 15 s; the first unlocked response sets it to
	 * false.
	 */
	private boolean deviceScan = false;// 是否需要扫码
	/**
	 * Static so a later start can interrupt the thread from an earlier start.
	 */
	private static Thread pollThread = null;// 轮询线程
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {// 服务退出时，注销广播并停止轮询线程
		// Only an IllegalArgumentException whose message says the receiver was never registered is
		// swallowed; any other one is rethrown.
		if (actionReceiver != null) {
			try {
				unregisterReceiver(actionReceiver);
			} catch (IllegalArgumentException e) {
				if (e.getMessage().contains("Receiver not registered")) {
				} else {
					throw e;
				}
			}
		}
		requestIdle = false;
		running = false;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			deviceCode = intent.getStringExtra("deviceCode");
			lockOpen = intent.getBooleanExtra("lockOpen", false);
			deviceScan = intent.getBooleanExtra("deviceScan", false);
			// If EUtils.checkNull returns false for the code, the service stops itself instead of
			// polling.
			if (!EUtils.checkNull(deviceCode)) {
				stopSelf();
			} else {
				running = true;
				requestIdle = true;
				// Starting with the lock already open marks the unlock as notified, so no unlock
				// broadcast or start point is produced later.
				if (lockOpen) {
					unlockNotified = true;
				} else {
					unlockNotified = false;
				}
				if (pollThread != null) {
					// The old thread ends at its next sleep, which throws InterruptedException and
					// is caught in run.
					pollThread.interrupt();// 停止上一次启动的轮询线程
				}
				pollThread = new Thread(new StatusPollTask());
				pollThread.start();
			}
			// 实例化路径管理类
			pathManager = new BikePathManager(BikeStatusListenerService.this);
			// 注册定位广播
			registerLocationReceiver();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private class StatusPollTask implements Runnable {
		@Override
		public void run() {
			// The first request goes out after 500 ms. After that a request is sent only when the
			// previous one has finished. With deviceScan true, a reply at t = 0 leads to the next
			// request at about t = 5 s. While a request is pending, the loop checks again every
			// 500 ms.
			try {
				Thread.sleep(500);
				requestBikeStatus();
				// 需要扫码时每5秒请求一次,否则每15秒请求一次
				while (running) {
					if (requestIdle) {
						if (deviceScan) {
							Thread.sleep(5000);
						} else {
							Thread.sleep(15000);
						}
						requestBikeStatus();
					} else {
						Thread.sleep(500);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 请求单车是否已经开锁
	 */
	public void requestBikeStatus() {
		try {
			// Cleared here and set again only by the network callbacks; while it is false the poll
			// loop does not send a new request.
			requestIdle = false;
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("DEVICE_CODE", deviceCode);
			body.put("ACCOUNT_ID", UserManager.getUserCache(BikeStatusListenerService.this).getAccountId());
			
			Reqhead reqhead = new Reqhead(11, 1303);
			Map<String, Object> root = new HashMap<String, Object>();
			root.put("body", body);
			root.put("reqhead", reqhead);
			String jsonStr = GsonUtils.objectToJson(root);
			BikeStatusTaskHandler nfth = new BikeStatusTaskHandler(EApplication.appContext);
			nfth.setMethod("post");
			nfth.setJsonParams(jsonStr);
			nfth.setUrl("https://api.example/ewash/mi/mainController/main");
			nfth.setListener(this);
			requestWithProgress(2, getResources().getString(R.string.common_request_waiting),
					nfth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求信息
	 * 
	 * @param type
	 *            进度框类型
	 * @param msg
	 *            进度框提示信息
	 * @param h
	 *            请求处理器
	 */
	public void requestWithProgress(int type, String msg, TaskHandler h) {
		// Serializes creation of the task, and each call replaces httpTask with a new
		// HttpAsyncTaskManager.
		synchronized (lock) {
			httpTask = new HttpAsyncTaskManager(BikeStatusListenerService.this, h);
			httpTask.setProgressMsg(msg);
			httpTask.setProgressType(type);
			httpTask.request();
		}
	}
	
	@Override
	public void isErrorSuccess(Object obj) {
		// A failed request still frees the loop, so polling continues at the normal interval.
		requestIdle = true;
	}
	
	@Override
	public void isNetSuccess(Object obj) {
		if (obj != null) {
			BikeStatusRsp bikeStatusRsp = (BikeStatusRsp) obj;
			if (bikeStatusRsp.getBody() != null) {
				if (bikeStatusRsp.getBody().getBikeWorking() != null) {
					bikeStatus = bikeStatusRsp.getBody().getBikeWorking();
					// Other isFinish values and empty bodies fall through to requestIdle = true
					// and keep polling.
					if (bikeStatus.getIsFinish() == 1) {// 1：已经开锁了 2：已经关锁了
						deviceScan = false;
						// 如果是在等待开锁过程之中
						if (!unlockNotified) {
							// The unlock broadcast and start point are sent once, guarded by
							// unlockNotified, even though every later reply with isFinish 1
							// reaches this branch.
							String action = "com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME";// 开锁命令，开始记录
							Intent intent = new Intent(action);
							intent.putExtra("bikeStatus", bikeStatus);
							sendBroadcast(intent);
							unlockNotified = true;
							// 将起点坐标作为第一个轨迹点添加到数据库
							String startLatlong = bikeStatus.getStartLatlong();
							// startLatlong must contain a comma-separated pair; split[0] and
							// split[1] go to GpsUtils.gps2LatLng in that order.
							String[] split = startLatlong.split(",");
							LatLng gps2LatLng = GpsUtils.gps2LatLng(BikeStatusListenerService.this, EUtils.getDouble(split[0]),
									EUtils.getDouble(split[1]));
							BikePath bikePath = new BikePath();
							bikePath.setCreateTime(DateUtils.getCurrentTime());
							bikePath.setIdentify(UserManager.getUserCache(EApplication.appContext).getLoginAccount());
							bikePath.setLatitude(gps2LatLng.latitude);
							bikePath.setLongitude(gps2LatLng.longitude);
							bikePath.setBikeWorkingId(bikeStatus.getBikeWorkingId());
							bikePath.setDeviceCode(deviceCode);
							pathManager.addBikePath(bikePath);
							Toast.makeText(EApplication.appContext, "开锁成功", Toast.LENGTH_SHORT).show();
						}
					} else if (bikeStatus.getIsFinish() == 2) {
						String action = "com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME_LOCK_CLOSE";// 关锁命令
						Intent intent = new Intent(action);
						sendBroadcast(intent);
						// 发送行车结果
						action = "com.dalvavio.ewash.activity.zixingche.BikePathActivity.ACTION_NAME";
						intent = new Intent(action);
						intent.putExtra("bikeStatus", bikeStatus);
						sendBroadcast(intent);
						Toast.makeText(EApplication.appContext, "关锁成功，行车结束", Toast.LENGTH_SHORT).show();
						// 关锁后关闭该服务
						stopSelf();
						// Returns without resetting requestIdle, so the loop only waits at 500 ms
						// steps until onDestroy sets running to false.
						return;
					}
				}
			}
		}
		requestIdle = true;
	}
	
	/**
	 * 注册定位服务广播
	 */
	public void registerLocationReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME");
		// The receiver is registered on every start that carries an intent, including one that has
		// just called stopSelf.
		registerReceiver(actionReceiver, intentFilter);
		return;
	}
	
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME")) {// 接收定位信息
				// Fixes that arrive before any response has set bikeStatus are dropped.
				if (bikeStatus != null) {
					BikeLocation bikeLocation = (BikeLocation) intent.getSerializableExtra("bikeLocation");
					// 向数据库添加轨迹信息
					BikePath bikePath = new BikePath();
					bikePath.setCreateTime(DateUtils.getCurrentTime());
					bikePath.setIdentify(UserManager.getUserCache(EApplication.appContext).getLoginAccount());
					bikePath.setLatitude(bikeLocation.getLatitude());
					bikePath.setLongitude(bikeLocation.getLongitude());
					bikePath.setBikeWorkingId(bikeStatus.getBikeWorkingId());
					bikePath.setDeviceCode(deviceCode);
					boolean addDatabase = false;
					// The first fix is always stored. After that, each fix is stored only if
					// GpsUtils.calculateLineDistance with threshold 30 returns true for the
					// current and previous coordinates.
					if (lastLatLng == null) {
						addDatabase = true;
						lastLatLng = new LatLng(bikeLocation.getLatitude(), bikeLocation.getLongitude());
					} else {
						LatLng currentLatLng = new LatLng(bikeLocation.getLatitude(), bikeLocation.getLongitude());
						addDatabase = GpsUtils.calculateLineDistance(BikeStatusListenerService.this, 30, currentLatLng, lastLatLng);
						// Updated on every fix, including skipped ones, so the distance is
						// measured from the previous fix, not from the last stored point.
						lastLatLng = currentLatLng;// 刷新上次定位坐标点
					}
					if (addDatabase) {// 满足距离条件时添加到数据库
						pathManager.addBikePath(bikePath);
					}
				}
			}
		}
	};
}
