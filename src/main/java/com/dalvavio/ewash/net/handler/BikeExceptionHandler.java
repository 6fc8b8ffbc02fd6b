/*
 * Parses bike exception responses with Gson; on svrcode 0 the response goes to isNetSuccess,
 * otherwise errmsg is shown as a long toast and the whole response goes to isErrorSuccess.
 */
package com.dalvavio.ewash.net.handler;

import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.BikeExceptionRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class BikeExceptionHandler extends TaskHandler<BikeExceptionRsp> {

	public BikeExceptionHandler(Activity activity) {
		super(activity);
	}

	/**
	 * Shows the same server-connection message as the base onFail.
	 */
	@Override
	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.fail_connect_server),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(BikeExceptionRsp data) {
		if (data.getRsphead().getSvrcode() == 0)
			this.successListener.isNetSuccess(data);
		else {
			Toast.makeText(mContext, data.getRsphead().getErrmsg(), Toast.LENGTH_LONG).show();
			this.successListener.isErrorSuccess(data);
		}

	}

	@Override
	public BikeExceptionRsp parseResult(String str) {
		return GsonUtils.jsonToObject(str, BikeExceptionRsp.class);
	}

}
