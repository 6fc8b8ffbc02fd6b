/*
 * Lets the user pay the bike deposit or the yearly bike package, by Alipay or WeChat, and records
 * the payment in the cached user. initData sends a price lookup (request 1306), and isNetSuccess
 * turns each positive price into a list row. Tapping the top or bottom layout chooses Alipay
 * (payType 1) or WeChat (payType 2) and sends a deposit or recharge order for the selected row;
 * the reply to that order starts the matching payment SDK. startPayStatusPolling runs a worker
 * thread that repeats status request 1202 until status 1 marks the row paid or the retry limit
 * shows a timeout dialog. Every request uses the same URL and sets the shared requestType field,
 * which tells isNetSuccess how to cast each reply.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dalvavio.ewash.adapter.recycler.DepositRecyclerViewAdapter;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.ItemBikeAmount;
import com.dalvavio.ewash.bean.PayStatusRsp;
import com.dalvavio.ewash.bean.RechargeRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.ZixingcheAmountBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BusinessChargeTaskHandler;
import com.dalvavio.ewash.net.handler.PayStatusTaskHandler;
import com.dalvavio.ewash.net.handler.RechargeTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BikeAmountActivity extends ZhdsActivity implements View.OnClickListener,TaskHandler.OnNetSuccessListener {

    private ZixingcheAmountBinding binding;
    public Context context;
    private UserInfo user;
    private RecyclerView recyclerView;
    /**
     * Tags the request sent last: 1 is a payment order, 2 is a pay-status query and 3 is the price
     * lookup. Each request method sets it before sending, and isNetSuccess switches on it to cast
     * the reply, so a reply is always read as the kind of request sent most recently.
     */
    private int requestType = 1;
    private TextView titleView;
    private DepositRecyclerViewAdapter adapter;
    private LinearLayout depositLayout,  packYearsLayout;
    private List<ItemBikeAmount> amounts;
    /**
     * Set true by the poller after its first pause. A status-1 reply or the retry limit clears it,
     * and the worker thread's loop checks it on every pass.
     */
    private boolean polling = false;
    private LoadingDialog loadingDialog = null;
    /**
     * 1 means Alipay and 2 means WeChat. onClick sets it before sending the order, and
     * isNetSuccess reads it again when the order reply arrives. Because the field is static, every
     * instance of this activity shares one value.
     */
    private static int payType;
    /**
     * Holds the tapped Alipay layout so that PayAli.pay can receive it when the order reply
     * arrives.
     */
    private View clickedView;
    /**
     * Price of the selected row as parsed in onClick. It is written into the user cache only after
     * polling reports status 1.
     */
    private double amount = 0d;
    /**
     * Counts the poller's loop passes. The ninth pass ends polling with a timeout.
     */
    private int pollCount = 0;
    private LinearLayout backLayout;
    private ImageView backIcon;
    /**
     * This Handler is bound to the thread that constructs the activity, so the poller can post the
     * timeout from its worker thread while the dialogs are still shown on the activity's thread.
     */
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissLoading();
            showConfirmDialog(getResources().getString(R.string.hint_out_time),R.string.text_hint);
        };
    };


    /**
     * Shows the loading dialog first, then starts a new thread that polls for the payment status.
     * EUtils.getLong turns the details id into a long.
     */
    public void startPayStatusPolling(String detailsId,
                                      final int payType,
                                      String prepayId,
                                      String title) {
        showLoading("支付结果查询中");
        Runnable payStatusPoller = new PayStatusPoller(EUtils.getLong(detailsId));
        Thread payStatusPollingThread = new Thread(payStatusPoller);
        payStatusPollingThread.start();
    }

    // Queries the payment status, then up to 8 more times 15 s apart before reporting a timeout.
    private class PayStatusPoller implements Runnable {
        private long detailsId;
        public PayStatusPoller(long detailsId) {
            this.detailsId = detailsId;
        }

        @Override
        public void run() {
            try {
                // The first query waits half a second, and polling becomes true only after that
                // pause.
                Thread.sleep(500);
                polling = true;
                requestPayStatus(detailsId);
                // Timeline: the first query goes out at 0.5 s. Passes 1 to 8 each sleep 15 s and
                // then query, so the last query goes out near 120.5 s. Pass 9 clears polling and
                // posts the timeout. When isNetSuccess clears polling, the loop stops at its next
                // check, after any sleep and query already under way.
                while(polling) {
                    pollCount ++;
                    if (pollCount <= 8){
                        Thread.sleep(15 * 1000);
                        requestPayStatus(detailsId);
                    }else{
                        polling = false;
                        timeoutHandler.sendEmptyMessage(0);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the poller thread. It sends request 1202 for the details id, and OPTION_TYPE carries
     * the adapter's selected position, not the row's type field.
     */
    private void requestPayStatus(long detailsId) {
        requestType = 2;
        try {


            int selected=adapter.getSelectedPosition();
            Map<String,Object> rsp = new HashMap<>();
            rsp.put("DETAILS_ID", detailsId);
            rsp.put("OPTION_TYPE",selected);
            Reqhead reqhead = new Reqhead(3,1202);
            Map<String,Object> req = new HashMap<>();
            req.put("body",rsp);
            req.put("reqhead",reqhead);
            String value = GsonUtils.objectToJson(req);

            PayStatusTaskHandler task = new PayStatusTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(value);
            task.setUrl("https://washservice.example/ewash/mi/mainController/main");
            task.setListener(this);
            startRequest(2, getResources().getString(R.string.text_request), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends order request 1030 with OPTION_TYPE 7; onClick uses it for every row except position
     * 0. The price format depends on the static payType field.
     */
    public void requestRecharge(Double amount, int type) {
        try {

            requestType = 1;
            Map<String,Object> rsp = new HashMap<>();
            // For WeChat, the price is multiplied by 100 and truncated to an int: 365.5 becomes
            // 36550, and 12.345 becomes 1234 because 1234.5 is cut down. For Alipay, the double is
            // sent unchanged.
            if(payType==2)
            {

                rsp.put("PRICE", Double.valueOf(amount * 100d).intValue());
            }
            else
                rsp.put("PRICE", amount);


            // The account, merchant and area ids come from the cached user and business type, so
            // both caches must be filled before a pay tap.
            rsp.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            rsp.put("MERCHANT_ID",UserManager.getBusinessType(this).getMerchantId());
            rsp.put("MERCHANT_AREA_ID",UserManager.getBusinessType(this).getMerchantAreaId());
            rsp.put("PAY_TYPE",payType);
            rsp.put("OPTION_TYPE",7);
            Reqhead reqhead = new Reqhead(3,1030);
            Map<String,Object> req = new HashMap<>();
            req.put("body",rsp);
            req.put("reqhead",reqhead);
            String value = GsonUtils.objectToJson(req);
            RechargeTaskHandler task = new RechargeTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(value);
            task.setUrl("https://washservice.example/ewash/mi/mainController/main");
            task.setListener(this);
            startRequest(1, getResources().getString(R.string.text_recharge), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends order request 1200 tagged ZI_XING_CHE for the row at position 0. Here the type
     * argument, not the field, selects the price format, and 2 gives the same times-100 integer as
     * requestRecharge. Both order requests use RechargeTaskHandler, so isNetSuccess case 1 handles
     * both replies.
     */
    public void requestDeposit(Double amount,int type) {
        try {

            requestType = 1;
            Map<String,Object> rsp = new HashMap<>();
            if(type==2){
                rsp.put("PRICE", Double.valueOf(amount * 100d).intValue());
            }
            else{
                rsp.put("PRICE", amount);

            }
            rsp.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            rsp.put("MERCHANT_ID",UserManager.getBusinessType(this).getMerchantId());
            rsp.put("PAY_TYPE",payType);
            rsp.put("MERCHANT_AREA_ID",UserManager.getBusinessType(this).getMerchantAreaId());
            rsp.put("TYPE_CODE","ZI_XING_CHE");
            Reqhead reqhead = new Reqhead(3,1200);
            Map<String,Object> req = new HashMap<>();
            req.put("body",rsp);
            req.put("reqhead",reqhead);
            String value = GsonUtils.objectToJson(req);
            RechargeTaskHandler task = new RechargeTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(value);
            task.setUrl("https://washservice.example/ewash/mi/mainController/main");
            task.setListener(this);
            startRequest(1, getResources().getString(R.string.text_recharge), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts this screen with no extras; all of its data comes from the caches and the price
     * lookup.
     */
    public static void startBikeAmountActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BikeAmountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.zixingche_amount);
    }

    @Override
    public void findViews() {
        // Keeps a public reference to this activity as a Context.
        context = this;
        titleView = (TextView) findViewById(R.id.text_title);
        recyclerView = binding.amountList;
        // The top layout is the Alipay button and the bottom layout is the WeChat button, as
        // onClick sets payType.
        depositLayout = binding.layoutTop;
        packYearsLayout = binding.layoutBottom;
        backLayout = (LinearLayout)findViewById(R.id.btn_back);
        backIcon = (ImageView)findViewById(R.id.icon_back);
    }

    @Override
    @SuppressLint("NewApi")
    public void setListeners() {
        depositLayout.setOnClickListener(this);
        packYearsLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP){
                    backIcon.setBackgroundResource(R.drawable.back_icon);
                }else if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    backIcon.setBackgroundResource(R.drawable.back_icon_click);
                }
                // Returning false leaves the touch unconsumed, so the click listener on the same
                // layout still fires after the icon swap.
                return false;
            }
        });
        adapter.setOnItemClickListener(new DepositRecyclerViewAdapter.DepositItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row only marks it as selected; payment starts from the pay layouts,
                // which read this position.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        user = UserManager.getUserCache(this);
        // The price lookup is sent before amounts and adapter are created, and isNetSuccess case 3
        // needs both of them when it fills the rows.
        requestBusinessCharge();
        titleView.setText(getResources().getString(R.string.title_activity_bike));
        amounts = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DepositRecyclerViewAdapter(this, amounts);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both callbacks are empty, so the dialog only shows its message and neither button triggers
     * anything else.
     */
    public void showConfirmDialog(String message, int titleRes) {
        android.support.v7.app.AlertDialog.Builder dialog = EwashMaterialDialog.createConfirmMaterialDialog(this,
                message, getResources().getString(titleRes),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }

    public void showLoading(String message) {
        loadingDialog = new LoadingDialog(this, message);
        loadingDialog.show();
    }

    /**
     * Setting the field to null makes a repeated call do nothing.
     */
    public void dismissLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void isErrorSuccess(Object obj) {

    }

    @Override
    public void isNetSuccess(Object obj) {
        // A null reply is ignored for every request type.
        if(obj != null){
                switch (requestType){
                    case 1:
                        RechargeRsp rsp = (RechargeRsp)obj;
                        // WeChat path: the order body goes to WxPayHelper, and the payment request
                        // is sent only when WeChat is installed and supports the API. Otherwise a
                        // toast reports that WeChat is missing.
                        if(payType==2)
                        {
                            IWXAPI weixinApi = WXAPIFactory.createWXAPI(this, null);
                            WxPayHelper wxPayHelper = new WxPayHelper(this, rsp.getBody(), 2, weixinApi);
                            boolean payflag = weixinApi.isWXAppInstalled()&& weixinApi.isWXAppSupportAPI();
                            if(payflag) {
                                wxPayHelper.sendPayRequest();
                            }else {

                                Toast.makeText(this, getResources().getString(R.string.text_no_install_weixin), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if(payType==1){
                            // Alipay path: the order body and the tapped layout go to PayAli.
                            PayAli payAli = new PayAli(this, rsp.getBody(), 4);
                            payAli.pay(clickedView);
                        }

                        break;
                    case 2:
                        PayStatusRsp statusRsp = (PayStatusRsp)obj;
                        // Only status 1 counts as paid. Any other status leaves polling set, so
                        // the poller queries again on its next pass.
                        if(statusRsp.getBody().getStatus() == 1){
                            polling = false;
                            Toast.makeText(BikeAmountActivity.this,
                                    getResources().getString(R.string.text_recharge_success),
                                    Toast.LENGTH_SHORT).show();
                            int selected=adapter.getSelectedPosition();
                            // The selected position decides which flag and amount are stored: 0
                            // marks the deposit and 1 marks the pack years. The cached user is
                            // saved before the screen closes.
                            if (0==selected) {
                                user.setIsZxcDeposit(1);
                                user.setZiXingCheDepositAmount(amount);

                            }else if(1==selected)
                            {
                                user.setZiXingChePackYearsAmount(amount);
                                user.setIsZxcPackYears(1);
                            }
                            UserManager.saveUserCache(BikeAmountActivity.this,user);
                            dismissLoading();
                            this.finish();
                        }
                        break;
                    case 3:
                        BusinessType businessCharge = (BusinessType)obj;
                        // Both prices are copied into the cached business type even when they are
                        // zero or negative, but only positive prices become rows. The deposit row
                        // comes first with type 1 and the pack-years row follows with type 2, so
                        // with a zero deposit the pack-years row is at position 0.
                        BusinessType businessType = UserManager.getBusinessType(this);
                        businessType.setZxcDepositAmount(businessCharge.getZxcDepositAmount());
                        businessType.setZxcPackYearsAmount(businessCharge.getZxcPackYearsAmount());
                        amounts.clear();
                        if(businessCharge.getZxcDepositAmount() > 0){
                            ItemBikeAmount depositAmount = new ItemBikeAmount();
                            depositAmount.text = "押金";
                            depositAmount.dis = "需交纳押金，可退还";
                            // onClick reads this text back with Double.parseDouble, so whatever
                            // format EUtils.locationFormat2 produces must stay parseable as a
                            // number.
                            depositAmount.price = EUtils.locationFormat2(businessType.getZxcDepositAmount(),0);
                            depositAmount.type = 1;
                            amounts.add(depositAmount);
                        }
                        if(businessCharge.getZxcPackYearsAmount() > 0){
                            ItemBikeAmount packYearsAmount = new ItemBikeAmount();
                            packYearsAmount.text = "包年";
                            packYearsAmount.dis = "此费用交纳之后，自行车免费使用一年";
                            packYearsAmount.price = EUtils.locationFormat2(businessType.getZxcPackYearsAmount(),0);
                            packYearsAmount.type = 2;
                            amounts.add(packYearsAmount);
                        }
                        UserManager.saveBusinessType(this, businessType);
                        adapter.notifyDataSetChanged();
                        break;
                }
        }
    }

    /**
     * Price lookup 1306 for the cached merchant and area. It sets requestType to 3 so that the
     * reply is cast to BusinessType.
     */
    private void requestBusinessCharge() {
        requestType = 3;
        try {
            Map<String,Object> rsp = new HashMap<>();
            rsp.put("MERCHANT_AREA_ID",UserManager.getBusinessType(this).getMerchantAreaId());
            rsp.put("MERCHANT_ID",UserManager.getBusinessType(this).getMerchantId());
            Reqhead reqhead = new Reqhead(11,1306);
            Map<String,Object> req = new HashMap<>();
            req.put("body",rsp);
            req.put("reqhead",reqhead);
            String value = GsonUtils.objectToJson(req);
            BusinessChargeTaskHandler task = new BusinessChargeTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(value);
            task.setUrl("https://washservice.example/ewash/mi/mainController/main");
            task.setListener(this);
            startRequest(2, getResources().getString(R.string.text_request), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    @SuppressLint("HandlerLeak")
    public void onClick(View view) {
        // The order is chosen by row position: 0 sends a deposit order and any other position
        // sends a recharge order. amount keeps the parsed price for the success step in
        // isNetSuccess.
        switch(view.getId()) {
            case R.id.layout_top:
                clickedView = view;
                // The top layout pays with Alipay, and the tapped view is kept for PayAli.
                payType=1;
                int selected=adapter.getSelectedPosition();
                amount= Double.parseDouble(amounts.get(selected).price);
                if (0==selected) {
                    requestDeposit(amount, payType);

                } else {
                    requestRecharge(amount,payType);

                }
                break;
            case R.id.layout_bottom:
                selected=adapter.getSelectedPosition();

                amount= Double.parseDouble(amounts.get(selected).price);
                // The bottom layout pays with WeChat. payType is set before the call, so
                // requestRecharge uses the integer times-100 price.
                payType=2;
                if(0==selected) {
                    requestDeposit(amount, payType);
                }else
                {
                    requestRecharge(amount,payType);
                }
                break;

            case R.id.btn_back:
                onDestroy();
                break;
        }
    }
}
