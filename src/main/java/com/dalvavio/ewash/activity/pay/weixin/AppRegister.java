/*
 * Whenever this receiver gets a broadcast, it creates a WeChat API object for the given context
 * and registers the app identifier with WeChat.
 */
package com.dalvavio.ewash.activity.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxAPi= WXAPIFactory.createWXAPI(context, null);
        wxAPi.registerApp("YOUR_WX_APP_ID");
    }
}
