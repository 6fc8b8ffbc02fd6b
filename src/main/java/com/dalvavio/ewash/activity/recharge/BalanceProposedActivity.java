/*
 * Entry screen for withdrawing balance. It offers two withdrawal routes and opens the detail
 * screen with an integer type extra for the chosen one. The base activity's hooks build it:
 * bindLayout inflates the data-bound layout, findViews looks up the title bar views, setListeners
 * wires swipe-back, the back button and the rows, and initData sets the title. findViews and
 * setListeners depend on the content view that bindLayout sets.
 */
package com.dalvavio.ewash.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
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
import com.dalvavio.ewash.databinding.ERechargeBalanceProposedBinding;
import com.dalvavio.ewash.net.TaskHandler;

/**
 * 余额提现
 */
@SuppressLint("InflateParams")
public class BalanceProposedActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

    /**
     * Generated binding for e_recharge_balance_proposed; set in bindLayout and read in
     * setListeners.
     */
    private ERechargeBalanceProposedBinding binding;

    // 标题部分相关
    private TextView titleView;
    private LinearLayout backLayout;
    private ImageView backIcon;

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.e_recharge_balance_proposed);
    }

    @Override
    public void findViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backIcon = (ImageView) findViewById(R.id.back_icon);
    }

    @Override
    public void setListeners() {
        binding.firstRow.setLongClickable(true);
        binding.firstRow.setOnTouchListener(new SwipeBackListener(this));

        backLayout.setOnClickListener(this);
        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    backIcon.setBackgroundResource(R.drawable.action_icon_back);
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    backIcon.setBackgroundResource(R.drawable.action_icon_back_pressed);
                }
                // Returning false leaves the touch event unconsumed, so the click listener on
                // backLayout still fires after the icon swap.
                return false;
            }
        });

        binding.thirdRow.setOnClickListener(this);
        binding.secondRow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleView.setText(getResources().getString(R.string.balance_proposed));
    }

    /**
     * Failed requests are ignored and the screen stays as it is.
     */
    @Override
    public void isErrorSuccess(Object obj) {

    }
    /**
     * A successful network response shows the success toast and closes the screen.
     */
    @Override
    public void isNetSuccess(Object obj) {
        Toast.makeText(this, getResources().getString(R.string.balance_proposed_success_hint), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        // wx_button sends type 1 and account_button sends type 2. BalanceProposedDetailActivity
        // uses the type to label its account field and sends it as PAY_TYPE.
        switch (v.getId()) {
            case R.id.back_layout:
                onDestroy();
                break;
            case R.id.wx_button:
                Intent alipay = new Intent(this, BalanceProposedDetailActivity.class);
                alipay.putExtra("type", 1);
                startActivity(alipay);
                break;
            case R.id.account_button:
                Intent weixin = new Intent(this, BalanceProposedDetailActivity.class);
                weixin.putExtra("type", 2);
                startActivity(weixin);
                break;
            default:
                break;
        }
    }

    // 实体按键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back calls onDestroy() directly. The method returns false for every key and
        // never calls the superclass handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onDestroy();
        }
        return false;
    }

}
