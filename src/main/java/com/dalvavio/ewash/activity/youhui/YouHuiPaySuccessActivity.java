/*
 * Reads the coupon, password, details id and price from the launching intent, then draws the
 * password's QR code from a PNG cached per password, creating it in a background task when the
 * file is absent. The refund button sends a refund request, and its success broadcasts the details
 * id and closes the screen.
 */
package com.dalvavio.ewash.activity.youhui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.ERechargeComfirmPaySuccessBinding;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CommTaskHandler;
import com.dalvavio.ewash.utils.BitmapUtils;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券购买结果页：显示券密码及其二维码，可申请退款。
 */
public class YouHuiPaySuccessActivity extends ZhdsActivity implements
		View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private ERechargeComfirmPaySuccessBinding binding;

	private boolean success;

	private double price;

	private CouponObject couponObject;

	private LinearLayout backLayout;

	private TextView titleView;

	private ImageView backIcon;

	/**
	 * Only 1, the refund request, exists; isNetSuccess acts only on that value.
	 */
	private int requestType = 1;

	private long detailsId;

	private String password;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this,
				R.layout.e_recharge_comfirm_pay_success);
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
		binding.homeButton.setOnClickListener(this);
		binding.confirmButton.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		couponObject = (CouponObject) getIntent().getSerializableExtra("couponObject");
		password = getIntent().getStringExtra("password");

		// The QR image is cached by password, so a second visit with the same password reuses the
		// file instead of encoding again.
		File file = new File(Constants.imageCachePath + "/" + password + ".png");
		if (!file.exists()) {
			// A fresh QR code is shown with setImageBitmap, while a cached one is set as the view
			// background.
			new QrCodeSaveTask().execute();
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(Constants.imageCachePath
					+ "/" + password + ".png");
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			binding.iconView.setBackground(bd);
		}
		// Defaults to 0 when the extra is missing; requestRefund then falls back to the coupon's
		// order id.
		detailsId = getIntent().getLongExtra("detailsId", 0);
		titleView.setText(getString(R.string.see_youhui_juan));
		price = getIntent().getDoubleExtra("price", 0);
		success = getIntent().getBooleanExtra("success", false);

		// A zero or negative price hides the refund button, so a coupon with no price cannot start
		// a refund here.
		if (price <= 0) {
			binding.homeButton.setVisibility(View.GONE);
		}
		String text = password;

		binding.messageText.setText(text);
		binding.titleText.setText(couponObject.getCouponPlan().getPlanName());
	}

	/**
	 * Encodes the password as a QR bitmap off the main thread and saves it to the cache; an
	 * encoding failure returns false and leaves the view empty.
	 */
	private class QrCodeSaveTask extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				Bitmap qrBitmap = BitmapUtils.createQRCode(
						YouHuiPaySuccessActivity.this, password);
				BitmapUtils.saveBitmap(qrBitmap, Constants.imageCachePath,
						password + ".png");
			} catch (WriterException e) {
				return false;
			}
			return true;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(Constants.imageCachePath + "/" + password
								+ ".png");
				binding.iconView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void isErrorSuccess(Object modelResult) {
		// Shows the error only when the check passes, using the result's own text.
		if (EUtils.checkNull(modelResult)) {
			Toast.makeText(this, modelResult.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void isNetSuccess(Object modelResult) {
		// After a refund succeeds, hides the refund button, broadcasts the details id on the named
		// action, and closes the screen.
		if (requestType == 1) {
			binding.homeButton.setVisibility(View.GONE);
			Toast.makeText(this, "退款成功，优惠卷失效。我的优惠卷列表不会出现此优惠卷", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(
					"com.dalvavio.ewash.activity.youhui.YouHuiPaySuccessActivity.ACTION_NAME");
			intent.putExtra("detailsId", detailsId);
			sendBroadcast(intent);
			finish();
		}
	}

	/**
	 * 退款
	 */
	private void requestRefund() {
		try {
			// A details id of 0 or less from the intent is replaced by the coupon's order id
			// parsed as a long.
			if (detailsId <= 0) {
				detailsId = EUtils.getLong(couponObject.getOrderId());
			}
			requestType = 1;
			Map<String, Object> bodyParams = new HashMap<>();
			bodyParams.put("DETAILS_ID", detailsId);

			Reqhead reqhead = new Reqhead(3, 1123);

			Map<String, Object> allParams = new HashMap<>();
			allParams.put("body", bodyParams);
			allParams.put("reqhead", reqhead);

			String jsonParams = GsonUtils.objectToJson(allParams);
			CommTaskHandler commTaskHandler = new CommTaskHandler(this);
			commTaskHandler.setMethod("post");
			commTaskHandler.setJsonParams(jsonParams);
			commTaskHandler.setUrl("https://api-server.example/ewash/mi/mainController/main");
			commTaskHandler.setListener(this);
			startRequest(1, "退款中...", commTaskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Opens the coupon details screen with queryDetails set, then closes this screen.
		case R.id.confirm_button:
			intent = new Intent();
			intent.setClass(this, YouHuiJuanDetailsActivity.class);
			intent.putExtra("couponObject", couponObject);
			intent.putExtra("queryDetails", true);
            startActivity(intent);
			finish();
			break;
		case R.id.back_linear:
			finish();
			break;
		case R.id.home_button:
			// The home button starts the refund.
			requestRefund();
			break;
		}

	}
}
