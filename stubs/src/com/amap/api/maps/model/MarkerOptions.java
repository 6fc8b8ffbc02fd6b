// Stand-in for the AMap SDK class com.amap.api.maps.model.MarkerOptions: how a marker is to be drawn.
package com.amap.api.maps.model;

public final class MarkerOptions {
	BitmapDescriptor icon;
	boolean draggable;
	boolean flat;
	float anchorU = 0.5f;
	float anchorV = 1.0f;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions setFlat(boolean flat) {
		this.flat = flat;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}
}
