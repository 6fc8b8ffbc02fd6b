/*
 * Decodes a washer search JSON response into WasherSearchDetailRsp. A zero server code passes the
 * response to the listener. A non-zero code toasts the server error and passes the response to the
 * error callback. Network errors get their own handling here.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.washer.WasherSearchDetailRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class WasherSearchTaskHandler extends TaskHandler<WasherSearchDetailRsp> {

	public WasherSearchTaskHandler(Activity mContext) {
		super(mContext);
	}

	@Override
	public WasherSearchDetailRsp parseResult(String result) {
		return GsonUtils.jsonToObject(result, WasherSearchDetailRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.server_busy), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNetError() {
		// This override does not call super, so it shows its own long net-error toast in place of
		// the inherited behaviour.
		Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
		if (successListener != null) {
			// An empty string, not a response object, signals a network error to the listener.
			// This separates it from a server error, which carries the response.
			successListener.isErrorSuccess("");
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(WasherSearchDetailRsp t) {
		if (t.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(t);
		} else {
			Toast.makeText(mContext, t.getRsphead().getErrmsg(), 2)
					.show();
			successListener.isErrorSuccess(t);
		}
	}

}
