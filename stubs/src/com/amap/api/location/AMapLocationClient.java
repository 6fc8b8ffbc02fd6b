// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClient. Location is a device,
// so this stand-in reports the position Android's LocationManager knows (the newest last-known fix of the
// GPS, network and passive providers) to its listener when started, and again every interval unless the
// option asks for one fix only; it reports nothing while the LocationManager knows no position.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static final String[] PROVIDERS = {
			LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;

	private final Runnable locateTask = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			locate();
			if (started && !option.isOnceLocation() && option.getInterval() > 0) {
				handler.postDelayed(this, option.getInterval());
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		handler.removeCallbacks(locateTask);
		started = true;
		locateTask.run();
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(locateTask);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	public AMapLocation getLastKnownLocation() {
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) return null;
		for (String provider : PROVIDERS) {
			Location location;
			try {
				location = manager.getLastKnownLocation(provider);
			} catch (SecurityException | IllegalArgumentException e) {
				location = null;
			}
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best == null ? null : new AMapLocation(best);
	}

	private void locate() {
		AMapLocation location = getLastKnownLocation();
		if (location != null && listener != null) {
			listener.onLocationChanged(location);
		}
	}
}
