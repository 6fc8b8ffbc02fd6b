/*
 * Maps a JSON response into YouHuiPayRsp and routes it by the header's server code. Zero sends it
 * to the listener's success callback. Any other value toasts the server-supplied error text and
 * sends it to the error callback.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.YouHuiPayRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class YouHuiDetailsTaskHandler extends TaskHandler<YouHuiPayRsp> {

	public YouHuiDetailsTaskHandler(Activity mContext) {
		super(mContext);
	}

	@Override
	public YouHuiPayRsp parseResult(String result) {
		return GsonUtils.jsonToObject(result, YouHuiPayRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.server_busy), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(YouHuiPayRsp t) {
		// The response header must be present, since its server code is the only field checked
		// before dispatch.
		if (t.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(t);
		} else {
			Toast.makeText(mContext, t.getRsphead().getErrmsg(), 2)
					.show();
			successListener.isErrorSuccess(t);
		}
	}

}
