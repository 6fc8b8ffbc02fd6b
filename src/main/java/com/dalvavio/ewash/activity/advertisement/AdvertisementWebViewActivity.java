/*
 * Shows an advertisement's web page in an in-app WebView. It picks one URL from a comma-separated
 * list, using the index passed in the "current" extra, and falls back to the merchant share page
 * when that index is past the end. initData reads the advertisement and index, sets the title,
 * chooses the URL and then reports a click log; setListeners configures the WebView and loads the
 * chosen URL. The url field links the two, so initData must run before setListeners, and findViews
 * must run before initData.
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
import com.dalvavio.ewash.bean.Advertisement;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.AdvertisementWebviewBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.AdvertisementLogTaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdvertisementWebViewActivity extends ZhdsActivity implements TaskHandler.OnNetSuccessListener {
	private AdvertisementWebviewBinding binding;
	private ImageView closeButton;
	private TextView titleView;
	private String url;
	private Advertisement advertisement;
	/**
	 * Reset to 1 at the start of each log request.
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

		// JavaScript is enabled for the advertisement page; the lint annotation on this method
		// suppresses the warning for it.
		binding.webView.getSettings().setJavaScriptEnabled(true);
		// The spinner is shown when a page starts loading and hidden when it finishes; link
		// handling is left to the default client, so links stay in this WebView.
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
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		LogUtils.i("AdvertisementWebViewActivity",url);
		// url is still null here unless initData has already chosen it.
		binding.webView.loadUrl(url);
	}

	/**
	 * 上报广告点击次数
	 */
	private void reportAdvertisementLog() {
		try {
			state = 1;

			UserInfo user = UserManager.getUserCache(this);
			// No log request is sent when there is no cached user or when the user's merchant id
			// is not positive.
			if(user == null || user.getMerchantId() <= 0) {
				return;
			}

			Map<String, Object> body = new HashMap<>();
			body.put("MERCHANT_ID", user.getMerchantId());
			body.put("ACCOUNT_ID",user.getAccountId());
			// WASHER_AREA_ID comes from the business-type cache, not from the user cache.
			body.put("WASHER_AREA_ID", UserManager.getBusinessType(this).getMerchantAreaId());
			body.put("ADVERTISEMENT_SETTING_ID",advertisement.getAdvertisementSettingId());
			// CURRENT reports which entry of the comma-separated URL list was opened.
			body.put("CURRENT",position);
			Reqhead reqhead = new Reqhead(9, 38);

			Map<String, Object> params = new HashMap<>();
			params.put("body", body);
			params.put("reqhead", reqhead);

			String jsonParams = GsonUtils.objectToJson(params);

			AdvertisementLogTaskHandler taskHandler = new AdvertisementLogTaskHandler(this);
			taskHandler.setMethod("post");
			taskHandler.setJsonParams(jsonParams);
			taskHandler.setUrl("https://laundry-service.example/ewash/mi/mainController/main");
			taskHandler.setListener(this);
			String progressMsg = getResources().getString(R.string.sending_log);
			// Hands the POST handler to the base activity with the sending_log progress message
			// and request code 2; exceptions are caught below and only printed.
			startRequest(2, progressMsg, taskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		// The advertisement extra is used straight away, so this path requires it to be present.
		advertisement = (Advertisement) bundle.getSerializable("advertisement");
        position = bundle.getInt("current");
		titleView.setText(advertisement.getAdvertisementTitle());
		url = advertisement.getAdvertisementNetUrl();
		// Example: a URL field "u0,u1,u2" with position 1 loads u1, while position 3 is past the
		// end and falls back to the share page. A value without commas gives a one-element array,
		// so only position 0 uses it.
		String[] merchants = url.split(",");
		if(merchants != null && merchants.length > 0 && position < merchants.length) {
			url = merchants[position];
		} else {
			// Share URL built from the business-type merchant id and the cached invitation code.
			url = "http://laundry-service.example/ewash/share.jsp?M_ID=" + UserManager.getBusinessType(this).getMerchantId() + "&CODE=" + UserManager.getUserCache(this).getInvitationCode();
		}

        // Reported after the URL choice, on both the list path and the share-page path.
        reportAdvertisementLog();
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
