/*
 * Parses a coupon-plan JSON response into CouponPlanRsp. When the header's server code is zero,
 * the response goes to the success callback. Otherwise the server's error message is toasted and
 * the same response goes to the error callback.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.CouponPlanRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class YouHuiCouponPlanTaskHandler extends TaskHandler<CouponPlanRsp> {

	public YouHuiCouponPlanTaskHandler(Activity mContext) {
		super(mContext);
	}

	@Override
	public CouponPlanRsp parseResult(String result) {
		return GsonUtils.jsonToObject(result, CouponPlanRsp.class);
	}

	@Override
	public void onFail() {
		// Only a toast is shown on failure, so the listener receives neither callback in this
		// case.
		Toast.makeText(mContext, mContext.getResources().getString(R.string.server_busy), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(CouponPlanRsp t) {
		if (t.getRsphead().getSvrcode() == 0) {
			successListener.isNetSuccess(t);
		} else {
			Toast.makeText(mContext, t.getRsphead().getErrmsg(), 2)
					.show();
			successListener.isErrorSuccess(t);
		}
	}

}
