/*
 * Shows the order for one washer program and charges for it by account balance with a password, by
 * WeChat or by Alipay. initData reads the WasherPay and WashMainboard extras, which every later
 * request and the success screen depend on. onClick picks the route from the checked radio button.
 * Each request method sets requestType before posting a JSON object holding "body" and "reqhead"
 * to the same URL. isNetSuccess is the single listener for all of them and uses requestType to
 * read the response: balance and signed payments lead to PaySuccessActivity, while a recharge
 * reply goes to the WeChat or Alipay helper chosen by payChannel.
 */
package com.dalvavio.ewash.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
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
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.bean.RechargeRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.PayRsp;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.databinding.ERechargeComfirmPaymentBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.PayTaskHandler;
import com.dalvavio.ewash.net.handler.RechargeTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.MD5;
import com.dalvavio.ewash.view.CleanableEditText;
import com.dalvavio.ewash.view.EwashMaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>确认付款
 */
public class ConfirmpaymentActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
    private LinearLayout backLayout;
    private ImageView backIcon;
    private TextView titleView;
    private ERechargeComfirmPaymentBinding binding;
    /**
     * Backing list for the payment method adapter; initData creates it before buildPayItems
     * appends to it, and the adapter is built over this same list.
     */
    private List<HomeMyListItem> items;
    private HomeMyListSimpleAdapter adapter;
    /**
     * Read from the launching Intent in initData; the request builders and openPaySuccess
     * dereference both without a null check.
     */
    private WasherPay washerPay;
    private WashMainboard washMainboard;
    private Context context;
    /**
     * Set to 3 by requestRecharge, 1 by payWithPassword and 2 by payWithSign just before each
     * request starts; isNetSuccess casts the response by this value, so it reflects only the most
     * recently started request.
     */
    private int requestType = 1;
    /**
     * Static, so the value is shared by every instance of this activity; onClick sets it before
     * requestRecharge and isNetSuccess reads it when the recharge reply arrives.
     */
    private static int payChannel;//支付宝：1、微信：2
    /**
     * The clicked pay button, stored only on the Alipay route and passed to PayAli.pay after the
     * recharge reply.
     */
    private View payView;
    /**
     * Time in milliseconds of the last accepted pay click; it stays zero until the first click,
     * which the guard in onClick always lets through.
     */
    private long lastClickTime;

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this,
                R.layout.e_recharge_comfirm_payment);
    }

    /**
     * 获取支付选择
     */
    private void buildPayItems() {
        // Items are collected locally and appended to the field at the end: the balance row comes
        // first, and only when the user's merchant matches the washer's merchant; WeChat and then
        // Alipay always follow.
        List<HomeMyListItem> items = new ArrayList<HomeMyListItem>();
        // The washer's merchant id is converted with EUtils.getLong so it can be compared as a
        // number with the user's merchant id.
        if (UserManager.getBusinessType(this).getMerchantId() == EUtils.getLong(washerPay.getMerchantId())) {//如果是旗下商家
            HomeMyListItem itemCardBal = new HomeMyListItem();
            itemCardBal.setLeftDrawable(R.drawable.e_card_icon);
            itemCardBal.setTitle(getResources().getString(R.string.pay_card_balance));
            items.add(itemCardBal);
            binding.divider.setVisibility(View.VISIBLE);
            findViewById(R.id.first).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.first).setVisibility(View.GONE);
            binding.option1Radio.setVisibility(View.GONE);
            binding.radioFirst.setChecked(true);
        }
        HomeMyListItem itemWeiXin = new HomeMyListItem();
        itemWeiXin.setLeftDrawable(R.drawable.e_wx_pay_icon);
        itemWeiXin.setTitle(getResources().getString(R.string.pay_wx));
        items.add(itemWeiXin);
        HomeMyListItem itemAli = new HomeMyListItem();
        itemAli.setLeftDrawable(R.drawable.e_ali_pay_icon);
        itemAli.setTitle(getResources().getString(R.string.pay_ali));
        items.add(itemAli);
        this.items.addAll(items);
    }

    /**
     * Combines the washer and program known here with the timing, phone and balance-free fields of
     * the response body into a WasherDetail marked with status 1, which PaySuccessActivity
     * receives in a Bundle.
     */
    public void openPaySuccess(PayRsp obj) {
        WasherDetail washerDetail = new WasherDetail();
        washerDetail.setCharge(EUtils.getStr(washMainboard.getCharge()));
        washerDetail.setWasherId(washerPay.getWasherId());
        washerDetail.setWashMainboardId(washMainboard.getWashMainboardId());
        washerDetail.setWashMainboardName(washMainboard.getWashMainboardName());
        washerDetail.setMacAddress(washerPay.getMacAddress());
        washerDetail.setWashAreaName(washerPay.getAreaName());
        washerDetail.setStartWashingTime(obj.getBody().getStartWashingTime());
        washerDetail.setEndWashingTime(obj.getBody().getEndWashingTime());
        washerDetail.setSysTime(obj.getBody().getSysTime());
        washerDetail.setExpectedWorkingTime(obj.getBody().getExpectedWorkingTime());
        washerDetail.setMphone(obj.getBody().getMphone());
        washerDetail.setWasherStatus(1);
        // finish() only schedules this activity to close; the rest of this method and the caller's
        // code after it still run.
        finish();
        Intent intent = new Intent(ConfirmpaymentActivity.this, PaySuccessActivity.class);
        intent.putExtra("money", washMainboard.getCharge());
        intent.putExtra("washType", washMainboard.getWashMainboardName());
        Bundle b = new Bundle();
        b.putSerializable("washerDetail", washerDetail);
        // Bundle.putLong takes a primitive, so a null washingId would throw on unboxing; in that
        // case the key is left out.
        if (obj.getBody().getWashingId() != null)
            b.putLong("washingId", obj.getBody().getWashingId());
        intent.putExtra("time", washerDetail.getEndWashingTime());
        intent.putExtras(b);
        startActivity(intent);
    }


    /**
     * Asks the server for a recharge order for the program price. The reply is handled in case 3
     * of isNetSuccess, which passes its body to the WeChat or Alipay helper.
     */
    public synchronized void requestRecharge(Double money, int type) {
        try {
            requestType = 3;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("WASHER_ID", washerPay.getWasherId());
            params.put("WASH_MAINBOARD_ID", washMainboard.getWashMainboardId());
            params.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            params.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
            params.put("MERCHANT_AREA_ID", UserManager.getBusinessType(this).getMerchantAreaId());
            params.put("PAY_TYPE", type);
            // WeChat (type 2) receives the price in whole cents: a charge of 3.5 becomes
            // Math.round(350.0) = 350. Alipay receives the Double unchanged.
            if (type == 2) {
                params.put("PRICE", (int) Math.round(money * 100));
            } else {
                params.put("PRICE", money);
            }
            params.put("OPTION_TYPE", 1);
            // Each of the three requests sends a different Reqhead pair over the same URL; this
            // one uses 3 and 1024.
            Reqhead rh = new Reqhead(3, 1024);
            // body and reqhead go into one map so that Gson writes them as a single JSON object.
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("body", params);
            maps.put("reqhead", rh);
            String strParams = GsonUtils.objectToJson(maps);
            RechargeTaskHandler th = new RechargeTaskHandler(ConfirmpaymentActivity.this);
            th.setMethod("post");
            th.setJsonParams(strParams);
            th.setUrl("https://api.example/ewash/mi/mainController/main");
            th.setListener(ConfirmpaymentActivity.this);
            startRequest(1, getResources().getString(R.string.pay_recharge_loading), th);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays from the card balance. The password is expected to be already hashed, because
     * showPasswordDialog passes MD5.StrMD5 of the input.
     */
    public void payWithPassword(String password) {
        requestType = 1;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
            params.put("WASH_MAINBOARD_ID", washMainboard.getWashMainboardId());
            params.put("CHARGE", washMainboard.getCharge());
            params.put("WASHER_ID", washerPay.getWasherId());
            params.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            params.put("LOGIN_ACCOUNT", UserManager.getUserName(this));
            params.put("MAC_ADDRESS", washerPay.getMacAddress());
            params.put("EXPECTED_WASHING_TIME", washMainboard.getExpectedWashingTime());
            params.put("LOGIN_PWD", password);
            params.put("USER_DETAILS_ID", UserManager.getUserCache(this).getUserDetailsId());
            params.put("TYPE", 1);
            Reqhead rh = new Reqhead(2, 13);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("body", params);
            maps.put("reqhead", rh);
            String strParams = GsonUtils.objectToJson(maps);
            PayTaskHandler th = new PayTaskHandler(ConfirmpaymentActivity.this);
            th.setMethod("post");
            th.setJsonParams(strParams);
            th.setUrl("https://api.example/ewash/mi/mainController/main");
            th.setListener(ConfirmpaymentActivity.this);
            startRequest(1, getResources().getString(R.string.pay_loading), th);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a third-party payment to the server with the given details id, params string and
     * signature. Because requestType is 2, isNetSuccess opens the success screen only when the
     * body reports a status change.
     */
    public void payWithSign(String detailsId, int payType, String params, String sign) {
        requestType = 2;
        try {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
            params1.put("WASH_MAINBOARD_ID", washMainboard.getWashMainboardId());
            params1.put("CHARGE", washMainboard.getCharge());
            params1.put("DETAILS_ID", detailsId);
            params1.put("WASHER_ID", washerPay.getWasherId());
            params1.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            params1.put("MAC_ADDRESS", washerPay.getMacAddress());
            params1.put("PAY_TYPE", payType);
            params1.put("OPTION_TYPE", 1);
            params1.put("PARAMS", params);
            params1.put("SIGN", sign);
            Reqhead rh = new Reqhead(3, 25);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("body", params1);
            maps.put("reqhead", rh);
            String strParams = GsonUtils.objectToJson(maps);
            PayTaskHandler th = new PayTaskHandler(ConfirmpaymentActivity.this);
            th.setMethod("post");
            th.setJsonParams(strParams);
            th.setUrl("https://api.example/ewash/mi/mainController/main");
            th.setListener(ConfirmpaymentActivity.this);
            startRequest(2, getResources().getString(R.string.pay_loading), th);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backIcon = (ImageView) findViewById(R.id.title_back_icon);
        titleView = (TextView) findViewById(R.id.title_text);
    }

    @Override
    public void setListeners() {
        backLayout.setOnClickListener(this);
        // Only swaps the back icon drawable as press feedback. Returning false leaves the touch
        // unconsumed, so the click listener on backLayout still fires.
        backLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    backIcon.setBackgroundResource(R.drawable.e_back_icon_press);
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    backIcon.setBackgroundResource(R.drawable.e_back_pressed_icon_press);
                }
                return false;
            }
        });
        binding.payButton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        Toast.makeText(this, "支付之前请确认洗衣机盖已经盖好", Toast.LENGTH_LONG).show();
        context = this;
        // A missing extra leaves these fields null, and the setText calls below then throw.
        washerPay = (WasherPay) getIntent().getSerializableExtra("washerPay");
        washMainboard = (WashMainboard) getIntent().getSerializableExtra("washMainboard");
        binding.amountText.setText(washerPay.getAreaName());
        binding.descText.setText(washerPay.getMacAddress());
        binding.dateText.setText(washMainboard.getWashMainboardName());
        binding.titleText.setText(String.format(getResources().getString(R.string.recharge_comfirm_payment), washMainboard.getCharge()));
        binding.timeText.setText(String.format(getResources().getString(R.string.expected_time), washMainboard.getExpectedWashingTime()));
        titleView.setText(getResources().getString(R.string.order_pay));
        // The list must exist before buildPayItems runs, because that method appends to it rather
        // than replacing it.
        items = new ArrayList<HomeMyListItem>();
        buildPayItems();
        adapter = new HomeMyListSimpleAdapter(this, items, R.layout.e_home_my_fragment_item);
        binding.methodList.setAdapter(adapter);
    }

    @Override
    public void isErrorSuccess(Object obj) {
        // Only re-enables the pay button, so after an error the user can retry once the
        // three-second click guard allows it.
        binding.payButton.setClickable(true);
    }

    @Override
    public void isNetSuccess(Object obj) {
        // One listener serves all three requests, so requestType decides how obj is cast. A null
        // obj skips all handling but still re-enables the button.
        if (obj != null) {
            switch (requestType) {
                case 1:
                    PayRsp obj1 = (PayRsp) obj;
                    // openPaySuccess calls finish(), but the balance update and broadcast below
                    // still run.
                    openPaySuccess(obj1);
                    // The returned balance is written to the shared userInfo and saved. The
                    // com.userInfo.state broadcast lets receivers refresh their display.
                    EApplication.userInfo.setBalance(EUtils.getDouble(obj1.getBody().getBalance()));
                    UserManager.saveUserCache(this, EApplication.userInfo);
                    Intent intent = new Intent();
                    intent.setAction("com.userInfo.state");
                    sendBroadcast(intent);
                    break;
                case 2:
                    PayRsp obj2 = (PayRsp) obj;
                    // Without a status change a failure toast is shown, and only the returned
                    // balance is stored and broadcast.
                    if (obj2.getBody().isStatusChange()) {
                        openPaySuccess(obj2);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.pay_failed), Toast.LENGTH_LONG).show();
                        EApplication.userInfo.setBalance(EUtils.getDouble(obj2.getBody().getBalance()));
                        UserManager.saveUserCache(this, EApplication.userInfo);
                        Intent intent1 = new Intent();
                        intent1.setAction("com.userInfo.state");
                        sendBroadcast(intent1);
                    }

                    break;
                case 3:
                    RechargeRsp rrObj = (RechargeRsp) obj;
                    // onClick set payChannel before requestRecharge, so this picks the helper that
                    // matches the radio choice.
                    if (payChannel == 2) {
                        IWXAPI securityPay = WXAPIFactory.createWXAPI(this, null);
                        WxPayHelper wxPay = new WxPayHelper(this, rrObj.getBody(), 1, securityPay);
                        boolean regResult = false;
                        // The WeChat request is sent only when the app is installed and supports
                        // the API; otherwise only a toast appears.
                        regResult = securityPay.isWXAppInstalled() && securityPay.isWXAppSupportAPI();
                        if (!regResult)
                            Toast.makeText(this, getResources().getString(R.string.wx_not_install), Toast.LENGTH_SHORT).show();
                        else
                            wxPay.sendPayRequest();
                    } else if (payChannel == 1) {
                        // The Alipay helper receives the recharge body and the button view stored
                        // in onClick.
                        PayAli pay = new PayAli(this, rrObj.getBody(), 1);
                        pay.pay(payView);
                    }
                    break;

                default:
                    break;
            }
        }
        // Runs for every outcome, including a null obj, and undoes setClickable(false) from
        // onClick.
        binding.payButton.setClickable(true);
    }

    public void showPasswordDialog() {
        // The button is re-enabled as soon as the dialog opens; repeated taps are still limited by
        // the three-second guard in onClick.
        binding.payButton.setClickable(true);
        View inputView = LayoutInflater.from(this).inflate(R.layout.e_common_input_new_password_dialog, null);
        final CleanableEditText input = (CleanableEditText) inputView.findViewById(R.id.password_input);
        AlertDialog normalDialog = EwashMaterialDialog.createChoiseMaterialDialog(this, getResources().getString(R.string.request_pass_title), inputView, getResources().getString(R.string.repeat_canel_btn), getResources()
                .getString(R.string.sure), null, null, new EwashMaterialDialog.PositiveListener() {

            @Override
            public void onPositive() {
                //检查密码
                if (!EUtils.checkNull(EUtils.getStr(input.getText()))) {
                    // When EUtils.checkNull rejects the entered text, a warning toast is shown (0
                    // equals Toast.LENGTH_SHORT) and no request is sent. Otherwise the text is
                    // hashed with MD5 before it leaves the dialog.
                    Toast.makeText(context, getResources().getString(R.string.warn_password), 0).show();
                } else {
                    payWithPassword(MD5.StrMD5(EUtils.getStr(input.getText())));
                }
            }

        });
        // The dialog cannot be dismissed with back or an outside tap, so it closes only through
        // its buttons.
        normalDialog.setCancelable(false);
        normalDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_button:
                //防止重复点击
                if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 3000)
                    return;
                // Example: a first click at time t is accepted and stored. A second click at
                // t+1200 ms gives 1200 < 3000 and is ignored. A third click at t+3500 ms is
                // accepted.
                lastClickTime = System.currentTimeMillis();
                // Stays disabled until a response, an error or the password dialog re-enables it.
                binding.payButton.setClickable(false);
                switch (binding.radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_first://旗下产品支付
                        showPasswordDialog();
                        break;
                    case R.id.radio_second:
                        // payChannel must be set before requestRecharge so the recharge reply is
                        // routed to WeChat. Type 2 also makes the price go out in cents.
                        payChannel = 2;
                        //微信
                        requestRecharge(EUtils.getDouble(washMainboard.getCharge()), 2);
                        break;
                    case R.id.radio_third://支付宝
                        // payView and payChannel 1 are read in case 3 of isNetSuccess to start the
                        // Alipay payment.
                        payView = v;
                        payChannel = 1;
                        requestRecharge(EUtils.getDouble(washMainboard.getCharge()), 1);
                        break;

                    default:
                        break;
                }
                break;
            case R.id.back_layout:
                onDestroy();
                break;
        }
    }
}
