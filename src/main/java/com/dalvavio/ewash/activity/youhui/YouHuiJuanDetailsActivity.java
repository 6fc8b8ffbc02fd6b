/*
 * Shows one coupon passed in the couponObject intent extra and lets the user obtain it. initData
 * fills the views and starts loadShopDetails; the shop reply then triggers a CLICK statistics
 * request. Buying goes to YouHuiPayActivity when the buy price is above zero. Otherwise
 * checkCouponPlan fetches the plan's stock and the per-user count, and only if both allow it does
 * submitPurchase run, whose reply opens YouHuiPaySuccessActivity. All four requests share one
 * endpoint, and the requestType field set before each tells isNetSuccess how to read the reply;
 * the statistics value 0 matches no branch, so that reply is ignored.
 */
package com.dalvavio.ewash.activity.youhui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvavio.ewash.MyYouHuiJuanDetailsLayout;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.bean.CouponDetails;
import com.dalvavio.ewash.bean.CouponDetailsRsp;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.CouponPlan;
import com.dalvavio.ewash.bean.CouponPlanRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.YouHuiPayRsp;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.ShangJiaDetailsTaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiCouponPlanTaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiDetailsTaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiStatisticsHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class YouHuiJuanDetailsActivity extends ZhdsActivity implements View.OnClickListener,
        TaskHandler.OnNetSuccessListener {
    /**
     * Binding for e_my_youhuijuan_details, set in bindLayout and used for every coupon view and
     * for the buy button.
     */
    private MyYouHuiJuanDetailsLayout detailsLayout;
    private TextView titleText;
    private ImageView backButton;
    /**
     * 0 means statistics, 1 purchase, 2 shop details and 3 plan check. isNetSuccess casts the
     * reply by whichever value was set last.
     */
    private int requestType = 1;
    private String phoneNumber;
    private CouponObject couponObject;
    /**
     * Starts as the coupon's short name in initData and is overwritten with the shop's full name
     * when the details reply arrives.
     */
    String shopName = "";
    String couponTypeName = "";

    /**
     * Universal Image Loader options for the coupon picture. They set one placeholder while
     * loading and another for an empty URI or a failed load, and cache on disk but not in memory.
     * RGB_565 bitmaps use two bytes per pixel instead of the four of ARGB_8888.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.drawable_cd)
            .showImageForEmptyUri(R.drawable.drawable_ce)
            .showImageOnFail(R.drawable.drawable_ce).cacheInMemory(false)
            .cacheOnDisc(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(20))
            .displayer(new FadeInBitmapDisplayer(100)).build();

    @Override
    public void bindLayout() {
        detailsLayout = (MyYouHuiJuanDetailsLayout) DataBindingUtil.setContentView(this,R.layout.e_my_youhuijuan_details);
    }


    @Override
    public void findViews() {
        titleText = (TextView)findViewById(R.id.title_txt);
        backButton = (ImageView) findViewById(R.id.back_btn);
    }

    @Override
    public void setListeners() {
        detailsLayout.contentLayout.setOnTouchListener(new SwipeBackListener(this));
        backButton.setOnClickListener(this);
        detailsLayout.buyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Every later method reads couponObject, so this extra is required for the screen to work.
        couponObject = (CouponObject) getIntent().getSerializableExtra("couponObject");
        boolean isQueryDetails = getIntent().getBooleanExtra("queryDetails", false);
        // In query mode the buy button becomes INVISIBLE, which still keeps its space in the
        // layout.
        if (isQueryDetails) {
            detailsLayout.buyButton.setVisibility(View.INVISIBLE);
        }
        titleText.setText(getText(R.string.string_e5));
        // Started before the remaining views are filled. Its reply sets the shop name and address
        // and fires the statistics call.
        loadShopDetails();
        detailsLayout.couponImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(couponObject.getCoupon().getTitleImgMaxUrlPath(), detailsLayout.couponImage, displayOptions);
        int type = couponObject.getCoupon().getType();
        shopName = couponObject.getShortName();
        String charName = "";
        String priceString = "";
        // Type 1 stores the amount in hundredths, so a discount price of 500 becomes 5.0 before
        // EUtils.formatDouble, with charName appended for display.
        if (type == 1) {
            charName = "元";
            couponTypeName = "代金劵";
            double price = EUtils.getDouble(couponObject.getCoupon().getDiscountPrice());
            price = price / 100;
            priceString = EUtils.formatDouble(price);
        } else if (type == 2) {
            couponTypeName = "折扣劵";
            charName = "折";
            double price = EUtils.getDouble(couponObject.getCoupon().getDiscountPrice());
            priceString = price / 10 + "";
        }
        phoneNumber = couponObject.getCoupon().getTel();
        detailsLayout.discountText.setText(priceString + charName);
        detailsLayout.planNameText.setText(couponObject.getCouponPlan().getPlanName());
        detailsLayout.couponTypeText.setText(couponTypeName);
        detailsLayout.useRuleText.setText(couponObject.getCoupon().getUseRule());
        // The buy price is also in hundredths, so 1250 is shown as formatDouble(12.5).
        double buyPrice = EUtils.getDouble(couponObject.getCoupon().getBuyPrice()) / 100;
        priceString = EUtils.formatDouble(buyPrice);
        detailsLayout.buyPriceText.setText(priceString);
        detailsLayout.detailText.setText(couponObject.getCoupon().getDetail());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.buyButton:
                onBuyClick();
                break;
        }
    }

    /**
     * A buy price above zero hands off to YouHuiPayActivity and closes this screen. A price of
     * zero or less goes through checkCouponPlan and, if the plan allows it, submitPurchase.
     */
    private void onBuyClick() {
        if (couponObject.getCoupon().getBuyPrice() > 0) {
            Intent intent = new Intent();
            intent.setClass(this, YouHuiPayActivity.class);
            intent.putExtra("couponObject", couponObject);
            startActivity(intent);
            finish();
        } else {
            checkCouponPlan();
        }

    }

    /**
     * Reports a user action under reqhead (9, 1120) with an empty TRADE_TYPE. Setting requestType
     * to 0 means its reply matches no branch of isNetSuccess.
     */
    private void sendStatistics(String actionType) {
        try {
            requestType = 0;
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            final String userId = UserManager.getUserCache(this).getAccountId();
            final String loginPhone = UserManager.getUserCache(this).getLoginAccount();
            bodyMap.put("ACCOUNT_ID", userId);
            bodyMap.put("LOGIN_PHONE", loginPhone);
            bodyMap.put("COUPON_ID", couponObject.getCouponId());
            bodyMap.put("PLAN_ID", couponObject.getCouponPlan().getPlanId());
            bodyMap.put("ORG_ID", couponObject.getOrgId());
            bodyMap.put("OWNER_ID", couponObject.getOwnerId());
            bodyMap.put("DESTINATION_ID", couponObject.getDestinationId());
            bodyMap.put("TRADE_TYPE", "");
            bodyMap.put("ACTION_TYPE", actionType);

            Reqhead reqhead = new Reqhead(9, 1120);
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("body", bodyMap);
            requestMap.put("reqhead", reqhead);
            String jsonParams = GsonUtils.objectToJson(requestMap);
            YouHuiStatisticsHandler handler = new YouHuiStatisticsHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(2, this.getResources().getString(R.string.string_15d), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the purchase under reqhead (9, 1121), with the buy price as RECHARGE_AMOUNT and
     * TRADE_TYPE alipay. It is reached only from the plan check, so the buy price here is zero or
     * less.
     */
    private void submitPurchase() {
        try {
            requestType = 1;
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            final String userId = UserManager.getUserCache(this).getAccountId();
            final String loginPhone = UserManager.getUserCache(this).getLoginAccount();
            bodyMap.put("ACCOUNT_ID", userId);
            bodyMap.put("LOGIN_PHONE", loginPhone);
            bodyMap.put("COUPON_ID", couponObject.getCouponId());
            bodyMap.put("PLAN_ID", couponObject.getCouponPlan().getPlanId());
            bodyMap.put("ORG_ID", couponObject.getOrgId());
            bodyMap.put("OWNER_ID", couponObject.getOwnerId());
            bodyMap.put("DESTINATION_ID", couponObject.getDestinationId());
            bodyMap.put("RECHARGE_AMOUNT", couponObject.getCoupon().getBuyPrice());
            bodyMap.put("TRADE_TYPE", "alipay");

            Reqhead reqhead = new Reqhead(9, 1121);
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("body", bodyMap);
            requestMap.put("reqhead", reqhead);
            String jsonParams = GsonUtils.objectToJson(requestMap);
            YouHuiDetailsTaskHandler handler = new YouHuiDetailsTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, this.getResources().getString(R.string.string_15d), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the coupon plan and this account's count for it under reqhead (9, 1119);
     * isNetSuccess judges the reply in branch 3.
     */
    private void checkCouponPlan() {
        try {
            requestType = 3;
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("PLAN_ID", couponObject.getCouponPlan().getPlanId());
            bodyMap.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            bodyMap.put("LOGIN_PHONE", UserManager.getUserCache(this).getLoginAccount());

            Reqhead reqhead = new Reqhead(9, 1119);
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("body", bodyMap);
            requestMap.put("reqhead", reqhead);
            String jsonParams = GsonUtils.objectToJson(requestMap);
            YouHuiCouponPlanTaskHandler handler = new YouHuiCouponPlanTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, this.getResources().getString(R.string.string_15d), handler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the shop for the coupon's ORG_ID under reqhead (9, 1124); the reply is handled in
     * branch 2.
     */
    private void loadShopDetails() {
        try {
            requestType = 2;
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("ORG_ID", couponObject.getOrgId());

            Reqhead reqhead = new Reqhead(9, 1124);
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("body", bodyMap);
            requestMap.put("reqhead", reqhead);
            String jsonParams = GsonUtils.objectToJson(requestMap);
            ShangJiaDetailsTaskHandler handler = new ShangJiaDetailsTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, this.getResources().getString(R.string.loading_data), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every failed request, whatever the requestType, shows the same generic toast; the error
     * object itself is never displayed.
     */
    @Override
    public void isErrorSuccess(Object object) {
        Toast.makeText(this, getResources().getString(R.string.string_e8), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void isNetSuccess(Object object) {
        if (object != null) {
            // The purchase reply carries a password, which is forwarded together with the price
            // and the coupon to the success screen.
            if (requestType == 1) {
                Toast.makeText(this, getResources().getString(R.string.string_142), Toast.LENGTH_SHORT).show();
                YouHuiPayRsp rsp = (YouHuiPayRsp) object;
                Intent intent = new Intent();
                intent.setClass(this, YouHuiPaySuccessActivity.class);
                intent.putExtra("success", true);
                intent.putExtra("password", rsp.getBody().getPassword());
                intent.putExtra("price", couponObject.getCoupon().getBuyPrice());
                intent.putExtra("couponObject", couponObject);
                startActivity(intent);
                finish();
            } else if (requestType == 2) {
                // The statistics call runs first and changes requestType to 0. The rest of this
                // branch uses only the local rsp, so it is unaffected.
                sendStatistics("CLICK");
                CouponDetailsRsp rsp = (CouponDetailsRsp) object;

                CouponDetails couponDetails = rsp.getBody().getOrgInfo();
                if (couponDetails != null) {
                    shopName = couponDetails.getFullName();
                    detailsLayout.shopNameText.setText(shopName);
                    StringBuilder builder = new StringBuilder();
                    builder.append(couponDetails.getCityName());
                    builder.append(couponDetails.getAreaName());
                    // City, area and address are joined with no separators.
                    builder.append(couponDetails.getAddress());
                    detailsLayout.addressText.setText(builder.toString());
                }else{
                    Toast.makeText(this,"获取商家信息失败，请稍后再试",Toast.LENGTH_LONG).show();
                    finish();
                }
            }else if(requestType == 3){
                CouponPlanRsp couponPlanRsp = (CouponPlanRsp)object;
                CouponPlan plan = couponPlanRsp.getBody().getCouponPlan();
                if(plan != null){
                    // Remaining stock is total minus received; for example, 100 total and 100
                    // received give 0, so the purchase is refused.
                    int size = plan.getTotalNum() -plan.getReceivedNum();
                    if(size <= 0){
                        Toast.makeText(this,"优惠卷剩余张数不够，购买失败",Toast.LENGTH_SHORT).show();
                    }else{
                        // A positive per-user limit is compared with getSize() from the reply: a
                        // limit of 2 with a size of 2 refuses, while a size of 1 submits. A limit
                        // of 0 or less skips this check and goes straight to submitPurchase.
                        if(plan.getReceivedLimitNum() > 0){
                            if(plan.getReceivedLimitNum() <= couponPlanRsp.getBody().getSize()){
                                Toast.makeText(this,"您已经超过购买张数。",Toast.LENGTH_SHORT).show();
                            }else{
                                submitPurchase();
                            }
                            return;
                        }

                        submitPurchase();
                    }
                }else{
                    Toast.makeText(this,"信息获取失败",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
