/*
 * Lets the user enter or pick a recharge amount, shows the gift from a server-supplied discount
 * list, and submits a recharge order paid through either PayAli or the IWXAPI client. Every
 * request goes through startRequest with a task handler whose reply comes back to isNetSuccess.
 * isNetSuccess tells replies apart by the shared requestType field, set just before each request:
 * 3 for the discount list, 2 for the recharge order, 1 for a payment status query. payType, set by
 * the clicked row, decides how the price is encoded and which payment path runs on the order
 * reply. A background PaymentStatusPoller queries status repeatedly until a reply stops it or its
 * attempts run out, when timeoutHandler shows a message.
 */
package com.dalvavio.ewash.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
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
import com.dalvavio.ewash.bean.DiscountRsp;
import com.dalvavio.ewash.bean.DiscountSub;
import com.dalvavio.ewash.bean.RechargeRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.ERechargeImmediateRechargeBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.DiscountTaskHandler;
import com.dalvavio.ewash.net.handler.PayStatusTaskHandler;
import com.dalvavio.ewash.net.handler.RechargeTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.ValidateUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class BikeImmediateRechargeActivity extends ZhdsActivity implements
        TextWatcher, View.OnClickListener, TaskHandler.OnNetSuccessListener {
    private ERechargeImmediateRechargeBinding binding;
    /**
     * Selects the branch in isNetSuccess. queryPayStatus sets it to 1, submitRecharge to 2 and
     * requestDiscounts to 3 before each starts a request, so only the kind of the latest request
     * is remembered.
     */
    private int requestType = 1;

    private TextView titleText;
    private LinearLayout backLayout;
    private ImageView backIcon;
    /**
     * Discount tiers in server order. afterTextChanged takes the first tier whose recharge amount
     * the input reaches, and the grid shows the same list through discountAdapter.
     */
    private List<DiscountSub> discountList;
    private DiscountSelectAdapter discountAdapter;

    /**
     * 1 for the PayAli path from payRow, 2 for the IWXAPI path from optionRow. It is static, so
     * every instance of this activity shares the value.
     */
    private static int payType = 0;

    /**
     * Loop flag of PaymentStatusPoller. A status reply in isNetSuccess clears it, or the poller
     * clears it itself on timeout.
     */
    private boolean polling = false;
    private LoadingDialog loadingDialog = null;

    /**
     * Entered amount plus the matched gift. It is recomputed on every text change and returned to
     * the caller as the "amount" extra after a status reply.
     */
    private double totalAmount = 0;

    /**
     * Loop passes counted by PaymentStatusPoller against its limit of 8.
     */
    private int pollCount = 0;

    /**
     * Time of the last accepted pay click. Both pay rows share it, which enforces a 5-second gap
     * between order submissions from either row.
     */
    private long lastClickTime;

    /**
     * The payRow view, handed to PayAli.pay when the order reply arrives.
     */
    private View clickedView;

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this,
                R.layout.e_recharge_immediate_recharge);
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread that creates the
     * activity. The polling thread can therefore post a timeout that closes the loading dialog and
     * shows a message on that thread.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            showMessageDialog(getResources().getString(
                    R.string.string_14f), R.string.string_5b);
        }
    };

    // Queries the payment status repeatedly until it succeeds or the attempts run out
    private class PaymentStatusPoller implements Runnable {
        private long detailsId;

        public PaymentStatusPoller(long detailsId) {
            this.detailsId = detailsId;
        }

        @Override
        public void run() {
            // Waits 500 ms and queries once, then loops. Each pass adds one to pollCount and,
            // while pollCount is at most 8, waits 5 s and queries again. Starting from 0, that
            // gives 1 + 8 = 9 queries over about 40.5 s. The 9th pass exceeds 8 and posts the
            // timeout. A reply handled in isNetSuccess clears polling, so the loop ends at its
            // next check.
            try {
                Thread.sleep(500);
                polling = true;
                queryPayStatus(detailsId);

                while (polling) {
                    pollCount++;

                    if (pollCount > 8) {
                        polling = false;
                        timeoutHandler.sendEmptyMessage(0);
                        break;
                    } else {
                        Thread.sleep(5000L);
                        queryPayStatus(detailsId);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading dialog, then runs a PaymentStatusPoller on a new thread with the detail id
     * that EUtils.getLong parses from numbers.
     */
    public void startPayStatusPolling(final String numbers, int merchantAreaId,
            String orderId, String nonceStr) {
        showLoading("\u652f\u4ed8\u7ed3\u679c\u67e5\u8be2\u4e2d");
        Thread runner = new Thread(new PaymentStatusPoller(EUtils
                .getLong(numbers)));
        runner.start();
    }

    /**
     * Runs on the poller thread. requestType is set to 1 before the request is built, so
     * isNetSuccess reads the reply as a payment confirmation.
     */
    private void queryPayStatus(long detailsId) {
        requestType = 1;

        try {
            Map<String, Object> bodyJSON = new HashMap<String, Object>();
            bodyJSON.put("DETAILS_ID", detailsId);
            bodyJSON.put("OPTION_TYPE", 1);

            Reqhead reqHeadJSON = new Reqhead(3, 1202);

            Map<String, Object> jsonParam = new HashMap<String, Object>();
            jsonParam.put("body", bodyJSON);
            jsonParam.put("reqhead", reqHeadJSON);

            String jsonParams = GsonUtils.objectToJson(jsonParam);

            PayStatusTaskHandler taskHandler = new PayStatusTaskHandler(this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonParams);
            taskHandler.setUrl("https://server.example/ewash/mi/mainController/main");
            taskHandler.setListener(this);
            startRequest(2, getResources().getString(R.string.string_15d), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the gift and totalAmount after every edit. Tiers are checked in list order and
     * the first with rechargeAmount <= input wins, so list order decides the tier. Example: with
     * tiers [100 gift 20, 50 gift 5] and input 60, tier 100 is skipped and tier 50 matches, giving
     * gift 5 and total 65.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int rechargeVal = EUtils.getInteger(binding.amountInput.getText());

        double giftVal = 0;
        String discountDesc = getString(R.string.string_80);

        if (rechargeVal > 0 && discountList != null && discountList.size() > 0) {
            boolean found = false;

            for (DiscountSub subDiscount : discountList) {
                if (rechargeVal >= subDiscount.getRechargeAmount()) {
                    giftVal = subDiscount.getGiftAmount();
                    discountDesc = String.format(discountDesc,
                            subDiscount.getGiftAmount());
                    totalAmount = rechargeVal + giftVal;
                    binding.titleText.setText(discountDesc);
                    found = true;
                    break;
                }
            }

            // No tier was reached, so giftVal is still 0 and the total is the plain input.
            if (found == false) {
                totalAmount = rechargeVal + giftVal;
                discountDesc = String.format(discountDesc, (int) giftVal);
                binding.titleText.setText(discountDesc);
            }
        } else {
            // Empty, zero or unparsable input, or no tiers loaded yet: the description shows gift
            // 0 and the total equals the input.
            totalAmount = rechargeVal + giftVal;
            discountDesc = String.format(discountDesc, (int) giftVal);
            binding.titleText.setText(discountDesc);
        }
    }

    @Override
    public void findViews() {
        titleText = (TextView) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backIcon = (ImageView) findViewById(R.id.backIcon);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    @SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
    public void setListeners() {
        binding.rootLayout.setLongClickable(true);
        binding.rootLayout.setOnTouchListener(new SwipeBackListener(this));
        binding.optionRow.setOnClickListener(this);
        binding.amountInput.addTextChangedListener(this);
        backLayout.setOnClickListener(this);
        binding.payRow.setOnClickListener(this);

        // Swaps the back icon on press and release. Returning false leaves the event unconsumed,
        // so the click listener still runs.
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

        // A tile click writes its recharge amount into the input, which fires afterTextChanged and
        // recomputes the gift. A tile with amount 0, such as the placeholder, only changes the
        // selection.
        binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                DiscountSub sub = discountList.get(position);

                if (sub.getRechargeAmount() > 0) {
                    binding.amountInput.setText(sub
                            .getRechargeAmount().toString());
                }
                discountAdapter.setSelectedPosition(position);
                discountAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        // Shows a gift of 0 until an amount is entered. requestDiscounts then fills the empty list
        // behind the grid.
        String discountDesc = getString(R.string.string_80);
        discountDesc = String.format(discountDesc, 0);
        binding.titleText.setText(discountDesc);

        titleText.setText(getResources()
                .getString(R.string.string_50)
                + getResources()
                        .getString(R.string.string_3f));

        discountList = new ArrayList<DiscountSub>();
        discountAdapter = new DiscountSelectAdapter(
                this, discountList,
                R.layout.layout_5f);
        binding.gridView.setAdapter(discountAdapter);

        requestDiscounts();
    }

    /**
     * loadingDialog always points at the newest dialog. dismissLoading closes that one and clears
     * the field, so calling it again does nothing.
     */
    public void showLoading(String message) {
        loadingDialog = new LoadingDialog(this, message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Asks for the tiers of the current merchant and area. requestType 3 makes isNetSuccess append
     * the reply to discountList.
     */
    private void requestDiscounts() {
        try {
            Map<String, Object> bodyJSON = new HashMap<String, Object>();
            Reqhead reqHeadJSON = new Reqhead(8, 1007);
            bodyJSON.put("MERCHANT_ID",
                    UserManager.getBusinessType(this)
                            .getMerchantId());
            bodyJSON.put("WASHER_AREA_ID", UserManager
                    .getBusinessType(this).getMerchantAreaId());
            Map<String, Object> jsonParam = new HashMap<String, Object>();
            jsonParam.put("body", bodyJSON);
            jsonParam.put("reqhead", reqHeadJSON);
            String jsonParams = GsonUtils.objectToJson(jsonParam);
            DiscountTaskHandler taskHandler = new DiscountTaskHandler(
                    this);
            requestType = 3;
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonParams);
            taskHandler.setUrl("https://server.example/ewash/mi/mainController/main");
            taskHandler.setListener(this);
            startRequest(1, getResources().getString(R.string.loading_data),
                    taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isErrorSuccess(Object obj) {
        binding.optionRow.setClickable(true);
        binding.payRow.setClickable(true);
    }

    /**
     * Synchronized on the activity and entered from replies to any of the three request kinds. A
     * null result is ignored. Otherwise the reply is read as the kind of the most recently started
     * request.
     */
    @Override
    public synchronized void isNetSuccess(Object obj) {
        if (obj == null)
            return;

        // Any non-null status reply counts as paid. Polling stops, a toast shows, and result code
        // 2 with totalAmount is returned before the activity finishes.
        if (requestType == 1) {
            polling = false;
            Toast.makeText(this,
                    getResources().getString(R.string.string_116),
                    Toast.LENGTH_SHORT).show();
            
            Intent intent = new Intent();  
            intent.putExtra("amount", totalAmount);
            setResult(2, intent);
            finish();
        } else if (requestType == 2) {
            RechargeRsp response = (RechargeRsp) obj;

            // payRow path: PayAli gets the order body and the clicked view, and payRow becomes
            // clickable again at once.
            if (payType == 1) {
                PayAli payAli = new PayAli(this, response.getBody(), 8);
                payAli.pay(clickedView);

                binding.payRow.setClickable(true);
            } else if (payType == 2) {
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                WxPayHelper wxPayHelper = new WxPayHelper(this,
                        response.getBody(), 1, api);

                boolean result = api.isWXAppInstalled() && api.isWXAppSupportAPI();

                if (!result) {
                    Toast.makeText(this,
                            getResources().getString(R.string.string_172),
                            Toast.LENGTH_SHORT).show();
                } else {
                    wxPayHelper.sendPayRequest();
                    finish();
                }

                binding.optionRow.setClickable(true);
            }
        } else if (requestType == 3) {
            // A missing or empty tier list is replaced by a single 0/0 tier. The grid then shows
            // one tile, and afterTextChanged matches it for any positive input with gift 0.
            DiscountRsp response = (DiscountRsp) obj;

            if (response.getBody().getGiftMapList() != null
                    && response.getBody().getGiftMapList().size() > 0) {
                discountList.addAll(response.getBody()
                        .getGiftMapList());
            } else {
                DiscountSub defaultSub = new DiscountSub();
                defaultSub.setRechargeAmount(0L);
                defaultSub.setGiftAmount(0L);
                discountList.add(defaultSub);
            }

            discountAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Both pay rows follow the same steps. Clicks within 5 s of the last accepted one are
        // ignored; otherwise the row is disabled, payType is set, the input is validated and the
        // order is submitted. If the amount is 0 or less, the row stays disabled until the text
        // changes and onTextChanged re-enables it.
        switch (v.getId()) {
        case R.id.optionRow:
            if(lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 5 * 1000) {
                break;
            }

            lastClickTime = System.currentTimeMillis();
            binding.optionRow.setClickable(false);

            payType = 2;

            // The input must pass ValidateUtils.viewValidate before its amount is checked to be
            // above 0.
            if (ValidateUtils.viewValidate(this, 0,
                    new int[] { 1, 1 }, binding.amountInput)) {
                if (EUtils.getDouble(binding.amountInput.getText()) <= 0) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.string_111),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                submitRecharge(Double.valueOf(EUtils.getDouble(EUtils
                        .getStr(binding.amountInput.getText()))));
            }
            break;
        case R.id.payRow:
            if(lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 5 * 1000) {
                break;
            }

            lastClickTime = System.currentTimeMillis();
            binding.payRow.setClickable(false);

            clickedView = v;

            payType = 1;

            if (ValidateUtils.viewValidate(this, 0,
                    new int[] { 1, 1 }, binding.amountInput)) {
                if (EUtils.getDouble(binding.amountInput.getText()) <= 0) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.string_111),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                submitRecharge(Double.valueOf(EUtils.getDouble(EUtils
                        .getStr(binding.amountInput.getText()))));
            }
            break;
        case R.id.backLayout:
            onDestroy();
            break;
        case R.id.amountRow:
            startActivity(new Intent(this,
                    InviteFriendsPayActivity.class));
            break;
        }
    }

    public void showMessageDialog(String msg, int posBtnName) {

        // Both listeners are empty, so choosing either button runs no code here.
        EwashMaterialDialog.createConfirmMaterialDialog(this, msg,
                getResources().getString(posBtnName),
                getResources().getString(R.string.dialog_cancel),
                getResources().getString(R.string.dialog_confirm),
                new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                    }

                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is acted on. Returning false reports every key as not
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onDestroy();
            }
        }
        return false;
    }

    /**
     * Sets requestType 2 before building the order, so isNetSuccess starts the payment from the
     * reply. Price encoding follows payType. For 2, 12.34 * 100 is rounded to 1234, so
     * floating-point error in the product cannot truncate it to 1233; for 1, the double 12.34 is
     * sent as is.
     */
    public void submitRecharge(Double price) {
        try {
            requestType = 2;
            Map<String, Object> bodyJSON = new HashMap<String, Object>();
            if (payType == 2) {
                // WeChat Pay takes the price in cents
                bodyJSON.put("PRICE", (int) Math.round(price * 100));
            } else {
                bodyJSON.put("PRICE", price);
            }
            bodyJSON.put("ACCOUNT_ID", UserManager.getUserCache(this)
                    .getAccountId());
            bodyJSON.put("MERCHANT_ID",
                    UserManager.getBusinessType(this)
                            .getMerchantId());
            bodyJSON.put("MERCHANT_AREA_ID", UserManager
                    .getBusinessType(this).getMerchantAreaId());
            bodyJSON.put("PAY_TYPE", payType);
            bodyJSON.put("OPTION_TYPE", 8);

            Reqhead reqHeadJSON = new Reqhead(3, 1030);

            Map<String, Object> jsonParam = new HashMap<String, Object>();
            jsonParam.put("body", bodyJSON);
            jsonParam.put("reqhead", reqHeadJSON);

            String jsonParams = GsonUtils.objectToJson(jsonParam);

            RechargeTaskHandler taskHandler = new RechargeTaskHandler(this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonParams);
            taskHandler.setUrl("https://server.example/ewash/mi/mainController/main");
            taskHandler.setListener(this);
            startRequest(1, getResources().getString(R.string.string_10b), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone "0" is cleared, so the amount can never be just zero.
        if (s.toString().equals("0")) {
            binding.amountInput.setText("");
        }

        // Any edit re-enables both pay rows, undoing the disable left by a rejected click.
        binding.payRow.setClickable(true);
        binding.optionRow.setClickable(true);
    }

}
