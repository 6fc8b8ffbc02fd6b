// Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK libammsdk, not served by Maven):
// the app's wxapi activities receive WeChat's requests and answers through it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
