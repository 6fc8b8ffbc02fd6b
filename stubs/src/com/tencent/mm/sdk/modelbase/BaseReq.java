// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK libammsdk, not served by Maven):
// a request the app hands to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	/** The command this request stands for (5 = pay, 2 = send message). */
	public abstract int getType();
}
