/*
 * Converts an upload-picture JSON response into UploadPicRsp. On a zero server code it confirms
 * the upload with a long toast and hands only the body's user photo value to the listener.
 * Otherwise it shows the server's error text.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.UploadPicRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class UploadPicTaskHandler extends TaskHandler<UploadPicRsp> {

	public UploadPicTaskHandler(Activity mContext) {
		super(mContext);
	}

	@Override
	public UploadPicRsp parseResult(String result) {
		return GsonUtils.jsonToObject(result, UploadPicRsp.class);
	}

	@Override
	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.server_busy), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onSuccess(UploadPicRsp t) {
		if (t.getRsphead().getSvrcode() == 0) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.upload_pic_success), Toast.LENGTH_LONG)
					.show();
			successListener.isNetSuccess(t.getBody().getUserPhoto());
		} else {
			// Unlike the success branch, a server error makes no listener callback, so callers get
			// nothing beyond this toast.
			Toast.makeText(mContext, t.getRsphead().getErrmsg(), Toast.LENGTH_LONG)
					.show();
		}
	}

}
