// Stand-in for com.tencent.mm.sdk.modelpay.PayResp (WeChat SDK libammsdk, not served by Maven):
// the outcome of a WeChat payment (errCode 0 = paid, -1 = failed, -2 = cancelled).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	@Override
	public int getType() {
		return 5;
	}
}
