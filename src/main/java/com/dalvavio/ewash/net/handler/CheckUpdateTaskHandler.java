/*
 * Parses the JSON reply into a ClientInfoRsp with GsonUtils. When the head's server code is 0, the
 * listener gets the body's client info. Otherwise it gets the whole head, so the receiver can read
 * both the code and the error message.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.ClientInfoRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class CheckUpdateTaskHandler extends TaskHandler<ClientInfoRsp> {

	public CheckUpdateTaskHandler(Activity context) {
		super(context);
	}

	@Override
	public ClientInfoRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson,
				ClientInfoRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_error_network),
				Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(ClientInfoRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result.getBody().getClientInfo());
		} else{
			successListener.isErrorSuccess(result.getRsphead());
		}
	}

	/**
	 * Adds nothing beyond the base class handling.
	 */
	@Override
	public void onNetError(){
		super.onNetError();
	}
}
