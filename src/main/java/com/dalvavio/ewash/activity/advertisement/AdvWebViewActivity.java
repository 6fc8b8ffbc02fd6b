/*
 * Shows a coupon's external page, or the merchant share page when no coupon is passed, in an
 * in-app WebView with a title bar and close button. initData reads the launching intent's extras,
 * picks the URL and title, and for a coupon sends one click-statistics POST built from the cached
 * user and coupon fields. setListeners then configures the WebView and loads that URL. Both steps
 * share the url field, so initData must have run before setListeners loads it, and findViews must
 * have run before initData sets the title.
 */
package com.dalvavio.ewash.activity.advertisement;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.AdvertisementWebviewBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiStatisticsHandler;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdvWebViewActivity extends ZhdsActivity implements TaskHandler.OnNetSuccessListener {
	/**
	 * Generated binding for advertisement_webview; it holds the webView and loadingProgress views
	 * used in setListeners.
	 */
	private AdvertisementWebviewBinding binding;
	private ImageView closeButton;
	private TextView titleView;
	private String url;
    private CouponObject coupon;
	/**
	 * Reset to 1 at the start of each statistics request.
	 */
	private int state = 1;
    private int position;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.advertisement_webview);
	}

	@Override
	public void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);

    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// JavaScript is enabled so the loaded page can run its scripts; the lint annotation on
		// this method suppresses the warning for it.
		binding.webView.getSettings().setJavaScriptEnabled(true);
		// The client only toggles the loading spinner: shown when a page starts loading, hidden
		// when it finishes.
		binding.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				binding.loadingProgress.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				binding.loadingProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Defers to the default WebViewClient behaviour, so followed links keep loading
				// inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		LogUtils.i("AdvertisementWebViewActivity",url);
		// url is still null here unless initData has already set it.
		binding.webView.loadUrl(url);
	}

	/**
	 * 上报广告点击次数
	 */
	private void sendStatistics(String type) {
		// Any exception while building or starting the request is printed and swallowed, so a
		// failure here does not propagate to initData.
		try {
            state = 1;
			Map<String, Object> body = new HashMap<>();
            body.put("ACCOUNT_ID",UserManager.getUserCache(this).getAccountId());
            body.put("LOGIN_PHONE",UserManager.getUserCache(this).getLoginAccount());
            body.put("COUPON_ID",coupon.getCouponId());
            body.put("PLAN_ID",coupon.getCouponPlan().getPlanId());
            body.put("ORG_ID",coupon.getOrgId());
            body.put("OWNER_ID",coupon.getOwnerId());
            body.put("DESTINATION_ID",coupon.getDestinationId());
            // TRADE_TYPE is always sent as an empty string; ACTION_TYPE carries the caller's type,
            // which is "CLICK" from initData.
            body.put("TRADE_TYPE","");
            body.put("ACTION_TYPE",type);

			Reqhead reqhead = new Reqhead(9, 1120);

			// The request envelope puts the body map and the Reqhead under the keys body and
			// reqhead, then serializes both to one JSON string.
			Map<String, Object> params = new HashMap<>();
			params.put("body", body);
			params.put("reqhead", reqhead);

			String jsonParams = GsonUtils.objectToJson(params);
			YouHuiStatisticsHandler statisticsHandler = new YouHuiStatisticsHandler(this);
			statisticsHandler.setMethod("post");
			statisticsHandler.setJsonParams(jsonParams);
			statisticsHandler.setUrl("https://laundry-service.example/ewash/mi/mainController/main");
			statisticsHandler.setListener(this);
			String progressMsg = getResources().getString(R.string.loadTold);
			// Hands the prepared POST handler to the base activity with the loadTold progress
			// message and request code 2.
			startRequest(2, progressMsg, statisticsHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
        // A missing couponObject extra leaves coupon null, which selects the share page below.
        coupon = (CouponObject) bundle.getSerializable("couponObject");
        position = bundle.getInt("current");
        if(coupon != null) {
            url = coupon.getCoupon().getOutUrl();
            titleView.setText(coupon.getCouponPlan().getPlanName());
            // Only the coupon path reports a click; the share-page path sends no statistics.
            sendStatistics("CLICK");
        } else {
            titleView.setText(getString(R.string.share));
			// Built from the business-type merchant id and the cached invitation code, e.g. M_ID
			// 12 and code AB3 give share.jsp?M_ID=12&CODE=AB3.
			url = "http://laundry-service.example/ewash/share.jsp?M_ID=" + UserManager.getBusinessType(this).getMerchantId() + "&CODE=" + UserManager.getUserCache(this).getInvitationCode();
		}
    }

	@Override
	public void isNetSuccess(Object result) {

	}

	@Override
	public void isErrorSuccess(Object result) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
