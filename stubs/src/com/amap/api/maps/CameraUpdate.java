// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdate: a change of the map camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
	private final CameraPosition position;
	private final Float zoom;

	CameraUpdate(CameraPosition position, Float zoom) {
		this.position = position;
		this.zoom = zoom;
	}

	CameraPosition applyTo(CameraPosition current) {
		if (position != null) return position;
		return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
	}
}
