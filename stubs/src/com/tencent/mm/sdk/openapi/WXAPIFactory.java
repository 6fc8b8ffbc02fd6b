// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK libammsdk, not served by Maven).
// There is no WeChat app here: the IWXAPI it makes answers "not installed", sends nothing and
// delivers no answer, so no payment is ever made. Only a test's own call changes that:
//   WXAPIFactory.installed = true;            // WeChat "installed": sendReq is accepted and kept in lastReq
//   WXAPIFactory.answer(resp);                // the next handleIntent delivers resp (e.g. a PayResp, errCode 0)
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** Test hook: whether a (supporting) WeChat app is installed. */
	public static boolean installed = false;
	/** The last request WeChat accepted through sendReq. */
	public static BaseReq lastReq;
	private static BaseResp pendingResp;

	/** Test hook: WeChat's answer, delivered by the next handleIntent. */
	public static void answer(BaseResp resp) {
		pendingResp = resp;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				lastReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = pendingResp;
				if (resp == null) {
					return false;
				}
				pendingResp = null;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
