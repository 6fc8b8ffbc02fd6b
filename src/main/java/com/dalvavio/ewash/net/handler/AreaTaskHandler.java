/*
 * Parses area responses with Gson and forwards them: svrcode 0 goes to isNetSuccess, while any
 * other code shows the server's errmsg as a toast and passes the whole response to isErrorSuccess.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.AreaRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class AreaTaskHandler extends TaskHandler<AreaRsp> {

	public AreaTaskHandler(Activity activity) {
		super(activity);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.fail_connect_server),
				Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(AreaRsp data) {
		// setListener must have been called before the request completes, since successListener is
		// used here without a check.
		if (data.getRsphead().getSvrcode() == 0)
			this.successListener.isNetSuccess(data);
		else {
			Toast.makeText(mContext, data.getRsphead().getErrmsg(), 2).show();
			this.successListener.isErrorSuccess(data);
		}
	}

	@Override
	public AreaRsp parseResult(String str) {
		return GsonUtils.jsonToObject(str, AreaRsp.class);
	}

}
