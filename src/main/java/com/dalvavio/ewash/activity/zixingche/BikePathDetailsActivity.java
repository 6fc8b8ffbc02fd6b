/*
 * Shows a finished bike ride on an AMap map. onCreate reads the BikeStatus extra, binds the text
 * views, gets and configures the map, then loadPathPoints places start and end markers and a
 * straight-line distance, and refreshInfo fills in the charge and the duration. The TraceListener
 * callbacks update TraceOverlay entries looked up by line id in traceOverlays and rezoom the map.
 * Order matters in onCreate: bindViews and the aMap assignment must both come before loadData,
 * because loadPathPoints writes distanceView and adds markers to aMap.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceOverlay;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikePath;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.manager.BikePathManager;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GpsUtils;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.view.TranslucentStatusView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class BikePathDetailsActivity extends Activity implements TraceListener {

	private TextView chargeView;
	private TextView timeView;
	private Object timeLock = new Object();
	private MapView mapView = null;
	private AMap aMap;
	/**
	 * Trace callbacks look up their overlay here by the lineID they receive, and act on it only
	 * when an entry for that id exists.
	 */
	private ConcurrentMap<Integer, TraceOverlay> traceOverlays = new ConcurrentHashMap<Integer, TraceOverlay>();
	private BikePathManager bikePathManager = null;
	private int sampleInterval = 1 * 1000;// 采样间隔
	private int pathMode = 1;
	private boolean initialized = false;
	private boolean mapReady = false;
	private boolean finished = false;
	private BikeStatus bikeStatus;
	private TextView distanceView;

	/**
	 * Adds a centred marker with the center_point icon at latlng and plays a 500 ms linear
	 * rotation, from the marker's current angle to that angle minus 360, which is one full turn.
	 */
	private void addAnimatedMarker(LatLng latlng) {
		Marker old = null;
		if (old == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.mipmap.center_point);
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromBitmap(bitmap);
			MarkerOptions options = new MarkerOptions();
			options.icon(icon);
			options.draggable(false);
			options.setFlat(false); // marker 设置平贴地图效果。
			options.anchor(0.5f, 0.5f); // 设置marker覆盖物的锚点比例
			options.position(latlng);
			Marker marker = aMap.addMarker(options);
			RotateAnimation rotateAnimation = new RotateAnimation(
					marker.getRotateAngle(), marker.getRotateAngle() - 360, 100,
					0, 0);
			long duration = 500L;
			rotateAnimation.setDuration(duration);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			marker.setAnimation(rotateAnimation);
			marker.startAnimation();
		}
	}

	/**
	 * Shows the overlay's distance, taken as metres, in kilometres with one decimal; for example
	 * 2345 becomes 2.345 and is shown as "2.3". A null overlay leaves the value at -1.
	 */
	private void updateDistance(TraceOverlay traceOverlay) {
		int distance = -1;
		if (traceOverlay != null) {
			distance = traceOverlay.getDistance();
		}
		// 格式化结果，保留一位小数
		DecimalFormat df = new DecimalFormat("0.0");
		distanceView.setText(df.format(distance / 1000.0));
	}



	//移动到该点并显示标记
	private void showStartPoint(LatLng latlng) {
		// Puts the camera on the point at zoom 15, with tilt 30 and bearing 30.
		CameraUpdate up = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,15, 30, 30));
		aMap.moveCamera(up);
		// clear() removes every overlay already on the map, including any marker placed just
		// before this call. So in loadPathPoints the animated start marker is replaced by this
		// static one, and only markers added afterwards survive.
		aMap.clear();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.center_point);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
		MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(icon);
		aMap.addMarker(markerOptions);
	}

	private void bindViews() {
		distanceView = (TextView)findViewById(R.id.tv_details_distance);
		timeView = (TextView)findViewById(R.id.tv_details_time);
		chargeView = (TextView)findViewById(R.id.tv_details_charge);
	}

	/**
	 * Needs bikeStatus to be set; the charge is inserted into the localised format string as text.
	 */
	private void refreshInfo() {
		String chargeFormat = getString(R.string.bike_ride_total_charge_format);
		chargeView.setText(String.format(chargeFormat,bikeStatus.getChargeTotal() + ""));
		timeView.setText(DateUtils.getBetweenToFen(bikeStatus.getStartTime(),bikeStatus.getEndTime()) + "");
	}

	private void loadData() {
		loadPathPoints();
	}

	private void loadPathPoints() {
		//获取轨迹坐标点
		List<BikePath> list = bikePathManager.queryBikePaths(
				bikeStatus.getDeviceCode(), bikeStatus.getBikeWorkingId());

		LatLng startPoint = null;
		LatLng endPoint = null;

		// The recorded path is used only when it has more than two points. With two or fewer, or a
		// null list, the start and end strings stored on the BikeStatus are used instead.
		if (list != null && list.size() > 2) {
			startPoint = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
			addAnimatedMarker(startPoint);
			showStartPoint(startPoint);

			int size = list.size();
			endPoint = new LatLng(list.get(size - 1).getLatitude(), list.get(size - 1).getLongitude());
			addAnimatedMarker(endPoint);
		} else {
			String startLatlong = bikeStatus.getStartLatlong();
			// When EUtils.checkNull rejects the stored string, "0.0,0.0" is used instead, so the
			// split below always has two parts to read.
			if (!EUtils.checkNull(startLatlong)) {
				startLatlong = "0.0,0.0";
			}
			// The string is read as "latitude,longitude" and run through GpsUtils.gps2LatLng,
			// whereas the path-point branch uses the stored coordinates as they are.
			String[] latlongs = startLatlong.split(",");
			LatLng latLng = GpsUtils.gps2LatLng(BikePathDetailsActivity.this,
					EUtils.getDouble(latlongs[0]),EUtils.getDouble(latlongs[1]));
			addAnimatedMarker(latLng);
			showStartPoint(latLng);

			String currentLatlong = bikeStatus.getEndLatlong();
			if (!EUtils.checkNull(currentLatlong)) {
				currentLatlong = "0.0,0.0";
			}
			String[] currentLatlongs = currentLatlong.split(",");
			LatLng currentLatLng = GpsUtils.gps2LatLng(BikePathDetailsActivity.this,
					EUtils.getDouble(currentLatlongs[0]),EUtils.getDouble(currentLatlongs[1]));
			addAnimatedMarker(currentLatLng);

			// Both branches leave startPoint and endPoint set, so the distance step below always
			// gets two points.
			startPoint = latLng;
			endPoint = currentLatLng;
		}

		// The distance is the straight line between the first and last point, not the length along
		// the path. It is raised to at least 100 m and then shown in km; for example 40 m becomes
		// 100, then 0.1, and is formatted by EUtils.formatDouble1.
		float distance = AMapUtils.calculateLineDistance(startPoint, endPoint);
		if (distance < 100) {
			distance = 100;
		}

		distance = distance / 1000;
		String distanceStr = EUtils.formatDouble1(distance);
		distanceView.setText(distanceStr + "");
	}

	/**
	 * Launcher for this screen. The BikeStatus travels as a Serializable extra under "bikeStatus",
	 * the same key onCreate reads back.
	 */
	public static void startBikePathDetailsActivity(Context context, BikeStatus model) {
		Intent intent = new Intent();
		intent.setClass(context,BikePathDetailsActivity.class);
		intent.putExtra("bikeStatus", model);
		context.startActivity(intent);
	}

	public void initMap() {
	}

	/**
	 * 设置一些amap的属性
	 */
	public void setupMap() {
		// 设置是否显示定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		//设置是否显示缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 是否可触发定位并显示定位层
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The status bar colour is set before super.onCreate and before the content view is
		// installed.
		TranslucentStatusView.setWindowStatusBarColor(this, R.color.green_color);

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bike_path_details);

		// MapView must receive the activity lifecycle calls; onCreate, onResume, onPause,
		// onDestroy and onSaveInstanceState are each forwarded to it.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须调用

		if (EApplication.sdkVersion >= Build.VERSION_CODES.M) {
			PermissionUtils.verifyLocationPermission(this);
		}

		// Callers must supply this extra: loadData and refreshInfo both dereference bikeStatus.
		bikeStatus = (BikeStatus) getIntent().getSerializableExtra("bikeStatus");

		bindViews();

		// The map is fetched and configured only while aMap is still unset.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();
		}

		bikePathManager = new BikePathManager(this);

		loadData();

		initMap();
		refreshInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onFinished(int lineID, List<LatLng> linepoints, int distance,
						   int waittime) {
		Log.d("BikePathDetailsActivity", "onFinished");

		// Marks the registered overlay as finished and stores the corrected distance and wait
		// time, then shows that distance.
		if (traceOverlays.containsKey(lineID)) {
			TraceOverlay mTraceOverlay = traceOverlays.get(lineID);
			mTraceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_FINISH);
			mTraceOverlay.setDistance(distance);
			mTraceOverlay.setWaitTime(waittime);
			updateDistance(mTraceOverlay);
		}

		// The zoom level is picked from the number of corrected points: up to 15 points gives 15,
		// up to 50 gives 14, up to 100 gives 13, and more gives 12. For example, 60 points zooms
		// to 13.
		if (linepoints.size() <= 15) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		} else if (linepoints.size() <= 50) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		} else if (linepoints.size() <= 100) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
		} else {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		// Only the first back press, with repeat count 0, closes the screen and consumes the
		// event; other keys and key repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			state = true;
		} else {
			state =  super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onRequestFailed(int lineID, String errorInfo) {
		Log.d("BikePathDetailsActivity", "onRequestFailed");
		// The failure message is shown to the user in every case. The overlay is marked as failed
		// only when its lineID is registered, and its current distance is then shown.
		Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
		if (traceOverlays.containsKey(lineID)) {
			TraceOverlay mTraceOverlay = traceOverlays.get(lineID);
			mTraceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_FAILURE);
			updateDistance(mTraceOverlay);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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

	@Override
	public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
		Log.d("BikePathDetailsActivity", "onTraceProcessing");
		// A null segment list is ignored. Otherwise the segments are appended to the registered
		// overlay, which is also marked as processing.
		if (segments == null) {
			return;
		}
		if (traceOverlays.containsKey(lineID)) {
			TraceOverlay mTraceOverlay = traceOverlays.get(lineID);
			mTraceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_PROCESSING);
			mTraceOverlay.add(segments);
		}
	}
}
