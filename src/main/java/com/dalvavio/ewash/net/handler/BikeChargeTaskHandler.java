/*
 * Parses bike charge responses with Gson; svrcode 0 passes the response to isNetSuccess, while any
 * other code passes only the errmsg string to isErrorSuccess and shows no toast.
 */
package com.dalvavio.ewash.net.handler;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dalvavio.ewash.bean.BikeChargeRsp;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

public class BikeChargeTaskHandler extends TaskHandler<BikeChargeRsp> {

    public BikeChargeTaskHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onFail() {
        super.onFail();
    }

    @SuppressLint("ShowToast")
    @Override
    public void onSuccess(BikeChargeRsp data) {
        // setListener must have been called before the request finishes, since the listener is
        // used here without a check.
        if (data.getRsphead().getSvrcode() == 0)
            this.successListener.isNetSuccess(data);
        else
            this.successListener.isErrorSuccess(data.getRsphead().getErrmsg());
    }

    @Override
    public BikeChargeRsp parseResult(String str) {
        return GsonUtils.jsonToObject(str, BikeChargeRsp.class);
    }

}
