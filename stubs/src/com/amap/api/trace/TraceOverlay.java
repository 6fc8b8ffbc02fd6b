// Stand-in for the AMap trace SDK class com.amap.api.trace.TraceOverlay: the map draws nothing, so the track is dropped; it keeps the distance the app sets.
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class TraceOverlay {
	public static final int TRACE_STATUS_PROCESSING = 1;
	public static final int TRACE_STATUS_FINISH = 2;
	public static final int TRACE_STATUS_FAILURE = 3;

	private int distance;

	public TraceOverlay(AMap map) {
	}

	public void add(List<LatLng> segments) {
	}

	public void setTraceStatus(int traceStatus) {
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setWaitTime(int waitTime) {
	}
}
