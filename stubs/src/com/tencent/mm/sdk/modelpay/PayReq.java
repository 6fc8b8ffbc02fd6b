// Stand-in for com.tencent.mm.sdk.modelpay.PayReq (WeChat SDK libammsdk, not served by Maven):
// the signed order a WeChat payment is started with.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}
}
