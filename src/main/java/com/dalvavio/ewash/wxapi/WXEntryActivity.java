/*
 * Receives WeChat SDK callbacks for shares: onCreate creates the API object and hands it the
 * launching intent, which the SDK routes to onReq or onResp. onResp logs the result, adds a toast
 * on success, and closes the activity after every response.
 */
package com.dalvavio.ewash.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.dalvavio.ewash.utils.LogUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api; 

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Codes other than 0, -2 and -4 are neither shown nor logged.
		switch (resp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			LogUtils.e("WXEntryActivity", "--------分享成功-------");
			break;
		case -2:
			LogUtils.e("WXEntryActivity", "--------分享取消-------");
			break;
		case -4:
			LogUtils.e("WXEntryActivity", "--------认证失败-------");
			break;
		default:
			break;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);  
        api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}
	
	
}
