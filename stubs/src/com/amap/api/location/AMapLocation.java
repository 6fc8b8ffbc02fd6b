// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocation: a position fix with the
// address fields the SDK fills in. Here the fix is the one Android's LocationManager knows, converted from GPS
// to the map's coordinates as CoordinateConverter converts them; the address
// fields are read from that Location's extras under the getters' names ("address", "province", "adCode"…)
// and are empty when unknown.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class AMapLocation extends Location {
	public static final int GPS_ACCURACY_GOOD = 1;
	public static final int GPS_ACCURACY_BAD = 0;
	public static final int GPS_ACCURACY_UNKNOW = -1;

	private int errorCode = 0;

	/** The fix in China map coordinates (GCJ-02), as AMap's location SDK reports it. */
	public AMapLocation(Location location) {
		super(location);
		LatLng map = new CoordinateConverter(null).from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(getLatitude(), getLongitude())).convert();
		setLatitude(map.latitude);
		setLongitude(map.longitude);
	}

	private String extra(String key) {
		Bundle extras = getExtras();
		String value = extras == null ? null : extras.getString(key);
		return value == null ? "" : value;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getAddress() {
		return extra("address");
	}

	public String getCountry() {
		return extra("country");
	}

	public String getProvince() {
		return extra("province");
	}

	public String getCity() {
		return extra("city");
	}

	public String getDistrict() {
		return extra("district");
	}

	public String getAdCode() {
		return extra("adCode");
	}

	public String getCityCode() {
		return extra("cityCode");
	}

	public String getStreet() {
		return extra("street");
	}

	public String getStreetNum() {
		return extra("streetNum");
	}

	public String getBuildingId() {
		return extra("buildingId");
	}

	public String getFloor() {
		return extra("floor");
	}

	public int getGpsAccuracyStatus() {
		return LocationManager.GPS_PROVIDER.equals(getProvider()) ? GPS_ACCURACY_GOOD : GPS_ACCURACY_UNKNOW;
	}
}
