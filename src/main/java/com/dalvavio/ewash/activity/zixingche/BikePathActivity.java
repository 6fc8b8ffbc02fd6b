/*
 * Shows a bike ride in progress on an AMap map. It reads a BikeStatus from the launching intent
 * and centres the camera and a single marker on the ride's start point. Positions from the AMap
 * location client, started through the LocationSource activate callback, and from bike-location
 * broadcasts all go through moveToLocation, which also refreshes the elapsed minutes and running
 * fare. A second broadcast action ends the ride: it stops the status service, posts the final
 * total to the handler and opens the payment screen before finishing. Each lifecycle callback is
 * forwarded to the MapView.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikeLocation;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GpsUtils;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.ServiceUtils;
import com.dalvavio.ewash.view.TranslucentStatusView;

public class BikePathActivity extends Activity implements View.OnClickListener, AMapLocationListener, LocationSource {

	private TextView macAddressView;
	private TextView chargeView;
	private TextView durationView;
	private TextView totalChargeView;
	/**
	 * Ride state read from the launching intent in onCreate; its charge, charge unit and start
	 * time drive every fare and duration refresh.
	 */
	private BikeStatus bikeStatus;
	private BikeLocation bikeLocation;
	private MapView mapView = null;
	private AMap aMap;
	private EApplication application;
	private Button callButton;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null,
	 * so client fixes only move the map between those two calls.
	 */
	private OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	/**
	 * Handles the two actions added in registerBikeReceiver: the ride-end action closes this
	 * screen, the location action recentres the map on the bike.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.dalvavio.ewash.activity.zixingche.BikePathActivity.ACTION_NAME")) {
				// Stops the status listener service before unregistering and leaving, so no
				// further ride-end broadcasts target this finished screen.
				ServiceUtils.stopBikeStatusListenerService(BikePathActivity.this);

				unregisterBikeReceiver();
				//更新界面状态，停止计时等等。
				BikeStatus bikeStatus = (BikeStatus) intent.getSerializableExtra("bikeStatus");
				// The final total goes through the handler, which was created on the UI thread and
				// so runs handleMessage on the main looper.
				Message message = new Message();
				message.getData().putString("chargeTotal",bikeStatus.getChargeTotal() + "元");
				handler.sendMessage(message);

				// Removes this activity from the application registry under its class name,
				// matching the addActivity call in onCreate.
				application.finishActivity(getClass().getName());

				//界面跳转
				BikePayActivity.startBikePayActivity(BikePathActivity.this,bikeStatus);
				finish();
			} else if (action.equals("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME")) {
				bikeLocation = (BikeLocation) intent.getSerializableExtra("bikeLocation");
				LatLng latLng = new LatLng(bikeLocation.getLatitude(),bikeLocation.getLongitude());
				moveToLocation(latLng);
			}
		}
	};

	/**
	 * Minutes between the ride's start time and the current time string, both computed by
	 * DateUtils.
	 */
	private long getElapsedFen(String startTime) {
		String currentTime = DateUtils.getCurrentTime();
		return DateUtils.getBetweenToFen(startTime,currentTime);
	}

	/**
	 * onCreate reads the extra back under the same "bikeStatus" key and uses it without a null
	 * check, so callers must always supply it.
	 */
	public static void startBikePathActivity(Context context,BikeStatus bikeStatus) {
		Intent intent = new Intent();
		intent.setClass(context,BikePathActivity.class);
		intent.putExtra("bikeStatus", bikeStatus);
		context.startActivity(intent);
	}

	/**
	 * Each call redraws from scratch: it refreshes the ride info, moves the camera to zoom 18 with
	 * 30 degrees of tilt and 30 degrees of bearing, then clears every overlay and adds one marker,
	 * so only the latest position is shown.
	 */
	private void moveToLocation(LatLng latlng) {
		refreshBikeInfo();
		CameraUpdate up = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,18, 30, 30));
		aMap.moveCamera(up);
		aMap.clear();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.center_point);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
		MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(icon);
		aMap.addMarker(markerOptions);
	}

	private void bindViews() {
		macAddressView = (TextView)findViewById(R.id.tv_macAddress);
		chargeView = (TextView)findViewById(R.id.tv_charge);
		durationView = (TextView)findViewById(R.id.tv_duration);
		totalChargeView = (TextView)findViewById(R.id.tv_totalCharge);
		callButton = (Button)findViewById(R.id.bt_call);
	}

	/**
	 * Recomputes the fare from charge, unit and start time, so the total and minutes on screen
	 * advance only when a new position arrives, not on a timer.
	 */
	private void refreshBikeInfo() {
		double rideTotal = EUtils.chargeTotal(bikeStatus.getCharge(),bikeStatus.getChargeUnit(),bikeStatus.getStartTime());
		String chargeStr = EUtils.formatDouble(rideTotal);

		totalChargeView.setText(chargeStr + "元");
		durationView.setText(getElapsedFen(bikeStatus.getStartTime()) + "分钟");
	}

	/**
	 * 设置一些amap的属性
	 */
	public void setupMap() {
		//设置自定义定位地址监听
		aMap.setLocationSource(this);
		// 设置是否显示定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		//设置是否显示缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 是否可触发定位并显示定位层
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(2);
	}

	/**
	 * 方法必须重写
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The client is built once; a repeated activation only swaps the listener, and deactivate
		// nulls the client so the next activation builds a fresh one.
		this.locationChangedListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			//设置定位监听
			locationClient.setLocationListener(this);
			//设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	/**
	 * 注册自行车状态和位置的广播监听器
	 */
	public void registerBikeReceiver() {
		// Both actions share one receiver, so a single unregister call removes the listening for
		// both.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalvavio.ewash.activity.zixingche.BikePathActivity.ACTION_NAME");
		filter.addAction("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME");
		registerReceiver(receiver,filter);
	}

	/**
	 * 方法必须重写
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			// Releases the client's resources after stopping it; the reference is then dropped so
			// activate can create a new client.
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_call) {
			BusinessType businessType = UserManager.getBusinessType(BikePathActivity.this);
			String phone = businessType.getMerchantPhone();

			// A call is placed only when the number passes checkNull and has exactly 11
			// characters, and only if the permission check returns true; otherwise the tap does
			// nothing.
			if (EUtils.checkNull(phone) && phone.length() == 11) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"+businessType.getMerchantPhone()));

				if (PermissionUtils.verifyCallPhonePermission(BikePathActivity.this)) {
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The status bar colour is applied before super.onCreate and before the content view
		// exists.
		TranslucentStatusView.setWindowStatusBarColor(this, R.color.green_color);

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which follows; Android throws
		// if the order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bike_path);

		application = (EApplication) getApplicationContext();
		application.addActivity(getClass().getName(),this);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		if (EApplication.sdkVersion >= Build.VERSION_CODES.M) {
			PermissionUtils.verifyLocationPermission(this);
		}

		bikeStatus = (BikeStatus) getIntent().getSerializableExtra("bikeStatus");

		bindViews();

		// On a new activity instance aMap is always null here, so map setup and the initial
		// start-point display run once per creation.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();

			chargeView.setText(bikeStatus.getCharge() + "元/" + bikeStatus.getChargeUnit() + "分钟");
			macAddressView.setText(bikeStatus.getMacAddress());
			String startLatlong = bikeStatus.getStartLatlong();
			// The start point is stored as "lat,long" text, for example "30.5,114.3" gives
			// latitude 30.5 and longitude 114.3, which GpsUtils converts from GPS to map
			// coordinates; text without a comma yields one element, so latlong[1] throws.
			String[] latlong = startLatlong.split(",");
			LatLng latLng = GpsUtils.gps2LatLng(BikePathActivity.this,
					EUtils.getDouble(latlong[0]),EUtils.getDouble(latlong[1]));
			moveToLocation(latLng);
		}

		callButton.setOnClickListener(this);

		// Registered last, after the views and map exist, because the receiver writes to both.
		registerBikeReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, with a repeat count of 0, finishes and consumes the event;
		// repeated events from a held key and all other keys fall through to the default handling.
		boolean state = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			state = true;
			finish();
		} else {
			state =  super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes with a nonzero error code are dropped, so a failed location never moves the
		// camera.
		if (locationChangedListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				moveToLocation(latLng);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map state is saved into the same bundle that onCreate later passes to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 更新总费用显示
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String chargeTotal = msg.getData().getString("chargeTotal");
			totalChargeView.setText(chargeTotal);
		}
	};

	private void unregisterBikeReceiver() {
		// Must pair with registerBikeReceiver; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		unregisterReceiver(receiver);
	}
}
