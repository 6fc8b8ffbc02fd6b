/*
 * Parses the JSON reply into a ConsumptionRecordRsp with GsonUtils and passes the whole response
 * to the listener, through isNetSuccess for server code 0 and isErrorSuccess otherwise.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.ConsumptionRecordRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class ConsumptionRecordTaskHandler extends TaskHandler<ConsumptionRecordRsp> {

	public ConsumptionRecordTaskHandler(Activity context) {
		super(context);

	}

	@Override
	public ConsumptionRecordRsp parseResult(String strJson) {

		return GsonUtils.jsonToObject(strJson, ConsumptionRecordRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_error_network), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(ConsumptionRecordRsp result) {
		if (result.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(result);
		} else{
			// A nonzero server code also shows the server's error message as a toast before the
			// listener is told.
			Toast.makeText(mContext, result.getRsphead().getErrmsg(), 2).show();
			successListener.isErrorSuccess(result);
		}
	}

	@Override
	public void onNetError(){
		// A network error shows the longer net-disabled toast and then calls the listener with an
		// empty string rather than a message.
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.msg_net_is_disable), Toast.LENGTH_LONG).show();
		successListener.isErrorSuccess("");
	}

}
