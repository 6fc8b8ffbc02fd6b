/*
 * Parses bike list responses with Gson and forwards them to the listener: svrcode 0 goes to
 * isNetSuccess, and other codes pass only errmsg to isErrorSuccess. Unlike the base class, a
 * missing network also reaches the listener.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.BikeListRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class BikeListTaskHandler extends TaskHandler<BikeListRsp> {

    public BikeListTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onFail() {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.fail_connect_server),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the base net-error toast, then sends the server-connection message string to
     * isErrorSuccess; the null check lets this run even when no listener was set.
     */
    @Override
    public void onNetError() {
        super.onNetError();
        if (successListener != null)
            successListener.isErrorSuccess(mContext.getResources().getString(R.string.fail_connect_server));
    }

    @SuppressLint("ShowToast")
    @Override
    public void onSuccess(BikeListRsp data) {
        if (data.getRsphead().getSvrcode() == 0)
            this.successListener.isNetSuccess(data);
        else
            this.successListener.isErrorSuccess(data.getRsphead().getErrmsg());
    }

    @Override
    public BikeListRsp parseResult(String str) {
        return GsonUtils.jsonToObject(str, BikeListRsp.class);
    }

}
