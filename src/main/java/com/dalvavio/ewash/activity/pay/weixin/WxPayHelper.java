/*
 * Prepares and sends one WeChat Pay request. The constructor copies the server's prepay fields
 * into a PayReq and stores the current screen and the order's detailsId in application-wide
 * fields, where they outlive this helper. sendPayRequest() then registers the app identifier and
 * hands the request to the WeChat API.
 */
package com.dalvavio.ewash.activity.pay.weixin;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.RechargeRsp;

public class WxPayHelper {

    IWXAPI api;
    PayReq payReq;
    private Activity activity;

    public WxPayHelper(Activity activity, RechargeRsp.Body rechargeBody, Integer payType, IWXAPI api) {
        this.activity = activity;

        ((EApplication)this.activity.getApplication()).currentActivity = this.activity;

        this.api = api;
        payReq = new PayReq();
        payReq.appId = rechargeBody.getAppid();
        payReq.partnerId = rechargeBody.getMch_id();
        payReq.prepayId = rechargeBody.getPrepay_id();
        // Fixed value; every other request field is copied from the server response.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = rechargeBody.getNonceStr();
        payReq.timeStamp = rechargeBody.getTimesTamp();
        payReq.sign = rechargeBody.getSign();

        EApplication.pendingMessage = rechargeBody.getDetailsId();
    }

    public void sendPayRequest() {
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(payReq);
    }
}
