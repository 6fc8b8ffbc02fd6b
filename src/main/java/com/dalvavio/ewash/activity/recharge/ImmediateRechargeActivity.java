/*
 * Runs the recharge screen: it loads discount tiers from the server, shows the gift for the typed
 * amount, and sends a recharge order when one of the two pay rows is tapped. The response then
 * goes to the Alipay or WeChat pay helper. One requestType field tells isNetSuccess how to read
 * each response: 3 is the discount list, 2 is the recharge order, 1 is payment confirmation. Each
 * sending method sets it just before its request, so only the latest request's type is remembered.
 * bindLayout and findViews must run before initData, because it uses binding and titleView.
 */
package com.dalvavio.ewash.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.dalvavio.ewash.adapter.DiscountSelectAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.DiscountRsp;
import com.dalvavio.ewash.bean.DiscountSub;
import com.dalvavio.ewash.bean.RechargeRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.ERechargeImmediateRechargeBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.DiscountTaskHandler;
import com.dalvavio.ewash.net.handler.RechargeTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 立即充值
 * 
 */
@SuppressLint("InflateParams")
public class ImmediateRechargeActivity extends ZhdsActivity implements
		TextWatcher, View.OnClickListener, TaskHandler.OnNetSuccessListener {
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private DiscountSelectAdapter discountAdapter;
	/**
	 * Response tag read by isNetSuccess. Each request method overwrites it before sending.
	 */
	private int requestType = 1;
	/**
	 * Discount tiers shared by reference with discountAdapter. afterTextChanged takes the first
	 * tier in list order whose recharge amount is at or below the input, so the order the server
	 * returns matters.
	 */
	private List<DiscountSub> discountSubs;
	private ERechargeImmediateRechargeBinding binding;
	/**
	 * 1 means Alipay (payRow) and 2 means WeChat (optionRow). It is static, so the last choice is
	 * shared by every instance of this activity. It decides the price units in startRecharge and
	 * the SDK used in isNetSuccess.
	 */
	private static int payType = 0;
	/**
	 * The payRow view, handed to the Alipay pay call once the order response arrives.
	 */
	private View clickedView;
	/**
	 * Shared by both pay rows, so a tap on either row blocks the other one too for 5 seconds.
	 */
	private long lastClickTime;

	/**
	 * Wraps merchant and area ids in a {body, reqhead} JSON map and tags the request as type 3, so
	 * the reply is read as a DiscountRsp.
	 */
	private void loadDiscounts() {
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			Reqhead reqhead = new Reqhead(8, 1007);
			body.put("MERCHANT_ID", UserManager.getBusinessType(this)
					.getMerchantId());
			body.put("WASHER_AREA_ID", UserManager.getBusinessType(this)
					.getMerchantAreaId());
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("body", body);
			bodyMap.put("reqhead", reqhead);
			String jsonParams = GsonUtils.objectToJson(bodyMap);
			DiscountTaskHandler discount = new DiscountTaskHandler(this);
			requestType = 3;
			discount.setMethod("post");
			discount.setJsonParams(jsonParams);
			discount.setUrl("https://api.example/ewash/mi/mainController/main");
			discount.setListener(this);
			startRequest(1,
					getResources().getString(R.string.loading_data), discount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_recharge_immediate_recharge);
	}

	/**
	 * 开始充值
	 */
	public void startRecharge(Double price) {
		// Tags the reply as type 2, so isNetSuccess launches the chosen payment SDK with the order
		// body.
		try {
			requestType = 2;
			Map<String, Object> body = new HashMap<String, Object>();
			// WeChat gets an integer in hundredths and Alipay gets the raw decimal. Example: 12.5
			// becomes 1250. Rounding also absorbs float error, as 0.1 * 100 = 10.000000000000002
			// becomes 10.
			if (payType == 2) {
				body.put("PRICE",
						(int) Math.round(price.doubleValue() * 100));
			} else {
				body.put("PRICE", price);
			}
			body.put("ACCOUNT_ID", UserManager.getUserCache(this)
					.getAccountId());
			body.put("MERCHANT_ID", UserManager.getBusinessType(this)
					.getMerchantId());
			body.put("MERCHANT_AREA_ID", UserManager.getBusinessType(this)
					.getMerchantAreaId());
			body.put("PAY_TYPE", payType);// 1是支付宝，2是微信、
			body.put("OPTION_TYPE", 2);// 不变
			Reqhead reqhead = new Reqhead(3, 1024);
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("body", body);
			bodyMap.put("reqhead", reqhead);
			String jsonParams = GsonUtils.objectToJson(bodyMap);
			RechargeTaskHandler handler = new RechargeTaskHandler(this);
			handler.setMethod("post");
			handler.setJsonParams(jsonParams);
			handler.setUrl("https://api.example/ewash/mi/mainController/main");
			handler.setListener(this);
			startRequest(1,
					getResources().getString(R.string.string_10b), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付确认
	 */
	public void confirmPayment(String detailId, int payType, String params,
			String sign) {
		// Tags the reply as type 1, so on success isNetSuccess stores the new balance and closes
		// the screen.
		try {
			requestType = 1;
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("DETAILS_ID", detailId);
			body.put("MERCHANT_ID", UserManager.getBusinessType(this)
					.getMerchantId());
			body.put("ACCOUNT_ID", UserManager.getUserCache(this)
					.getAccountId());
			body.put("OPTION_TYPE", 2);
			// Uses the payType parameter, which hides the static field of the same name.
			body.put("PAY_TYPE", payType);
			body.put("PARAMS", params);
			body.put("SIGN", sign);
			Reqhead reqhead = new Reqhead(3, 25);
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("body", body);
			bodyMap.put("reqhead", reqhead);
			String jsonParams = GsonUtils.objectToJson(bodyMap);
			RechargeTaskHandler handler = new RechargeTaskHandler(this);
			handler.setMethod("post");
			handler.setJsonParams(jsonParams);
			handler.setUrl("https://api.example/ewash/mi/mainController/main");
			handler.setListener(this);
			startRequest(2,
					getResources().getString(R.string.string_10b), handler);
		} catch (Exception e) {
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Parses the input as an integer and shows the gift of the first matching tier, or 0 when
		// the input is not positive, there are no tiers, or no tier matches. Example: tiers [500
		// gift 50, 100 gift 5] with input 200: 500 fails and 100 matches, so the gift is 5. If the
		// tiers were ascending, the smallest tier would always win.
		String str = null;
		String s = getString(R.string.string_80);
		int price = EUtils.getInteger(binding.amountInput.getText());
		if (price > 0) {
			if ((discountSubs != null) && (discountSubs.size() > 0)) {
				boolean findResult = false;
				for (DiscountSub discountSub : discountSubs) {
					long needRecharge = discountSub.getRechargeAmount().longValue();
					if (price >= needRecharge) {
						str = String.format(s, discountSub.getGiftAmount());
						binding.titleText.setText(str);
						findResult = true;
						break;
					}
				}
				if (!findResult) {
					String s2 = String.format(s, Integer.valueOf(0));
					binding.titleText.setText(s2);
				}
			} else {
				String s1 = String.format(s, Integer.valueOf(0));
				binding.titleText.setText(s1);
			}
		} else {
			String s1 = String.format(s, Integer.valueOf(0));
			binding.titleText.setText(s1);
		}

	}

	@Override
	public void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backIcon = (ImageView) findViewById(R.id.backIcon);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void setListeners() {
		// The long-clickable root with SwipeBackListener handles swipe-to-go-back.
		binding.rootLayout.setLongClickable(true);
		binding.rootLayout.setOnTouchListener(new SwipeBackListener(this));
		binding.optionRow.setOnClickListener(this);
		// Each edit of the amount calls onTextChanged and then afterTextChanged on this activity.
		binding.amountInput.addTextChangedListener(this);
		backLayout.setOnClickListener(this);
		binding.payRow.setOnClickListener(this);
		// Swaps the back icon on press and release. It returns false so the click listener still
		// fires.
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.back_normal);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.back_pressed);
				}
				return false;
			}
		});
		binding.amountRow.setOnClickListener(this);

		binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a tier writes its amount into the input, which fires the text watcher
				// and refreshes the gift label. The zero placeholder tier leaves the input alone
				// but is still highlighted.
				DiscountSub discount = discountSubs.get(position);
				if (discount.getRechargeAmount() > 0) {
					binding.amountInput.setText(discount.getRechargeAmount().toString());
				}
				discountAdapter.setSelectedPosition(position);
				discountAdapter.notifyDataSetChanged();
			}

		});
	}

	@Override
	public void initData() {
		// Shows a gift of 0 until tiers arrive. The empty discountSubs list is handed to the
		// adapter, so the later addAll plus notifyDataSetChanged fills the grid.
		String str = null;
		String s = getString(R.string.string_80);
		str = String.format(s, Integer.valueOf(0));
		binding.titleText.setText(str);
		titleView.setText(getResources().getString(R.string.string_3f));
		discountSubs = new ArrayList<DiscountSub>();
		discountAdapter = new DiscountSelectAdapter(this, discountSubs, R.layout.layout_5f);
		binding.gridView.setAdapter(discountAdapter);
		loadDiscounts();
	}

	@Override
	public void isErrorSuccess(Object result) {
		// Re-enables both pay rows, which onClick disabled before sending.
		binding.optionRow.setClickable(true);
		binding.payRow.setClickable(true);
	}

	@Override
	public synchronized void isNetSuccess(Object result) {
		if (result != null) {
			if (requestType == 1) {
				// After payment is confirmed, the balance is saved to the user cache,
				// com.userInfo.state is broadcast so other screens refresh, and the screen closes.
				RechargeRsp rsp = (RechargeRsp) result;
				EApplication.userInfo.setBalance(rsp.getBody().getBalance());
				UserManager.saveUserCache(this, EApplication.userInfo);
				Intent intent = new Intent();
				intent.setAction("com.userInfo.state");
				sendBroadcast(intent);
				Toast.makeText(this, getResources().getString(R.string.string_116),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (requestType == 2) {
				RechargeRsp rsp = (RechargeRsp) result;
				if (payType == 1) {
					PayAli alipay = new PayAli(this, rsp.getBody(), 2);
					alipay.pay(clickedView);
					// For Alipay, payRow is re-enabled right after the pay call starts.
					binding.payRow.setClickable(true);
				} else if (payType == 2) {
					IWXAPI api = WXAPIFactory.createWXAPI(this, null);
					WxPayHelper wxPay = new WxPayHelper(this, rsp.getBody(), 1, api);
					// WeChat pay needs the app installed and an API it supports. Otherwise a toast
					// shows and the screen stays open. optionRow is re-enabled in both cases.
					boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
					if (!isPaySupported) {
						Toast.makeText(this, getResources().getString(R.string.string_172),
								Toast.LENGTH_SHORT).show();
					} else {
						wxPay.sendPayRequest();
						finish();
					}
					binding.optionRow.setClickable(true);
				}
			} else if (requestType == 3) {
				DiscountRsp rsp = (DiscountRsp) result;
				if ((rsp.getBody().getGiftMapList() != null)
						&& (rsp.getBody().getGiftMapList().size() > 0)) {
					discountSubs.addAll(rsp.getBody().getGiftMapList());
				} else {
					// An empty tier list is replaced by a single zero tier, so the grid still
					// shows one entry.
					DiscountSub sub = new DiscountSub();
					sub.setRechargeAmount(0L);
					sub.setGiftAmount(0L);
					discountSubs.add(sub);
				}
				discountAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		switch (id) {
		case R.id.amountRow:
			// Opens InviteFriendsPayActivity.
			intent = new Intent(this, InviteFriendsPayActivity.class);
			startActivity(intent);
			break;
		case R.id.optionRow:
			// The first tap is accepted, and so is any tap 5000 ms or more after the last accepted
			// one. Example: a tap at t+3000 after an accepted tap at t is ignored. The timestamp
			// and the disabled state are set before validation, so a rejected amount still starts
			// the window.
			if ((lastClickTime == 0)
					|| (System.currentTimeMillis() - lastClickTime >= 5 * 1000)) {
				lastClickTime = System.currentTimeMillis();
				binding.optionRow.setClickable(false);
				payType = 2;
				if (ValidateUtils.viewValidate(this, 0, new int[] {
					1, 1
				}, binding.amountInput)) {
					// A non-positive amount returns with the row still disabled, until a text
					// change or an error re-enables it.
					if (EUtils.getDouble(binding.amountInput.getText()) <= 0) {
						Toast.makeText(this, getResources().getString(R.string.string_111),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The amount is read again as a decimal, so cents typed here reach
					// startRecharge, unlike the integer parse in afterTextChanged.
					Double price = Double.valueOf(EUtils.getDouble(EUtils.getStr(binding.amountInput.getText())));
					startRecharge(price);
				}
			}
			break;
		case R.id.payRow:
			if ((lastClickTime == 0)
					|| (System.currentTimeMillis() - lastClickTime >= 5 * 1000)) {
				lastClickTime = System.currentTimeMillis();
				binding.payRow.setClickable(false);
				clickedView = view;
				payType = 1;
				if (ValidateUtils.viewValidate(this, 0, new int[] {
					1, 1
				}, binding.amountInput)) {
					if (EUtils.getDouble(binding.amountInput.getText()) <= 0) {
						Toast.makeText(this, getResources().getString(R.string.string_111),
								Toast.LENGTH_SHORT).show();
						return;
					}
					Double price = Double.valueOf(EUtils.getDouble(EUtils.getStr(binding.amountInput.getText())));
					startRecharge(price);
				}
			}
			break;
		case R.id.backLayout:
			// The back row calls onDestroy directly instead of finish.
			onDestroy();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so default back handling still runs after onDestroy.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			onDestroy();
		}
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An input of exactly "0" is cleared, which runs the watcher again with empty text. Every
		// edit re-enables both pay rows.
		if (s.toString().equals("0")) {
			binding.amountInput.setText("");
		}
		binding.payRow.setClickable(true);
		binding.optionRow.setClickable(true);
	}
}
