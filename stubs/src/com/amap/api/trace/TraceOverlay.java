// Stand-in for the AMap trace SDK class com.amap.api.trace.TraceOverlay: a corrected track line, kept in memory.
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {
	public static final int TRACE_STATUS_PROCESSING = 1;
	public static final int TRACE_STATUS_FINISH = 2;
	public static final int TRACE_STATUS_FAILURE = 3;

	private final List<LatLng> points = new ArrayList<LatLng>();
	private int traceStatus;
	private int distance;
	private int waitTime;

	public TraceOverlay(AMap map) {
	}

	public void add(List<LatLng> segments) {
		if (segments != null) points.addAll(segments);
	}

	public void setTraceStatus(int traceStatus) {
		this.traceStatus = traceStatus;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}
}
