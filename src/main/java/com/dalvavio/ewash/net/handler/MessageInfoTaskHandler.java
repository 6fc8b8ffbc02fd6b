/*
 * Parses the JSON reply into a MessageInfoRsp with GsonUtils. Server code 0 passes the whole
 * response to the listener, and a positive code passes the head to isErrorSuccess.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.MessageInfoRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class MessageInfoTaskHandler extends TaskHandler<MessageInfoRsp> {

	public MessageInfoTaskHandler(Activity context) {
		super(context);
	}

	@Override
	public MessageInfoRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, MessageInfoRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_error_network), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(MessageInfoRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result);
		} else if(result!=null&&result.getRsphead().getSvrcode()>0){
			successListener.isErrorSuccess(result.getRsphead());
		}
	}
	@Override
	public void onNetError() {
		// After the base handling, a set listener receives null instead of a head.
		super.onNetError();	
		if(successListener!= null){
			successListener.isErrorSuccess(null);
		}
	}

}
