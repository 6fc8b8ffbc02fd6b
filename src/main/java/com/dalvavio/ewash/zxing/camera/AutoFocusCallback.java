/*
 * Relays a camera auto-focus result to a Handler as a message whose id is set by setHandler and
 * whose object is the success flag. setHandler must be called again before each focus attempt that
 * should be reported.
 */
package com.dalvavio.ewash.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Manages camera auto-focus
 * 相机自动聚焦
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

	  private static final String TAG = AutoFocusCallback.class.getSimpleName();

	  private Handler handler;
	  private int messageId;

	  void setHandler(Handler handler, int messageId) {
	    this.handler = handler;
	    this.messageId = messageId;
	  }
	  
	  @Override
	  public void onAutoFocus(boolean success, Camera camera) {
	    if (handler != null) {
	      Message message = handler.obtainMessage(messageId, success);
	      // Deliver the focus result after 1500 ms; the handler is used only once.
	      handler.sendMessageDelayed(message, 1500L);
	      handler = null;
	    } else {
	      // A callback that arrives without a registered handler is only logged.
	      Log.d(TAG, "Got auto-focus callback, but no handler for it");
	    }
	  }

	}
