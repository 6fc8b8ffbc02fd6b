/*
 * Shows a fixed question page in a data-bound WebView with JavaScript enabled, under a nav bar
 * whose back icon finishes the activity. initData sets the title and the page address, and
 * setListeners sets up the WebView and starts the load, so url is null unless initData has run
 * before setListeners. A WebViewClient shows the loading indicator when a page starts and hides it
 * when the page finishes.
 */
package com.dalvavio.ewash.activity.user;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.databinding.AdvertisementWebviewBinding;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.LogUtils;

public class QuestionWebViewActivity extends ZhdsActivity {
    private String url;
    private TextView titleView;
    private ImageView backIcon;
    private AdvertisementWebviewBinding binding;
    private int loadState = 1;
    
    @Override
    public void bindLayout() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.advertisement_webview);
        
    }

    @Override
    public void findViews() {
        titleView = (TextView) findViewById(R.id.public_nav_title);
        backIcon = (ImageView) findViewById(R.id.public_nav_back);
    }

    @Override
    public void setListeners() {
        binding.webView.setOnTouchListener(new SwipeBackListener(this));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // shouldOverrideUrlLoading defers to the default, which returns false, so followed links
        // load inside this WebView rather than in another app.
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
        LogUtils.i("AdvertisementWebViewActivity", this.url);
        binding.webView.loadUrl(this.url);
    }

    @Override
    public void initData() {
        titleView.setText(getText(R.string.string_de));
        // This is the only place url is assigned; setListeners reads it for the load.
        url = "http://washservice.example/ewash/question.html";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
