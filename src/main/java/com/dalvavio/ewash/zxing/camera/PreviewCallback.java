/*
 * Stores the handler and message code that CameraManager sets, and forwards one preview frame with
 * its preview size to them.
 */
package com.dalvavio.ewash.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * 预览帧回调：把一帧数据交给解码handler
 */
final class PreviewCallback implements Camera.PreviewCallback {

	private static final String TAG = PreviewCallback.class.getSimpleName();

	private Handler handler;
	private int messageId;

	void setHandler(Handler handler, int messageId) {
		this.handler = handler;
		this.messageId = messageId;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (handler != null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			handler.obtainMessage(messageId, size.width, size.height, data).sendToTarget();
			// The handler is cleared after one send, so a second frame without a new request is
			// only logged.
			handler = null;
		} else {
			Log.d(TAG, "Got preview callback, but no handler for it");
		}
	}
}
