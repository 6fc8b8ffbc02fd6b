/*
 * Parses the JSON reply into a CaptureRsp with GsonUtils and routes it by the head's server code.
 * Code 0 passes the whole response to the listener, and any other value passes only the head's
 * error message. onFail shows a short network error toast.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class CaptureTaskHandler extends TaskHandler<CaptureRsp> {

	public CaptureTaskHandler(Activity context) {
		super(context);
	}

	@Override
	public CaptureRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, CaptureRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_error_network), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(CaptureRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result);
		} else{
			successListener.isErrorSuccess(result.getRsphead().getErrmsg());
		}
	}

	/**
	 * Replaces the base network error handling with nothing, so the listener gets no call on a
	 * network error.
	 */
	@Override
	public void onNetError() {
		
	}
}
