/*
 * Parses the JSON reply into a FeedbackRsp with GsonUtils. Server code 0 hands the whole response
 * to the listener. Any other code hands it the head, from which the receiver can read the code and
 * error message.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.FeedbackRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class FeedbackTaskHandler extends TaskHandler<FeedbackRsp> {

	public FeedbackTaskHandler(Activity context) {
		super(context);
	}

	@Override
	public FeedbackRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, FeedbackRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_error_network), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(FeedbackRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result);
		} else{
			successListener.isErrorSuccess(result.getRsphead());
		}
	}
	
	/**
	 * After the base handling, a set listener is called with null, so isErrorSuccess receivers
	 * here must accept a null argument.
	 */
	@Override
	public void onNetError() {
		super.onNetError();
		if(successListener!= null){
			successListener.isErrorSuccess(null);
		}
	}
}
