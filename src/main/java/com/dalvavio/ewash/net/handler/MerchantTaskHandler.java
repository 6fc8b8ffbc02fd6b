/*
 * Parses the JSON reply into a MerchantRsp with GsonUtils and routes it by the head's server code.
 * Code 0 passes the whole response to the listener. Otherwise the server's error message is
 * toasted and the whole response goes to isErrorSuccess. onFail shows a short network error toast,
 * and network errors keep the base class handling.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.MerchantRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class MerchantTaskHandler extends TaskHandler<MerchantRsp> {

	public MerchantTaskHandler(Activity context) {
		super(context);
	}

	@Override
	public MerchantRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, MerchantRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_error_network), Toast.LENGTH_SHORT).show();

	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(MerchantRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result);
		} else{
			Toast.makeText(mContext, result.getRsphead().getErrmsg(), 2).show();
			successListener.isErrorSuccess(result);
		}
	}
}
