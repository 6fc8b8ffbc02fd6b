// Stand-in for the AMap SDK class com.amap.api.maps.AMap. The map is a renderer, so this stand-in draws
// nothing: it keeps the markers, the camera and the my-location state in memory and calls the app's
// listeners the way the SDK does (camera callbacks after a move, LocationSource.activate/deactivate).
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera moves replace the stored position and post both camera callbacks together to the main
 * thread, while turning my location on or off activates or deactivates the location source once
 * per change.
 */
public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
	public static final int LOCATION_TYPE_MAP_ROTATE = 3;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	// 高德地图的默认中心点（北京）
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private OnCameraChangeListener cameraChangeListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationActive;
	private int myLocationType = LOCATION_TYPE_MAP_FOLLOW;
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.applyTo(cameraPosition);
		final CameraPosition position = cameraPosition;
		// 地图绘制完后才回调
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(position);
					cameraChangeListener.onCameraChangeFinish(position);
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Returns every added marker wherever it lies, because MarkerOptions drops positions here,
	 * while the SDK returns only the markers on screen.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public void setLocationSource(LocationSource source) {
		if (locationActive && locationSource != null) {
			locationActive = false;
			locationSource.deactivate();
		}
		this.locationSource = source;
		updateLocationSource();
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
		updateLocationSource();
	}

	public void setMyLocationType(int type) {
		this.myLocationType = type;
	}

	// 显示定位蓝点时启动定位源，隐藏时停止
	private void updateLocationSource() {
		if (locationSource == null) return;
		if (myLocationEnabled && !locationActive) {
			locationActive = true;
			locationSource.activate(myLocationListener);
		} else if (!myLocationEnabled && locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
	}

	void destroy() {
		handler.removeCallbacksAndMessages(null);
		if (locationActive && locationSource != null) {
			locationActive = false;
			locationSource.deactivate();
		}
		markers.clear();
	}
}
