// Stand-in for the AMap SDK class com.amap.api.maps.UiSettings: the map draws nothing, so its controls' settings are taken and dropped.
package com.amap.api.maps;

public final class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
