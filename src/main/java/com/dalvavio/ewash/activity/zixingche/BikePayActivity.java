/*
 * Shows the charge for a finished bike ride and settles it through a channel picked in a radio
 * group: the bike balance after an MD5-hashed password dialog, Alipay, or WeChat Pay through a
 * recharge order. Each request method stores its kind in requestType before sending, and
 * isNetSuccess switches on that value to decide how to read the reply. Users flagged as
 * yearly-pack holders are not asked to pay; a pack check is sent instead. queryPayResult starts a
 * background poller that repeats the pay-status request until the server reports status 1 or the
 * attempt limit brings up a timeout dialog.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.pay.alipay.PayAli;
import com.dalvavio.ewash.activity.pay.weixin.WxPayHelper;
import com.dalvavio.ewash.adapter.HomeMyListSimpleAdapter;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.bean.PayStatusRsp;
import com.dalvavio.ewash.bean.RechargeRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.ZixingchePayBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CommTaskHandler;
import com.dalvavio.ewash.net.handler.PayStatusTaskHandler;
import com.dalvavio.ewash.net.handler.PayTaskHandler;
import com.dalvavio.ewash.net.handler.RechargeTaskHandler;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.MD5;
import com.dalvavio.ewash.view.CleanableEditText;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BikePayActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener
{
	private UserInfo userInfo;
	private LinearLayout backLayout;
	private TextView titleView;
	private ImageView pressIcon;
	
	//0-none 1-zfb 2-wx
	private static int payType;
	
	private List<HomeMyListItem> listItems;
	private HomeMyListSimpleAdapter listAdapter;
	
	private long lastClickTime;
	
	private View payView;
	/**
	 * Tells isNetSuccess how to cast and handle the next reply: 1 recharge order, 2 pay status, 3
	 * balance payment, 4 pack check. Each request method sets it before it starts the request.
	 */
	private int requestType = 1;
	/**
	 * Set to true by the poller thread and cleared when status 1 arrives or the attempt limit is
	 * reached. The poller's loop runs only while it is true.
	 */
	private boolean polling = false;
	
	private ZixingchePayBinding binding;
	private BikeStatus bikeStatus;
	
	public Context context;
	private LoadingDialog loadingDialog = null;
	/**
	 * Ride charge copied from the BikeStatus in initData. It is compared against the bike balance
	 * before a balance payment and subtracted from the cached balance after one succeeds.
	 */
	private double chargeTotal = 0.0d;

	/**
	 * Counts the repeat status requests made by the poller; once it passes 8, polling stops with a
	 * timeout.
	 */
	private int pollCount = 0;
	
	/**
	 * 启动该页面
	 */
	public static void startBikePayActivity(Context activity, BikeStatus item)
	{
		Intent intent = new Intent();
		intent.setClass(activity, BikePayActivity.class);
		// The "bikeStatus" key must match the key that initData reads with getSerializableExtra.
		intent.putExtra("bikeStatus", item);
		
		activity.startActivity(intent);
	}

	@Override
	public void bindLayout()
	{
		binding = DataBindingUtil.setContentView(this, R.layout.zixingche_pay);
	}
	
	@Override
	public void findViews()
	{
		context = this;
		titleView = (TextView) findViewById(R.id.top_title);
		backLayout = (LinearLayout) findViewById(R.id.top_back_layout);
		pressIcon = (ImageView) findViewById(R.id.icon_back2);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void setListeners()
	{
		binding.payButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getActionMasked() == MotionEvent.ACTION_UP)
				{
					pressIcon.setBackgroundResource(R.drawable.back);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
				{
					pressIcon.setBackgroundResource(R.drawable.back2);
				}
				
				return false;
			}
		});
	}

	@Override
	public void initData() 
	{
		// Closes the path screen by its class name before this page shows the bill.
		application.finishActivity("com.dalvavio.ewash.activity.zixingche.BikePathActivity");
		bikeStatus = (BikeStatus) getIntent().getSerializableExtra("bikeStatus");
		binding.titleText.setText(bikeStatus.getChargeTotal() + "");
		// Breakdown text is minutes used times the unit price per charge unit, e.g. a 30-minute
		// ride at 1 yuan per 15 minutes shows "30分钟 * 1.0元 / 15分钟".
		binding.amountText.setText(getBetweenFen(bikeStatus.getStartTime(), bikeStatus.getEndTime()) + "分钟 * " + bikeStatus.getCharge() + "元 / " + bikeStatus.getChargeUnit() + "分钟");
		binding.descriptionText.setText(bikeStatus.getChargeTotal() + "");
		chargeTotal = bikeStatus.getChargeTotal();
		userInfo = UserManager.getUserCache(this);
		
		titleView.setText(getResources().getString(R.string.zixingche_record_pay_title));
		listItems = new ArrayList<>();
		initListItems();
		
		listAdapter = new HomeMyListSimpleAdapter(this, listItems, R.layout.home_mine_list_item_simple);
		binding.channelList.setAdapter(listAdapter);
		
		// Pack holders are checked as soon as the page loads; a successful check sends the pack
		// broadcast and closes this page.
		if (userInfo.getIsZxcPackYears() == 1)
		{
			requestPackCheck();
		}
	}

	/**
	 * 初始化支付方式列表
	 */
	private void initListItems()
	{
		// Builds three rows (bike balance, Alipay, WeChat Pay) and also makes the divider views
		// visible.
		List<HomeMyListItem> tmpList = new ArrayList<>();
		
		HomeMyListItem item1 = new HomeMyListItem();
		item1.setLeftDrawable(R.drawable.my_wallet_pack);
		item1.setTitle(getResources().getString(R.string.user_my_bike));
		tmpList.add(item1);
		binding.dividerView.setVisibility(View.VISIBLE);
		findViewById(R.id.heng6).setVisibility(View.VISIBLE);
		
		HomeMyListItem item2 = new HomeMyListItem();
		item2.setLeftDrawable(R.drawable.bike_alipay_64);
		item2.setTitle(getResources().getString(R.string.zixingche_record_pay_alipay));
		tmpList.add(item2);
		
		HomeMyListItem item3 = new HomeMyListItem();
		item3.setLeftDrawable(R.drawable.bike_wxpay_64);
		item3.setTitle(getResources().getString(R.string.zixingche_record_pay_wx));
		tmpList.add(item3);
		
		listItems.addAll(tmpList);
	}

	/**
	 * 自行车支付
	 */
	public void requestPayWithPassword(String password)
	{
		// Marks the reply as a balance payment, so isNetSuccess deducts chargeTotal from the
		// cached balance and closes the page.
		requestType = 3;
		
		try
		{
			Map<String, Object> body = new HashMap<>();
			body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
			body.put("LOGIN_ACCOUNT", UserManager.getUserName(this));
			// The password arrives already hashed by showPasswordDialog.
			body.put("LOGIN_PWD", password);
			body.put("BIKE_WORK_ID", bikeStatus.getBikeWorkingId());
			
			Reqhead reqhead = new Reqhead(3, 1203);
			
			Map<String, Object> requestObj = new HashMap<>();
			requestObj.put("body", body);
			requestObj.put("reqhead", reqhead);
			String json = GsonUtils.objectToJson(requestObj);
			
			PayTaskHandler task = new PayTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(json);
			task.setUrl("https://api.example/ewash/mi/mainController/main");
			task.setListener(this);
			
			startRequest(1, getResources().getString(R.string.dialog_common_submitting), task);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 查询支付结果
	 */
	public void queryPayResult(String detailsId, int optionType, String merchantId, String deviceCode)
	{
		// The loading dialog stays up until a status-1 reply or the timeout handler dismisses it.
		showLoading("支付结果查询中");
		
		// Polling runs on its own thread so its sleeps do not block the UI thread.
		new Thread(new PayStatusPoller(EUtils.getLong(detailsId))).start();
	}
	
	/**
	 * 自行车充值
	 */
	public void requestRecharge(Double recharge)
	{
		try
		{
			requestType = 1;
			Map<String, Object> body = new HashMap<>();
			if (payType == 2)
			{
				// WeChat Pay takes the amount in whole cents, e.g. 3.5 yuan × 100 gives 350. Any
				// other channel sends the yuan value as a Double.
				int price = (int) Math.round(recharge * 100);
				body.put("PRICE", price);
			} else
			{
				body.put("PRICE", recharge);
			}
			body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
			body.put("DEVICE_CODE", bikeStatus.getDeviceCode());
			body.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
			body.put("MERCHANT_AREA_ID", UserManager.getBusinessType(this).getMerchantAreaId());
			// payType also decides, in isNetSuccess, which SDK receives the returned order body.
			body.put("PAY_TYPE", payType);
			body.put("OPTION_TYPE", 9);
			
			Reqhead reqhead = new Reqhead(3, 1030);
			
			Map<String, Object> requestObj = new HashMap<>();
			requestObj.put("body", body);
			requestObj.put("reqhead", reqhead);
			String json = GsonUtils.objectToJson(requestObj);
			
			RechargeTaskHandler task = new RechargeTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(json);
			task.setUrl("https://api.example/ewash/mi/mainController/main");
			task.setListener(this);
			
			startRequest(1, getResources().getString(R.string.dialog_packfee_charging), task);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 包年状态查询
	 */
	public void requestPackCheck()
	{
		// Marks the reply as a pack check; in isNetSuccess a successful reply broadcasts and
		// finishes the page.
		requestType = 4;
		
		try
		{
			Map<String, Object> body = new HashMap<>();
			body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
			body.put("BIKE_WORK_ID", bikeStatus.getBikeWorkingId());
			
			Reqhead reqhead = new Reqhead(3, 1204);
			
			Map<String, Object> requestObj = new HashMap<>();
			requestObj.put("body", body);
			requestObj.put("reqhead", reqhead);
			String json = GsonUtils.objectToJson(requestObj);
			
			CommTaskHandler task = new CommTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(json);
			task.setUrl("https://api.example/ewash/mi/mainController/main");
			task.setListener(this);
			
			startRequest(1, getResources().getString(R.string.dialog_comm_processing), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 自行车支付结果查询
	 */
	private void requestPayStatus(long details)
	{
		// Called only by PayStatusPoller, from its background thread: once at start and once per
		// poll.
		requestType = 2;
		
		try
		{
			Map<String, Object> body = new HashMap<>();
			body.put("DETAILS_ID", details);
			body.put("OPTION_TYPE", 1);
			
			Reqhead reqhead = new Reqhead(3, 1202);
			
			Map<String, Object> requestObj = new HashMap<>();
			requestObj.put("body", body);
			requestObj.put("reqhead", reqhead);
			String json = GsonUtils.objectToJson(requestObj);
			
			PayStatusTaskHandler task = new PayStatusTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(json);
			task.setUrl("https://api.example/ewash/mi/mainController/main");
			task.setListener(this);
			
			startRequest(2, getResources().getString(R.string.dialog_common_submitting), task);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void isNetSuccess(Object obj)
	{
		// Re-enables the pay button that onClick disabled, whatever kind of reply this is.
		binding.payButton.setClickable(true);
		if (obj != null)
		{
			// requestType holds the kind of the most recently started request, so the reply is
			// read according to that kind.
			switch (requestType)
			{
			case 1:
				RechargeRsp rsp = (RechargeRsp) obj;
				if (payType == 2)
				{
					IWXAPI wxapi = WXAPIFactory.createWXAPI(BikePayActivity.this, null);
					WxPayHelper wh = new WxPayHelper(this, rsp.getBody(), 2, wxapi);
					// WeChat Pay needs the app to be installed and to support the pay API.
					// Otherwise a toast is shown and no pay request is sent.
					boolean isPay = wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI();
					
					if (!isPay)
					{
						Toast.makeText(BikePayActivity.this, getResources().getString(R.string.install_wx_label), Toast.LENGTH_SHORT).show();
						break;
					}
					wh.sendPayRequest();
				} else
				if (payType == 1)
				{
					// payView is the clicked pay button, stored in onClick's Alipay branch before
					// the recharge request.
					new PayAli(BikePayActivity.this, rsp.getBody(), 9).pay(payView);
				}
				break;
			case 2:
				PayStatusRsp statusRsp = (PayStatusRsp) obj;
				// Only status 1 ends polling; any other status leaves the poller running until its
				// next attempt or its timeout.
				if (statusRsp.getBody().getStatus() == 1)
				{
					Toast.makeText(this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
					
					//关闭锁
					Intent intent = new Intent();
					intent.setAction("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME_LOCK_CLOSE");
					sendBroadcast(intent);

					dismissLoading();
					// Clearing the flag ends the poller's loop after its current sleep.
					polling = false;
					setResult(2);
					finish();
				}
				break;
			case 3:
				// The cached balance is reduced locally, e.g. a balance of 10.0 and a charge of
				// 2.5 save 7.5.
				userInfo.setZiXingCheAmount(userInfo.getZiXingCheAmount() - chargeTotal);
				UserManager.saveUserCache(this, userInfo);
				
				Intent intent = new Intent();
				intent.setAction("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME");
				intent.setAction("com.userInfo.state");
				intent.setAction("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME_LOCK_CLOSE");
				sendBroadcast(intent);
				
				// A separate intent sends the user-info action as its own broadcast.
				Intent intent4 = new Intent();
				intent4.setAction("com.userInfo.state");
				sendBroadcast(intent4);
				
				finish();
				break;
			case 4:
				Intent intent1 = new Intent("com.dalvavio.ewash.activity.zixingche.BikePayActivity.ACTION_NAME");
				sendBroadcast(intent1);
				finish();
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object obj) 
	{
		binding.payButton.setClickable(true);
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.top_back_layout:
			onDestroy();
			
			break;
		case R.id.pay_button:
			// Clicks within 5000 ms of the last accepted one are ignored, e.g. a click 3000 ms
			// later returns while one 6000 ms later proceeds. A value of 0 means nothing has been
			// accepted yet.
			if (lastClickTime != 0)
			{
				if (System.currentTimeMillis() - lastClickTime < 5000)
				{
					return;
				}
			}
			
			//包年用户，不需要询问支付，直接支付，并返回
			if (userInfo.getIsZxcPackYears() == 1)
			{
				// Pack holders send the pack check without recording the click time or disabling
				// the button.
				requestPackCheck();
				return;
			}
			lastClickTime = System.currentTimeMillis();
			// The button stays disabled until a reply or error re-enables it, or until a balance
			// branch re-enables it itself.
			binding.payButton.setClickable(false);
			
			switch (binding.payGroup.getCheckedRadioButtonId())
			{
			case R.id.account_button:
				// When the balance is short, the button is re-enabled and an explanation is shown;
				// no request is sent.
				if (userInfo.getZiXingCheAmount() < chargeTotal)
				{
					binding.payButton.setClickable(true);
					showConfirmDialog(getResources().getString(R.string.confirm_title), R.string.zixingche_balance_something_wrong);
					break;
				}
				
				// showPasswordDialog re-enables the button, because the dialog can be cancelled
				// without any request.
				showPasswordDialog();
				
				break;
			case R.id.ali_button:
				// The Alipay SDK call in isNetSuccess needs this view, so it is kept until the
				// recharge reply arrives.
				payView = v;
				payType = 1;
				requestRecharge(EUtils.getDouble(Double.valueOf(bikeStatus.getChargeTotal())));
				
				break;
			case R.id.wx_button:
				// payType must be set before requestRecharge, which reads it to choose between
				// cents and yuan.
				payType = 2;
				requestRecharge(EUtils.getDouble(Double.valueOf(bikeStatus.getChargeTotal())));
				
				break;
			}
			
			break;
		}
	}
	
	/**
	 * 关闭加载框
	 */
	public void dismissLoading()
	{
		// The null check makes repeat calls harmless; clearing the reference lets showLoading
		// create a new dialog later.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 展示加载框
	 * @param message 加载框显示信息
	 */
	public void showLoading(String message)
	{
		loadingDialog = new LoadingDialog(this, message);
		loadingDialog.show();
	}
	
	/**
	 * 展示确认框
	 * @param title		信息标题
	 * @param message	信息内容
	 */
	public void showConfirmDialog(String title, int message)
	{
		// Both listeners are empty, so the dialog only informs and either button just closes it.
		AlertDialog.Builder dialog = EwashMaterialDialog.createConfirmMaterialDialog(this, 
				title, getResources().getString(message), 
				getResources().getString(R.string.dialog_cancel), 
				getResources().getString(R.string.dialog_confirm), 
				new EwashMaterialDialog.ConfirmCancelListener() {
					
					@Override
					public void onConfirm() {
					}
					
					@Override
					public void onCancel() {
					}
				});
		
		dialog.show();
	}

	/**
	 * Created on the main thread, so handleMessage runs there. This lets the poller thread show
	 * the timeout dialog through sendEmptyMessage.
	 */
	private Handler timeoutHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			dismissLoading();
			showConfirmDialog(getResources().getString(R.string.confirm_title), R.string.pay_overtime);
		}
	};
	/**
	 * 展示自行车支付密码输入框
	 */
	public void showPasswordDialog()
	{
		binding.payButton.setClickable(true);
		
		View view = LayoutInflater.from(this).inflate(R.layout.pay_password_dialog, null);
		
		final CleanableEditText passwordInput = (CleanableEditText) view.findViewById(R.id.pay_password);
		
		AlertDialog pwDialog = new AlertDialog.Builder(this)
		.setView(view)
		.setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// If EUtils.checkNull rejects the entered text, a toast asks for the password and
				// no request is sent.
				if (!EUtils.checkNull(EUtils.getStr(passwordInput.getText())))
				{
					Toast.makeText(context, getResources().getString(R.string.plese_input_password), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only the MD5 hash of the entered password is passed on to the payment request.
				String password = MD5.StrMD5(EUtils.getStr(passwordInput.getText()));
				
				requestPayWithPassword(password);
			}
		})
		.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		})
		.create();
		
		// The dialog can be left only through its buttons, not with back or an outside touch.
		pwDialog.setCancelable(false);
		pwDialog.setCanceledOnTouchOutside(false);
		pwDialog.show();
	}
	/**
	 * 两个时间点之间相差的分钟数
	 */
	private long getBetweenFen(String startTime, String endTime) 
	{
		return DateUtils.getBetweenToFen(startTime, endTime);
	}
	/**
	 * With pollCount at 0, the first query goes out after 500 ms and up to 8 more follow, 15 s
	 * apart. If status 1 never arrives, the timeout message is sent about 120.5 s after start.
	 */
	private class PayStatusPoller implements Runnable
	{
		private long detailsId;
		
		public PayStatusPoller(long detailsId)
		{
			this.detailsId = detailsId;
		}

		@Override
		public void run()
		{
			try
			{
				Thread.sleep(500);
				// Set before the first query, so a fast status-1 reply that clears the flag cannot
				// be overwritten afterwards.
				polling = true;
				requestPayStatus(detailsId);
				
				while (polling)
				{
					pollCount ++;
					if(pollCount <= 8)
					{
						Thread.sleep(15000);
						requestPayStatus(detailsId);
					}else{
						polling = false;
						timeoutHandler.sendEmptyMessage(0);
					}
				}
			} catch (InterruptedException e)
			{
				// An interrupt ends polling without showing the timeout dialog.
				e.printStackTrace();
			}
		}
		
	}
}
