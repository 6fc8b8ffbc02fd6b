// Stand-in for the AMap trace SDK interface com.amap.api.trace.TraceListener (track correction callbacks).
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
	void onRequestFailed(int lineID, String errorInfo);

	void onTraceProcessing(int lineID, int index, List<LatLng> segments);

	void onFinished(int lineID, List<LatLng> linepoints, int distance, int waittime);
}
