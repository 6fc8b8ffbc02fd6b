/*
 * Runs a background service that keeps receiving AMap location fixes every 10000 ms from its
 * creation until its destruction. Each successful fix is saved through UserManager and copied into
 * a BikeLocation, which is broadcast to receivers in this app's package. The locationClient field
 * is created in onCreate and is released and cleared in onDestroy.
 */
package com.dalvavio.ewash.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalvavio.ewash.bean.BikeLocation;
import com.dalvavio.ewash.manager.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取单车经纬度
 */
public class BikeLocationService extends Service {
	//声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so other components can get fixes only through the
		// broadcast sent by the listener.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Location starts once for each service instance here rather than in onStartCommand, so
		// repeated start requests do not create extra clients.
		startLocation();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing the client here stops the periodic callbacks after the service is destroyed.
		stopLocation();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 启动定位
	 */
	private void startLocation() {
		//初始化client
		locationClient = new AMapLocationClient(getApplicationContext());
		//设置定位参数
		locationClient.setLocationOption(createLocationOption());
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
		// 启动定位
		locationClient.startLocation();
	}
	
	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption createLocationOption() {
		// Sets continuous high-accuracy updates with a 10000 ms interval and a 10000 ms HTTP
		// timeout, and asks for addresses because the listener copies the address fields. The
		// protocol setter is static, so it applies to every client in the process and not only to
		// this option.
		AMapLocationClientOption option = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否优先返回GPS定位结果
		option.setGpsFirst(true);
		// 设置网络请求超时时间
		option.setHttpTimeOut(10000);
		// 设置定位间隔,单位毫秒
		option.setInterval(10000);
		// 设置是否需要显示地址信息
		option.setNeedAddress(true);
		// 设置是否只定位一次
		option.setOnceLocation(false);
		// 设置是否等待返回最新的定位结果
		option.setOnceLocationLatest(false);
		// 设置定位请求协议为HTTP
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		// 设置是否使用设备传感器
		option.setSensorEnable(false);
		// 设置是否开启wifi扫描
		option.setWifiScan(true);
		// 设置是否使用缓存定位
		option.setLocationCacheEnable(true);
		
		return option;
	}
	
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// 停止定位
		if (locationClient != null) {
			// Location is stopped before the client is destroyed, and the field is then set to
			// null so that a second call passes the null check and does nothing.
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}
	
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			BikeLocation bikeLocation = null;
			// A non-zero error code marks a failed fix, and such callbacks are dropped with
			// nothing saved or broadcast.
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				// 保存经纬度到缓存
				UserManager.saveBikeLatLng(BikeLocationService.this, amapLocation.getLatitude(), amapLocation.getLongitude());
				
				// Formats the fix's own timestamp rather than the current time.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
				String currTime = df.format(new Date(amapLocation.getTime()));
				// 发送广播携带定位信息
				bikeLocation = new BikeLocation();
				bikeLocation.setLatitude(amapLocation.getLatitude());
				bikeLocation.setLongitude(amapLocation.getLongitude());
				bikeLocation.setAddress(amapLocation.getAddress());
				bikeLocation.setCountry(amapLocation.getCountry());
				bikeLocation.setProvince(amapLocation.getProvince());
				bikeLocation.setAdCode(amapLocation.getAdCode());
				bikeLocation.setCityCode(amapLocation.getCityCode());
				bikeLocation.setCity(amapLocation.getCity());
				bikeLocation.setCurrTime(currTime);
				bikeLocation.setFloor(amapLocation.getFloor());
				bikeLocation.setBuildingId(amapLocation.getBuildingId());
				bikeLocation.setStreet(amapLocation.getStreet());
				bikeLocation.setStreetNum(amapLocation.getStreetNum());
				bikeLocation.setGpsStatus(amapLocation.getGpsAccuracyStatus());
				bikeLocation.setDistrict(amapLocation.getDistrict());
				
				// Receivers must register for this exact action string. setPackage limits delivery
				// to components of this app.
				String action = "com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME";
				Intent intent = new Intent(action);
				intent.setPackage(getPackageName());
				intent.putExtra("bikeLocation", bikeLocation);
				sendBroadcast(intent);
			}
		}
	};
}
