/*
 * Turns a user-info JSON response into UserInfoRsp and reports outcomes to the success listener. A
 * success gets the full response, a non-zero server code gets only the response header, and onFail
 * and onNetError pass null.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.UserInfoRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class UserInfoTaskHandler extends TaskHandler<UserInfoRsp> {

	public UserInfoTaskHandler(Activity mContext) {
		super(mContext);
	}

	@Override
	public UserInfoRsp parseResult(String result) {
		return GsonUtils.jsonToObject(result, UserInfoRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.server_busy), Toast.LENGTH_SHORT).show();
		// Callers must treat a null argument as a failure that carries no server details.
		successListener.isErrorSuccess(null);
	}

	@Override
	public void onNetError() {
		super.onNetError();
		// super.onNetError() runs first. The listener is optional here, so the callback is skipped
		// when none was set.
		if (successListener != null) {
			successListener.isErrorSuccess(null);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(UserInfoRsp t) {
		if (t.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(t);
		} else {
			successListener.isErrorSuccess(t.getRsphead());
		}
	}

}
