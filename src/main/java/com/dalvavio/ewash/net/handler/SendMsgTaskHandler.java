/*
 * Parses the JSON reply into a SendMsgRsp with GsonUtils and routes it by the head's server code.
 * Code 0 passes just the head to isNetSuccess, not the whole response. Any other code toasts the
 * server's error message and passes the whole response to isErrorSuccess.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.SendMsgRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class SendMsgTaskHandler extends TaskHandler<SendMsgRsp> {

	public SendMsgTaskHandler(Activity context) {
		super(context);
	}

	@Override
	public SendMsgRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, SendMsgRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_error_network), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(SendMsgRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result.getRsphead());
		} else{
			Toast.makeText(mContext, result.getRsphead().getErrmsg(), 2).show();
			successListener.isErrorSuccess(result);
		}
	}
	@Override
	public void onNetError() {
		// A network error shows the longer net-disabled toast, then calls a set listener with an
		// empty string.
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_net_is_disable), Toast.LENGTH_LONG).show();
		if(successListener != null){
			successListener.isErrorSuccess("");
		}
	}
}
