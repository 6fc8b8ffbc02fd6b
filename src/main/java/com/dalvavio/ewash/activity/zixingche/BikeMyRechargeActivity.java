/*
 * Shows the bike wallet (deposit, pack-years amount and balance from the cached UserInfo) and
 * handles recharge and deposit refund. The recharge button opens BikeImmediateRechargeActivity for
 * request 2; its returned amount is added to the cached balance, saved and broadcast. A refund
 * goes through a confirm dialog to requestRefund, which posts the request with this activity as
 * listener; isNetSuccess, guided by requestType, then clears the deposit locally and hides the
 * refund button. userInfo is loaded once in initData and shared by all of these.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.recharge.BikeImmediateRechargeActivity;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.ZixingcheMyRechargeBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CommTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包Activity
 */
public class BikeMyRechargeActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
	private TextView titleView;
	private LinearLayout backLayout;
	private ZixingcheMyRechargeBinding binding;
    /**
     * Read by isNetSuccess; requestRefund sets it to 1, the only value the handler acts on.
     */
    private int requestType = 1;
    /**
     * Loaded in initData and then read or changed by requestRefund, isNetSuccess and
     * onActivityResult, so the cache must hold a user before this screen opens.
     */
    private UserInfo userInfo;
    private Button detailButton;

    /**
     * 执行退款
     */
    private void requestRefund() {
        try {
            // Set before sending so the reply is treated as a refund.
            requestType = 1;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ACCOUNT_ID", userInfo.getAccountId());
            // Merchant ids come from the stored business type; an exception here, for instance a
            // null business type, is caught below and no request is sent.
            map.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
            map.put("MERCHANT_AREA_ID", UserManager.getBusinessType(this).getMerchantAreaId());

            // Reqhead(3, 1201) and the body are wrapped under reqhead and body, serialized to JSON
            // and posted.
            Reqhead reqhead = new Reqhead(3, 1201);
            Map<String, Object> reqBodyMap = new HashMap<String, Object>();
            reqBodyMap.put("body", map);
            reqBodyMap.put("reqhead", reqhead);

            String jsonString = GsonUtils.objectToJson(reqBodyMap);
            CommTaskHandler handler = new CommTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonString);
            handler.setUrl("https://service.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, "退款中...", handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.zixingche_my_recharge);
    }

    /**
     * 显示退款确定对话框
     */
    public void showRefundConfirm(String title, int messageId) {
        // Only confirm triggers requestRefund; cancel does nothing.
        EwashMaterialDialog.createConfirmMaterialDialog(this,
                title, getResources().getString(messageId),
                getResources().getString(R.string.dialog_cancel),
                getResources().getString(R.string.dialog_confirm), new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        requestRefund();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @Override
    public void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        titleView = (TextView) findViewById(com.dalvavio.ewash.R.id.title);
        detailButton = (Button) findViewById(R.id.detail_button);
    }
    @Override
    public void setListeners() {
        backLayout.setOnClickListener(this);
        binding.rechargeButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userInfo = UserManager.getUserCache(this);
        backLayout.setVisibility(View.VISIBLE);
        detailButton.setText("押金明细");
        titleView.setText(getString(R.string.string_59));
        // Deposit goes to balanceText, pack-years amount to hintText and wallet balance to
        // titleText, each through formatDouble2.
        binding.balanceText.setText(EUtils.formatDouble2(userInfo.getZiXingCheDepositAmount()));
        binding.hintText.setText(EUtils.formatDouble2(userInfo.getZiXingChePackYearsAmount()));
        binding.titleText.setText(EUtils.formatDouble2((userInfo.getZiXingCheAmount())));

        // The refund button is made visible only when a deposit exists; otherwise it keeps its
        // layout visibility.
        if(this.userInfo.getZiXingCheDepositAmount() > 0) {
            binding.confirmButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void isErrorSuccess(Object result) {
        // Shows the error result's text, so result must be non-null.
        Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void isNetSuccess(Object result) {
        // Any success reply to the refund counts as done without reading result: the deposit flag
        // and amount are zeroed, 0.0 is shown, the button is hidden and the cache is saved.
        if(requestType == 1) {
            userInfo.setIsZxcDeposit(0);
            userInfo.setZiXingCheDepositAmount(0.0);
            binding.balanceText.setText("0.0");
            binding.confirmButton.setVisibility(View.GONE);
            UserManager.saveUserCache(this, userInfo);
            Toast.makeText(this, "退款成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 2 with result code 2, not RESULT_OK; a missing amount adds 0.0. For
        // example, a balance of 10.5 and an amount of 20 give 30.5, which is shown, saved and then
        // announced with a com.userInfo.state broadcast.
        if (requestCode == 2 && resultCode == 2) {
            double amount = data.getDoubleExtra("amount", 0.0);
            double total = userInfo.getZiXingCheAmount() + amount;
            userInfo.setZiXingCheAmount(total);
            binding.titleText.setText(EUtils.formatDouble2(total));
            UserManager.saveUserCache(this, userInfo);
            Intent intent = new Intent();
            intent.setAction("com.userInfo.state");
            this.sendBroadcast(intent);
        }
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
			case R.id.recharge_button:
                Intent intent = new Intent(this, BikeImmediateRechargeActivity.class);
                startActivityForResult(intent, 2);
				break;
            // Opens the refund confirmation with string_53 as title and string_54 as message.
            case R.id.refundButton:
                String title = this.getResources().getString(R.string.string_53);
                this.showRefundConfirm(title, R.string.string_54);
                break;
            case R.id.detail_button:
                Intent intent1 = new Intent(this, BikeYaJinRecordActivity.class);
                startActivity(intent1);
                break;
		}
	}
}
