package com.dalvavio.ewash.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.a;
import com.tencent.mm.sdk.openapi.b;
import com.dalvavio.ewash.utils.LogUtils;

public class WXEntryActivity extends Activity implements b {

	private a api; 

	@Override
	public void a(com.tencent.mm.sdk.d.a req) {
		
	}

	@Override
	public void a(com.tencent.mm.sdk.d.b resp) {
		switch (resp.a) {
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
        api.a(getIntent(), this);
		super.onCreate(savedInstanceState);
	}
	
	
}
