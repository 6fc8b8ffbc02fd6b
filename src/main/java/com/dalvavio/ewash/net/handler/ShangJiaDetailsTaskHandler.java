/*
 * Parses a coupon-details JSON response into CouponDetailsRsp and reacts to it on an Activity. A
 * zero server code forwards the whole response to the success listener. Any other code shows the
 * server's error message and passes the same response to the error callback.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.CouponDetailsRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class ShangJiaDetailsTaskHandler extends TaskHandler<CouponDetailsRsp> {

	public ShangJiaDetailsTaskHandler(Activity mContext) {
		super(mContext);
	}

	@Override
	public CouponDetailsRsp parseResult(String result) {
		return GsonUtils.jsonToObject(result, CouponDetailsRsp.class);
	}

	@Override
	public void onFail() {
		// A failure only shows the shared server-busy message, and no listener callback is made
		// here.
		Toast.makeText(mContext, mContext.getResources().getString(R.string.server_busy), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(CouponDetailsRsp t) {
		if (t.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(t);
		} else {
			Toast.makeText(mContext, t.getRsphead().getErrmsg(), 2)
					.show();
			successListener.isErrorSuccess(t);
		}
	}

}
