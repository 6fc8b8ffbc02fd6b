/*
 * Shows a balance-withdrawal form and submits it as a JSON POST request. The intent's "type" extra
 * picks the account hint label and is also sent as the pay type. Tapping the handled button
 * collects the user cache fields and the two inputs, wraps them with a request head, and hands a
 * RechargeTaskHandler to the base class. Success arrives in isNetSuccess, which toasts and closes
 * the screen. setListeners reads binding, so it depends on bindLayout having run first.
 */
package com.dalvavio.ewash.activity.recharge;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.databinding.ERechargeBalanceProposedDetailBinding;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.handler.RechargeTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 余额提现详情
 */
@SuppressLint("InflateParams")
public class BalanceProposedDetailActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

    private ERechargeBalanceProposedDetailBinding binding;

    // 标题部分相关
    private TextView titleView;
    private LinearLayout backLayout;
    private ImageView backIcon;


    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.e_recharge_balance_proposed_detail);
    }

    @Override
    public void findViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backIcon = (ImageView) findViewById(R.id.back_icon);
    }

    @Override
    public void setListeners() {
        // Making the layout long-clickable lets it consume the touch sequence, so later move
        // events keep reaching the SwipeBackListener.
        binding.contentLayout.setLongClickable(true);
        binding.contentLayout.setOnTouchListener(new SwipeBackListener(this));

        backLayout.setOnClickListener(this);
        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps the back icon to its pressed image on down and restores it on up.
                // Returning false leaves the event unconsumed, so the click listener set above
                // still fires.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    backIcon.setBackgroundResource(R.drawable.action_icon_back);
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    backIcon.setBackgroundResource(R.drawable.action_icon_back_pressed);
                }
                return false;
            }
        });
        binding.confirmButton.setOnClickListener(this);
    }

    /**
     * 申请提现：收款账号与金额
     */
    private void requestWithdraw() {
        try {
            // The request is nested as {"body": {...}, "reqhead": ...} before being serialized to
            // JSON.
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            body.put("LOGIN_ACCOUNT", UserManager.getUserCache(this).getLoginAccount());
            // A missing extra gives pay type 0.
            body.put("PAY_TYPE", getIntent().getIntExtra("type", 0));// 1是支付宝，2是微信
            body.put("PAY_ACCOUNT", EUtils.getStr(binding.phoneInput.getText()));
            body.put("AMOUNT", EUtils.getDouble(binding.amountInput.getText()));
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("body", body);
            bodyMap.put("reqhead", new Reqhead(1033));
            RechargeTaskHandler handler = new RechargeTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(GsonUtils.objectToJson(bodyMap));
            handler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
            handler.setListener(this);
            // Passes the handler to the base class with request code 1 and the submitting text.
            // Replies come back through the listener set just above.
            startRequest(1, getResources().getString(R.string.data_submit_text), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        int type = getIntent().getIntExtra("type", 0);
        // Any type other than 1 or 2 keeps the hint from the layout.
        if (type == 1) {
            binding.hintText.setText("支付宝账号");
        } else if (type == 2) {
            binding.hintText.setText("微信账号");
        }
        titleView.setText("余额提现");

        String title = getResources().getString(R.string.e_balance_proposed_title);
        // The amount is fixed at 30.00. Its string form is "30.0", so the red span starts at the
        // first "30.0" in the formatted text and ends four characters later.
        Double amount = 30.00;
        title = String.format(title, amount);
        int start = title.indexOf(amount + "");
        int end = start + (amount + "").length();
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // SPAN_EXCLUSIVE_INCLUSIVE makes the colour extend to text inserted at the span's end but
        // not at its start.
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.titleText.setText(builder);

        // Repeats the same format-and-highlight steps for the note text, reusing start, end and
        // builder.
        title = getResources().getString(R.string.e_balance_proposed_note);
        title = String.format(title, amount);
        start = title.indexOf(amount + "");
        end = start + (amount + "").length();
        builder = new SpannableStringBuilder(title);
        redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.noteText.setText(builder);
    }

    @Override
    public void isErrorSuccess(Object obj) {

    }

    @Override
    public void isNetSuccess(Object obj) {
        // Only a successful reply shows the success toast and finishes the activity, returning to
        // the previous screen.
        Toast.makeText(this, getResources().getString(R.string.balance_proposed_success_hint), Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                onDestroy();
                break;
            case R.id.id_12d:
                requestWithdraw();
                break;
            default:
                break;
        }
    }

    // 实体按键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key, on key down, is routed to the same handling as the title back
        // area. Returning false reports the key as not handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onDestroy();
        }
        return false;
    }

}
