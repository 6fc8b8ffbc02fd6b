/*
 * Runs the coupon purchase screen: initData reads the CouponObject from the intent and shows its
 * image, value and buy price, and a pay click checks the coupon plan, then requests a recharge
 * order, then hands that order to WeChat Pay or Alipay. All three network calls report to the same
 * isNetSuccess, which branches on requestType, so each request sets that field before it starts
 * and the handler reads whichever value was set last. After a payment result, a background thread
 * polls the order details until the server reports success or the poll limit is reached, and
 * success opens YouHuiPaySuccessActivity.
 */
package com.dalvavio.ewash.activity.youhui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.pay.alipay.PayAli;
import com.dalvavio.ewash.activity.pay.weixin.WxPayHelper;
import com.dalvavio.ewash.adapter.HomeMyListSimpleAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.CouponPlan;
import com.dalvavio.ewash.bean.CouponPlanRsp;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.bean.RechargeRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.YouHuiPayRsp;
import com.dalvavio.ewash.databinding.ERechargeComfirmPayYouhuiBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.RechargeTaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiCouponPlanTaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiDetailsTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouHuiPayActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	/**
	 * Tells isNetSuccess how to cast its result: 4 is the coupon plan check, 3 the recharge order,
	 * 2 a payment-details poll; the initial 1 matches no case.
	 */
	private int requestType = 1;

	private CouponObject couponObject;

	/**
	 * Buy price in yuan, derived in initData from the coupon's price in fen and later sent as the
	 * recharge amount.
	 */
	private double price;

	private ERechargeComfirmPayYouhuiBinding binding;

	private HomeMyListSimpleAdapter payOptionAdapter;

	/**
	 * Keeps the PayStatusPoller loop running; cleared by the poller at its limit or by
	 * isNetSuccess once payment succeeds.
	 */
	private boolean polling = false;

	private LoadingDialog loadingDialog = null;

	private List<HomeMyListItem> payItems;

	/**
	 * Time of the last accepted pay click, in milliseconds; 0 means no click yet, so the first
	 * click always passes the 5-second guard.
	 */
	private long lastClickTime;

	private LinearLayout backLayout;
	private TextView titleView;

	private ImageView backIcon;

	/**
	 * Order id taken from the payment result and sent with every details poll and to the success
	 * screen.
	 */
	private long detailsId;

	/**
	 * 1 for Alipay, 2 for WeChat Pay; set by the radio choice on click and read when the recharge
	 * order comes back.
	 */
	private static int payMethod;

	/**
	 * Pay button view, kept only for the Alipay path, which receives it in pay().
	 */
	private View clickedView;

	/**
	 * Disk-cached but not memory-cached, stretched to the view, decoded as RGB_565, with
	 * placeholder drawables while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_picture_loading).showImageForEmptyUri(R.drawable.default_picture)
			.showImageOnFail(R.drawable.default_picture).cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(20))
			.displayer(new FadeInBitmapDisplayer(100))
			.build();

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_recharge_comfirm_pay_youhui);
	}

	@Override
	public void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.back_linear);
		backIcon = (ImageView) findViewById(R.id.back_imageview);
		titleView = (TextView) findViewById(R.id.title_textview);
	}

	@Override
	public void setListeners() {
		backLayout.setOnClickListener(this);
		// Only swaps the back icon between pressed and normal states; returning false lets the
		// click listener still receive the tap.
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.ic_back);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.ic_back_grey);
				}
				return false;

			}
		});

		binding.payButton.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		// The launching intent must carry this extra; every later step reads the coupon, its plan
		// and its ids from it.
		couponObject = (CouponObject) getIntent().getSerializableExtra("couponObject");
		binding.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(couponObject.getCoupon().getTitleImgUrlPath(), binding.iconView,
				imageOptions);

		double preferential = 0;
		String unit = "";
		String descText = couponObject.getShortName();
		String priceText = "";

		// Type 1 is a cash voucher and type 2 a discount; any other type leaves the value at 0
		// with an empty unit and label.
		int discountType = couponObject.getCoupon().getType();

		if (discountType == 1) {
			priceText = "代金劵";
			unit = "元";
			// The amount comes in fen, e.g. "500" gives 5.0 shown with the yuan unit.
			preferential = EUtils.getDouble(couponObject.getCoupon()
					.getDiscountPrice()) / 100;
		} else if (discountType == 2) {
			priceText = "折扣劵";
			unit = "折";
			// The discount comes in tenths, e.g. "85" gives 8.5 shown with the discount unit.
			preferential = EUtils.getDouble(couponObject.getCoupon()
					.getDiscountPrice()) / 10;
		}

		// The same fen-to-yuan conversion, e.g. "1990" becomes 19.9, which is also the amount
		// later sent to requestRecharge.
		price = EUtils.getDouble(couponObject.getCoupon().getBuyPrice()) / 100;

		binding.amountText.setText(EUtils.formatDouble(preferential) + unit);
		binding.priceText.setText(priceText);
		binding.descText.setText(descText);
		binding.titleText.setText(EUtils.formatDouble(price) + "元");
		titleView.setText(getResources().getString(R.string.recharge_money_text_hint));

		payItems = new ArrayList<HomeMyListItem>();
		addPayOptions();
		payOptionAdapter = new HomeMyListSimpleAdapter(this, payItems, R.layout.e_home_my_list_item_youhui);
		binding.couponList.setAdapter(payOptionAdapter);
	}

	/**
	 * Hides the second option row and checks the third radio, then fills payItems with a WeChat
	 * entry and an Alipay entry for the list adapter; payItems must already exist.
	 */
	private void addPayOptions() {
		findViewById(R.id.option2_linear).setVisibility(View.GONE);
		binding.option1Radio.setVisibility(View.VISIBLE);
		binding.option3Radio.setChecked(true);

		List<HomeMyListItem> items = new ArrayList<HomeMyListItem>();

		HomeMyListItem payOptionWx = new HomeMyListItem();
		payOptionWx.setLeftDrawable(R.drawable.ic_wx_pay);
		payOptionWx.setTitle(getResources().getString(R.string.wx_pay_text));
		items.add(payOptionWx);

		HomeMyListItem payOptionZfb = new HomeMyListItem();
		payOptionZfb.setLeftDrawable(R.drawable.ic_alipay);
		payOptionZfb.setTitle(getResources().getString(R.string.zfb_pay_text));
		items.add(payOptionZfb);

		payItems.addAll(items);
	}

	/**
	 * First step of a purchase: asks the server for the coupon plan with the user's account so
	 * isNetSuccess can check stock and per-user limits before any order is made.
	 */
	private void requestCouponPlan() {
		try {
			requestType = 4;
			Map<String, Object> bodyParams = new HashMap<>();
			bodyParams.put("PLAN_ID", couponObject.getCouponPlan().getPlanId());
			bodyParams.put("ACCOUNT_ID", EApplication.userInfo.getAccountId());
			bodyParams.put("ACCOUNT_LOGIN", EApplication.userInfo.getLoginAccount());

			Reqhead reqhead = new Reqhead(9, 1119);

			Map<String, Object> allParams = new HashMap<>();
			allParams.put("body", bodyParams);
			allParams.put("reqhead", reqhead);

			String jsonParams = GsonUtils.objectToJson(allParams);
			YouHuiCouponPlanTaskHandler youHuiCouponPlanTaskHandler = new YouHuiCouponPlanTaskHandler(
					this);
			youHuiCouponPlanTaskHandler.setMethod("post");
			youHuiCouponPlanTaskHandler.setJsonParams(jsonParams);
			youHuiCouponPlanTaskHandler.setUrl("https://api-server.example/ewash/mi/mainController/main");
			youHuiCouponPlanTaskHandler.setListener(this);
			startRequest(1, getResources().getString(R.string.data_request_text),
					youHuiCouponPlanTaskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the payment order; only called from isNetSuccess after the plan check passes, using
	 * price and the payMethod chosen on click.
	 */
	public synchronized void requestRecharge(Double amount, int payType) {
		try {
			requestType = 3;
			Map<String, Object> bodyParams = new HashMap<>();

			bodyParams.put("LOGIN_PHONE",
					UserManager.getUserCache(this).getLoginAccount());
			bodyParams.put("ACCOUNT_ID", UserManager.getUserCache(this)
					.getAccountId());
			bodyParams.put("MERCHANT_ID", UserManager.getBusinessType(this)
					.getMerchantId());
			bodyParams.put("PAY_TYPE", payType);
			// WeChat Pay gets the price as whole fen, e.g. 19.9 becomes 1990; rounding avoids the
			// 1989 that truncating 19.9 * 100 could give. Alipay gets the yuan value as is.
			if (payType == 2) {
				bodyParams.put("PRICE", (int) Math.round(amount * 100));
			} else {
				bodyParams.put("PRICE", amount);
			}

			bodyParams.put("ORG_ID", couponObject.getOrgId());
			bodyParams.put("COUPON_ID", couponObject.getCouponId());
			bodyParams.put("PLAN_ID", couponObject.getCouponPlan().getPlanId());
			bodyParams.put("OWNER_ID", couponObject.getOwnerId());
			bodyParams.put("DESTINATION_ID", couponObject.getDestinationId());
			bodyParams.put("TYPE_CODE", "XI_YI_JI");

			Reqhead reqhead = new Reqhead(3, 1122);

			Map<String, Object> allParams = new HashMap<>();
			allParams.put("body", bodyParams);
			allParams.put("reqhead", reqhead);

			String jsonParams = GsonUtils.objectToJson(allParams);
			RechargeTaskHandler rechargeTaskHandler = new RechargeTaskHandler(
					this);
			rechargeTaskHandler.setMethod("post");
			rechargeTaskHandler.setJsonParams(jsonParams);
			rechargeTaskHandler.setUrl("https://api-server.example/ewash/mi/mainController/main");
			rechargeTaskHandler.setListener(this);
			startRequest(1, getResources().getString(R.string.data_submit_text),
					rechargeTaskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoading(String text) {
		loadingDialog = new LoadingDialog(this, text);
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showConfirmDialog(String title, int messageResId) {
		EwashMaterialDialog.createConfirmMaterialDialog(this, title,
				getResources().getString(messageResId),
				getResources().getString(R.string.confirm_text),
				getResources().getString(R.string.cancel_text),
				new EwashMaterialDialog.ConfirmCancelListener() {

					@Override
					public void onConfirm() {

					}

					@Override
					public void onCancel() {
					}
				}).show();
	}

	/**
	 * Entry point after a payment attempt: stores the order id and starts polling; the result
	 * status and description are not read.
	 */
	public void onPayResult(String orderId, int payType, String resultStatus,
			String desc) {

		detailsId = EUtils.getLong(orderId);
		// 轮询查询支付结果
		showLoading("支付结果查询中");
		new Thread(new PayStatusPoller()).start();
	}

	private int pollCount = 0;

	/**
	 * Runs on the main thread when the poller gives up, since the poller's own thread sends only
	 * an empty message here.
	 */
	private Handler timeoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 超过最大轮询次数
			hideLoading();
			showConfirmDialog(getResources().getString(R.string.zfb_timeout),
					R.string.pay_failed_text);
		};
	};

	/**
	 * Waits 0.5 s and queries once, then queries every 15 s while polling is set.
	 */
	private class PayStatusPoller implements Runnable {
		public void run() {
			try {
				// 第一次休眠0.5秒之后请求
				Thread.sleep(500);
				polling = true;
				requestPayDetails(detailsId);
				// 轮询时间间隔15秒，
				while (polling) {
					pollCount++;
					// 最多轮询小于等于8次
					if (pollCount <= 8) {
						Thread.sleep(15000);
						requestPayDetails(detailsId);
					} else {
						polling = false;
						// 超过最大轮询次数后发送超时通知
						timeoutHandler.sendEmptyMessage(0);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends one payment-details query; it sets requestType to 2 so the answer takes the success
	 * branch in isNetSuccess.
	 */
	private void requestPayDetails(long detailsId) {
		requestType = 2;
		try {
			Map<String, Object> bodyParams = new HashMap<>();
			bodyParams.put("DETAILS_ID", detailsId);

			Reqhead reqhead = new Reqhead(9, 1125);

			Map<String, Object> allParams = new HashMap<>();
			allParams.put("body", bodyParams);
			allParams.put("reqhead", reqhead);

			String jsonParams = GsonUtils.objectToJson(allParams);
			YouHuiDetailsTaskHandler youHuiDetailsTaskHandler = new YouHuiDetailsTaskHandler(
					this);
			youHuiDetailsTaskHandler.setMethod("post");
			youHuiDetailsTaskHandler.setJsonParams(jsonParams);
			youHuiDetailsTaskHandler.setUrl("https://api-server.example/ewash/mi/mainController/main");
			youHuiDetailsTaskHandler.setListener(this);
			startRequest(2, getResources()
							.getString(R.string.data_request_text),
					youHuiDetailsTaskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void isErrorSuccess(Object modelResult) {
		binding.payButton.setClickable(true);
	}

	@Override
	public void isNetSuccess(Object modelResult) {
		// The button is re-enabled before the null check, so an empty result still lets the user
		// retry.
		binding.payButton.setClickable(true);
		if (modelResult == null) {
			return;
		}
		switch (requestType) {
		case 4:
			CouponPlanRsp couponPlanRsp = (CouponPlanRsp) modelResult;
			CouponPlan couponPlan = couponPlanRsp.getBody().getCouponPlan();
			if (couponPlan != null) {
				// Stops when no coupons remain, e.g. total 100 with 100 received leaves 0.
				if (couponPlan.getTotalNum() - couponPlan.getReceivedNum() <= 0) {
					Toast.makeText(this, "优惠卷剩余张数不够，购买失败", Toast.LENGTH_SHORT).show();
				} else {
					// A limit of 0 or less means no per-user cap; otherwise the body size is
					// compared with it, e.g. limit 2 with size 2 blocks the purchase.
					if ((couponPlan.getReceivedLimitNum() > 0)
							&& (couponPlan.getReceivedLimitNum() <= couponPlanRsp.getBody().getSize())) {
						Toast.makeText(this, "您已经超过购买张数。", Toast.LENGTH_SHORT).show();
					} else {
						requestRecharge(price, payMethod);
					}
				}
			} else {
				// 否则判断为错误优惠卷，不能进行下一步骤
				Toast.makeText(this, "信息获取失败", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			YouHuiPayRsp calcPayRsp = (YouHuiPayRsp) modelResult;

			// Any other result code leaves polling running, so the poller keeps querying until
			// success or its limit.
			if ("success".equals(calcPayRsp.getBody().getResultCode())) {
				Toast.makeText(this, getResources().getString(R.string.pay_success_to_wash), Toast.LENGTH_SHORT).show();
				hideLoading();
				polling = false;
				Intent intent = new Intent();
				intent.setClass(this, YouHuiPaySuccessActivity.class);
				intent.putExtra("detailsId", detailsId);
				intent.putExtra("success", true);
				intent.putExtra("password", calcPayRsp.getBody().getPassword());
				intent.putExtra("price", couponObject.getCoupon().getBuyPrice());
				intent.putExtra("couponObject", couponObject);
				startActivity(intent);
				finish();
			}
			break;
		case 3:
			RechargeRsp rechargeRsp = (RechargeRsp) modelResult;

			// WeChat Pay is sent only when the app is installed and supports the API; otherwise a
			// toast is shown and nothing is sent.
			if (payMethod == 2) {
				IWXAPI api = WXAPIFactory.createWXAPI(this, null);
				WxPayHelper wxPayHelper = new WxPayHelper(this,
						rechargeRsp.getBody(), 3, api);
				boolean isPaySupported = api.isWXAppInstalled()
						&& api.isWXAppSupportAPI();
				if (isPaySupported) {
					wxPayHelper.sendPayRequest();
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.wx_no_support_text),
							Toast.LENGTH_SHORT).show();
				}
			} else if (payMethod == 1) {
				// Alipay uses the pay button saved in clickedView when that option was chosen.
				PayAli payAli = new PayAli(this, rechargeRsp.getBody(), 3);
				payAli.pay(clickedView);
			}
			break;
		default:
			break;
		}
		binding.payButton.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_button:
			// Accepts a pay click at most once every 5 seconds and disables the button until a
			// network callback re-enables it.
			if (lastClickTime == 0
					|| (System.currentTimeMillis() - lastClickTime >= 5000)) {
				lastClickTime = System.currentTimeMillis();
				binding.payButton.setClickable(false);
				// If neither payment radio is checked, payMethod keeps its earlier value before
				// the plan check starts.
				switch (binding.radioGroup.getCheckedRadioButtonId()) {
				case R.id.ali_button:
					// zfb pay
					clickedView = v;
					payMethod = 1;
					break;
				case R.id.account_button:
					// wx pay
					payMethod = 2;
					break;
				}
				// 查询优惠卷信息是否有效，如果已经领完不能启动支付
				requestCouponPlan();
			}
			break;
		case R.id.back_linear:
			YouHuiPayActivity.this.onDestroy();
			break;
		}
	}
}
