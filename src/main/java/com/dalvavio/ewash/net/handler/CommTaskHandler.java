/*
 * Parses the JSON reply into a CommRsp with GsonUtils and hands the whole response to the listener
 * either way: to isNetSuccess when the head's server code is 0, and to isErrorSuccess for any
 * other code.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dalvavio.ewash.bean.CommRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class CommTaskHandler extends TaskHandler<CommRsp> {

	public CommTaskHandler(Activity context) {
		super(context);
	}

	@Override
	public CommRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, CommRsp.class);
	}

	@Override
	public void onFail() {
		super.onFail();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(CommRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result);
		} else{
			successListener.isErrorSuccess(result);
		}
	}

}
