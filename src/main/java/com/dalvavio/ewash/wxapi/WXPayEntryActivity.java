/*
 * Receives WeChat payment results and forwards a success to whichever payment screen the
 * application records as current. The base activity hooks supply what the callback needs:
 * bindLayout sets the pay_result layout, and findViews looks up the status text and close button.
 * initData creates the API object and dispatches the launching intent, and onNewIntent dispatches
 * later intents the same way. statusText must be set before a failure result arrives, and api must
 * exist before a new intent.
 */
package com.dalvavio.ewash.wxapi;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.pay.ConfirmpaymentActivity;
import com.dalvavio.ewash.activity.recharge.BikeImmediateRechargeActivity;
import com.dalvavio.ewash.activity.recharge.ImmediateRechargeActivity;
import com.dalvavio.ewash.activity.youhui.YouHuiPayActivity;
import com.dalvavio.ewash.activity.zixingche.BikeAmountActivity;
import com.dalvavio.ewash.activity.zixingche.BikePayActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.databinding.PayResultBinding;

public class WXPayEntryActivity extends ZhdsActivity implements IWXAPIEventHandler {

	private TextView statusText;
	private Button closeButton;
    private IWXAPI api;
    private PayResultBinding binding;
	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.pay_result);
	}
    
    
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		// Responses of any other type are ignored and leave this activity open.
		if(resp.getType() ==5){
			switch (resp.errCode) {
			// On success, this activity finishes and the matching screen then gets
			// EApplication.pendingMessage, 2 and two nulls. If no screen is recorded, or its type
			// matches none of the six, nothing is forwarded and this activity stays open.
			case 0:
				EApplication application = (EApplication)getApplication();
				if(application.currentActivity!=null){
					if(application.currentActivity instanceof ImmediateRechargeActivity){
						finish();
						((ImmediateRechargeActivity)application.currentActivity).confirmPayment(EApplication.pendingMessage,2,null,null);
					}else if(application.currentActivity instanceof ConfirmpaymentActivity){
						finish();
						((ConfirmpaymentActivity)application.currentActivity).payWithSign(EApplication.pendingMessage,2,null,null);
					}else if(application.currentActivity instanceof YouHuiPayActivity){
						finish();
						((YouHuiPayActivity)application.currentActivity).onPayResult(EApplication.pendingMessage,2,null,null);
					}else if(application.currentActivity instanceof BikeAmountActivity){
						finish();
						((BikeAmountActivity)application.currentActivity).startPayStatusPolling(EApplication.pendingMessage,2,null,null);
					}else if(application.currentActivity instanceof BikeImmediateRechargeActivity){
						finish();
						((BikeImmediateRechargeActivity)application.currentActivity).startPayStatusPolling(EApplication.pendingMessage,2,null,null);
					}else if(application.currentActivity instanceof BikePayActivity){
						finish();
						((BikePayActivity)application.currentActivity).queryPayResult(EApplication.pendingMessage,2,null,null);
					}
				}
				Log.d("WXPayEntryActivity", "--------支付成功-------");
				break;
			case -1:
				// A failure shows the status text and keeps the activity open.
				statusText.setText("支付失败");
				Log.d("WXPayEntryActivity", "--------支付失败-------");
				break;
			case -2:
				finish();
				Log.d("WXPayEntryActivity", "--------支付取消-------");
				break;
			// Other codes get only the errCode log written at the start of onResp.
			default:
				break;
			}
		}
		
	}

	@Override
	public void findViews() {
		statusText = (TextView)findViewById(R.id.pay_result_status);
		closeButton = (Button)findViewById(R.id.pay_result_close);
	}

	@Override
	public void setListeners() {
		// The close button lets the user leave after a failure, since that path does not call
		// finish.
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the latest result before it is
		// dispatched.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	
}
