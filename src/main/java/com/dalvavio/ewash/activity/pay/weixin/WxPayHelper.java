package com.dalvavio.ewash.activity.pay.weixin;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.RechargeRsp;

public class WxPayHelper {

    IWXAPI api;
    com.tencent.mm.sdk.f.a payReq;
    private Activity activity;

    public WxPayHelper(Activity activity, RechargeRsp.Body rechargeBody, Integer payType, IWXAPI api) {
        this.activity = activity;

        ((EApplication)this.activity.getApplication()).currentActivity = this.activity;

        this.api = api;
        payReq = new com.tencent.mm.sdk.f.a();
        payReq.c = rechargeBody.getAppid();
        payReq.d = rechargeBody.getMch_id();
        payReq.e = rechargeBody.getPrepay_id();
        payReq.h = "Sign=WXPay";
        payReq.f = rechargeBody.getNonceStr();
        payReq.g = rechargeBody.getTimesTamp();
        payReq.i = rechargeBody.getSign();

        EApplication.pendingMessage = rechargeBody.getDetailsId();
    }

    public void sendPayRequest() {
        api.registerApp("YOUR_WX_APP_ID");
        api.a(payReq);
    }
}
