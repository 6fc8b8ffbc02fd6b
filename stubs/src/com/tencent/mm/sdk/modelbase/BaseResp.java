// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK libammsdk, not served by Maven):
// WeChat's answer, handed to IWXAPIEventHandler.onResp (errCode 0 ok, -1 failed, -2 cancelled, -4 denied).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	/** The command this response answers (5 = pay, 2 = send message). */
	public abstract int getType();
}
