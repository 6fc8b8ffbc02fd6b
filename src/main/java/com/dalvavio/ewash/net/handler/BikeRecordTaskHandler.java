/*
 * Parses bike status list responses with Gson; svrcode 0 goes to isNetSuccess, while other codes
 * show errmsg as a toast and pass the whole response to isErrorSuccess.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.BikeStatusListRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class BikeRecordTaskHandler extends TaskHandler<BikeStatusListRsp> {

    public BikeRecordTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onFail() {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.fail_connect_server),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the base toast with a long one and also notifies the listener with an empty string;
     * unlike BikeListTaskHandler there is no null check, so setListener must be called before
     * request.
     */
    @Override
    public void onNetError() {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
        successListener.isErrorSuccess("");
    }

    @SuppressLint("ShowToast")
    @Override
    public void onSuccess(BikeStatusListRsp data) {
        if (data.getRsphead().getSvrcode() == 0)
            this.successListener.isNetSuccess(data);
        else {
            Toast.makeText(mContext, data.getRsphead().getErrmsg(), 2).show();
            this.successListener.isErrorSuccess(data);
        }
    }

    @Override
    public BikeStatusListRsp parseResult(String str) {
        return GsonUtils.jsonToObject(str, BikeStatusListRsp.class);
    }

}
