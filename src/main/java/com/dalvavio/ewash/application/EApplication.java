/*
 * Sets up the process when it starts and holds app-wide static state: user data, location results,
 * counters and a shared map. onCreate installs the crash handler, starts push, configures the
 * image loader when external storage exists, registers with WeChat, and asks for one location fix.
 * That fix arrives in locationListener, which updates the static coordinates and codes and saves
 * province, city and codes to shared preferences. Activities are tracked by name so they can be
 * found or finished later. onTerminate finishes them, stops push and location, and exits the
 * process.
 */
package com.dalvavio.ewash.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.CrashHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.FileUtils;
import com.dalvavio.ewash.utils.JpushUtils;
import com.dalvavio.ewash.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EApplication extends Application {
	
	public Activity currentActivity;
	public static Context appContext;
	/**
	 * A plain HashMap, so any threads writing it at the same time need their own synchronization.
	 */
	public static Map<String, Object> globalData = new HashMap<String, Object>();
	public static String userName;
	
	public static WasherDetail washerDetail = null;
	/**系统版本*/
	public static int sdkVersion = 0;
	public static boolean enabled = false;
	public static String pendingMessage = "";
	/**用户的定位数据*/
	public static double latitude = 0.0f, longitude = 0.0f;
	public static String cityCode = "", adCodeFull = "";
	/**全局的用户资料对象*/
	public static UserInfo userInfo = new UserInfo();
	public static long timestamp = 0;
	public static int sessionCounter = 0;
	
	public static int retryCount = 0;
	
	public static int pageIndex = 0;
	public static int loadState = 0;
	
	/**
	 * Holds one activity per name; the finishing order in finishAllActivities follows HashMap
	 * iteration, not the order in which activities were added.
	 */
	private Map<String, Activity> activityStack = new HashMap<String, Activity>();
	public AMapLocationClient locationClient  = null;
	
	public AMapLocationClientOption locationOption = null;
	
	/**
	 * Latitude and longitude are updated on every non-null fix, but the codes and stored
	 * preferences change only inside the checkNull branch.
	 */
	public AMapLocationListener locationListener = new AMapLocationListener(){

		@Override
		public void onLocationChanged(AMapLocation location) {
			if(location != null)
			{
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				String adCode = location.getAdCode();
				EApplication.latitude = geoLat;
				EApplication.longitude = geoLng;
				if(EUtils.checkNull(adCode))
				{
					EApplication.adCodeFull = adCode + "000000";
					// For an adCode of "110105", adCodeFull becomes "110105000000" and cityCode
					// becomes "1101" plus eight zeros; substring needs at least four characters.
					EApplication.cityCode = adCode.substring(0, 4) + "00000000";
					//省
					UserManager.setSharedPreferencesString(getApplicationContext(), Constants.provinceNameKey, location.getProvince());
					//市
					UserManager.setSharedPreferencesString(getApplicationContext(), Constants.cityNameKey, location.getCity());
					//城市编码
					UserManager.setSharedPreferencesString(getApplicationContext(), Constants.cityCodeKey, EApplication.cityCode);
					//行政区码
					UserManager.setSharedPreferencesString(getApplicationContext(), Constants.countyCodeKey, EApplication.adCodeFull);
					LogUtils.i("EApplication", EApplication.adCodeFull);
				}
				
			}
		}
	};
	
	/**注册微信*/
	private IWXAPI wxApi;
	
	private void registerWeChat()
	{
		// The same id string is passed to both calls and must stay the same in each.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	private void stopLocation()
	{
		if(locationClient != null)
		{
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// Cleared even when it was already null, so the next startLocation always builds a new
		// client.
		locationClient = null;
	}
	
	private void initJPush()
	{
		JPushInterface.setDebugMode(false);
		/**极光SDK初始化*/
		JPushInterface.init(EApplication.this);
		/**初始化极光推送的注册帐号*/
		JpushUtils.initRegistrationId(EApplication.this);
	}
	
	/**结束所有的Activity*/
	public void finishAllActivities(){
		for(String key : activityStack.keySet()){
			if(activityStack.get(key)!= null)
				activityStack.get(key).finish();
		}
		// Cleared after the loop, because removing keys while iterating keySet would throw.
		activityStack.clear();
	}
	
	/**添加Activity至队列中*/
	public void addActivity(String name, Activity activity){
		// The first activity registered under a name wins; later calls with the same name are
		// ignored, and that activity stays tracked until finished by name.
		if(activityStack.size() == 0){
			activityStack.put(name, activity);
		}else{
			if(activityStack.containsKey(name) == false){
				activityStack.put(name, activity);
			}
		}
	}
	
	/**检查活动队列中是否包含指定活动*/
	public boolean hasActivity(final String name){
		if(activityStack.size() == 0)
			return false;
		
		return activityStack.containsKey(name);
	}
	
	public void startLocation()
	{
		locationClient = new AMapLocationClient(getApplicationContext());
		locationClient.setLocationListener(locationListener);
		locationOption = new AMapLocationClientOption();
		// Asks for a single, battery-saving, newest fix with caching off; the result arrives only
		// in locationListener.
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//单次定位
		locationOption.setOnceLocation(true);
		//单次定位的最高精度，返回综合定位
		locationOption.setOnceLocationLatest(true);
		//关闭定位缓存
		locationOption.setLocationCacheEnable(false);
		locationClient.setLocationOption(locationOption);
		/**开始定位*/
		locationClient.startLocation();
	}
	
	public void finishActivity(String name){
		// Names that are not tracked are ignored; tracked ones are finished and then dropped from
		// the map.
		if(activityStack.containsKey(name)){
			activityStack.get(name).finish();
			activityStack.remove(name);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();	
		sdkVersion = Build.VERSION.SDK_INT;
		
		/**初始化捕获异常*/
		CrashHandler.getInstance().init(getApplicationContext());
		appContext = getApplicationContext();
		userName = UserManager.getUserName(this);
		
		/**初始化极光的推送*/
		initJPush();

		/**初始化缓存路径*/
		if(FileUtils.isSdCard()){
			FileUtils.createFile(Constants.imageCachePath);
			File cache = new File(Constants.imageCachePath);
			/**获取图像缓存类的实体*/
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.memoryCacheExtraOptions(389, 636)
			.threadPoolSize(3)
			.threadPriority(3)
			.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new LruMemoryCache(1024 * 1024 * 4))  //设置缓存内存大小
			.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cache)) 		
			.imageDownloader(new BaseImageDownloader(getApplicationContext(),10 * 1000,30 * 1000))		//连接超时时间和下载超时
			.writeDebugLogs().build();
			ImageLoader.getInstance().init(config);
		}else{
			Toast.makeText(getApplicationContext(), "没有找到sd卡", 0).show();
		}
		
		/**注册微信*/
		registerWeChat();
		
		/**开启定位*/
		startLocation();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		finishAllActivities();
		/**停止推送服务*/
		JPushInterface.stopPush(this);
		
		stopLocation();
		
		// Comes last, so the activities, push and location are all stopped before the process
		// ends.
		System.exit(0);
	}
}
