/*
 * Parses the JSON reply into a BusinessTypeRsp with GsonUtils and routes it by the head's server
 * code. Code 0 hands the body's business type list to the listener. Any other value, say 5, hands
 * over the head's error message instead. onFail only shows a short network error toast.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.BusinessTypeRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class BusinessTypeHandler extends TaskHandler<BusinessTypeRsp> {

	public BusinessTypeHandler(Activity context) {
		super(context);
	}

	@Override
	public BusinessTypeRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, BusinessTypeRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_error_network), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(BusinessTypeRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result.getBody().getBusinessTypeLists());
		} else{
			successListener.isErrorSuccess(result.getRsphead().getErrmsg());
		}
	}
	@Override
	public void onNetError() {
		super.onNetError();
		// Calls the listener only when one is set, passing the localized network error text.
		if(successListener!=null){
			successListener.isErrorSuccess(mContext.getResources().getString(R.string.msg_error_network));
		}
	}
}
