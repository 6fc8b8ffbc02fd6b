/*
 * Parses bike status responses with Gson; svrcode 0 sends the response to isNetSuccess, and any
 * other code sends just errmsg to isErrorSuccess with no toast. It takes a Context rather than an
 * Activity.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.ewash.bean.BikeStatusRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class BikeStatusTaskHandler extends TaskHandler<BikeStatusRsp> {

    public BikeStatusTaskHandler(Context context) {
        super(context);
    }

    @Override
    public void onFail() {
        super.onFail();
    }

    @SuppressLint("ShowToast")
    @Override
    public void onSuccess(BikeStatusRsp data) {
        // setListener must have been called before the request completes.
        if (data.getRsphead().getSvrcode() == 0)
            this.successListener.isNetSuccess(data);
        else
            this.successListener.isErrorSuccess(data.getRsphead().getErrmsg());
    }

    @Override
    public BikeStatusRsp parseResult(String str) {
        return GsonUtils.jsonToObject(str, BikeStatusRsp.class);
    }

}
