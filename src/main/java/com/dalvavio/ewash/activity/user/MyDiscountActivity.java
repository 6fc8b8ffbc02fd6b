/*
 * Shows the user's discount summary: a header with two gift amounts and a list of recharge and
 * gift rows. initData loads the title and the two amount patterns, attaches an empty list to its
 * adapter, and then calls loadDiscounts. loadDiscounts posts a JSON request built from the
 * merchant id and the washer-area id. The network callbacks fill both amount labels and the list.
 * When the call fails, or an amount is missing or not positive, the amount shows as 0. findViews
 * and initData read views from the binding created in bindLayout, so bindLayout has to run before
 * them.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.DiscountSubDetailAdapter;
import com.dalvavio.ewash.bean.Discount;
import com.dalvavio.ewash.bean.DiscountRsp;
import com.dalvavio.ewash.bean.DiscountSub;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.EMyDiscountBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.DiscountTaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠界面
 */
public class MyDiscountActivity extends ZhdsActivity implements View.OnClickListener,
        TaskHandler.OnNetSuccessListener {

    /** 绑定视图管理类 */
    private EMyDiscountBinding binding;

    /** 我的优惠列表（充值金额与赠送金额） */
    private List<DiscountSub> discounts;

    /** 请求的类型 */
    private int requestType = 1;

    /** 注册优惠金额 */
    private TextView registerGiftText;

    /** 推荐优惠金额 */
    private TextView recommendGiftText;

    /** 注册优惠金额格式化 */
    private String registerGiftFormat = null;

    /** 推荐优惠金额格式化 */
    private String recommendGiftFormat = null;

    /** 优惠列表 */
    private ListView discountList;

    /** 优惠列表数据适配器 */
    private DiscountSubDetailAdapter discountAdapter;

    /** 我的优惠标题 */
    private TextView titleText;

    /**
     * 执行查询我的优惠详情
     */
    private void loadDiscounts() {
        // Any exception while building or starting the request is only printed, so the labels are
        // not updated and the list stays empty.
        try {
            Map<String,Object> params = new HashMap<>();
            Reqhead head = new Reqhead(8, 1007);
            params.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
            params.put("WASHER_AREA_ID", UserManager.getBusinessType(this).getMerchantAreaId());
            // The request is one map holding the parameter body and the reqhead, which GsonUtils
            // turns into a single JSON string.
            Map<String, Object> root = new HashMap<>();
            root.put("body", params);
            root.put("reqhead", head);
            String json = GsonUtils.objectToJson(root);
            DiscountTaskHandler handler = new DiscountTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(json);
            handler.setUrl("https://server.example/ewash/mi/mainController/main");
            handler.setListener(this);
            // isNetSuccess picks its branch from requestType, so the value has to be set before
            // the request starts; 1 is the only value handled there.
            requestType = 1;
            startRequest(1, getResources().getString(R.string.loading_hint),handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定界面视图资源
     */
    @Override
    public void bindLayout() {
        // Creates the binding that findViews reads, so this has to run before findViews.
        binding = DataBindingUtil.setContentView(this, R.layout.e_my_discount);
    }

    /**
     * 根据被绑定好的视图资源查找视图
     */
    @Override
    public void findViews() {
        registerGiftText = binding.subtitleText;
        // The register amount is shown in the binding's subtitleText and the recommend amount in
        // its titleText; the page header is a separate view found by id.
        recommendGiftText = binding.titleText;
        discountList = binding.discountList;
        titleText = (TextView) findViewById(R.id.ui_title);
    }

    /**
     * 设置交互监听器
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public void setListeners() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        // Touches on the list are passed to a SwipeBackListener for this activity, and the list is
        // set never to show over-scroll.
        binding.discountList.setOnTouchListener(new SwipeBackListener(MyDiscountActivity.this));
        discountList.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        titleText.setText(getString(R.string.coupon_my));
        // These are patterns, not final text; the network callbacks format an amount into each one
        // and show the result.
        registerGiftFormat = getString(R.string.money_float_format);
        recommendGiftFormat = getString(R.string.money_int_format);
        discounts = new ArrayList<>();
        // The adapter is given the same discounts list, so isNetSuccess only adds to that list and
        // then calls notifyDataSetChanged.
        discountAdapter = new DiscountSubDetailAdapter(this, discounts, R.layout.e_adapter_discount_sub_list_item);
        discountList.setAdapter(discountAdapter);

        // Loading starts only after the adapter is attached, so the success callback always finds
        // discountAdapter and discounts set.
        loadDiscounts();
    }

    /**
     * 当网络请求发生错误，或非正常返回
     * @param errorObj 错误的对象
     */
    @Override
    public void isErrorSuccess(Object errorObj) {
        // On a failed or abnormal reply, both labels show the amount 0 through their patterns, and
        // the list stays as it was.
        registerGiftFormat = String.format(registerGiftFormat, 0L);
        recommendGiftFormat = String.format(recommendGiftFormat, 0L);
        registerGiftText.setText(registerGiftFormat);
        recommendGiftText.setText(recommendGiftFormat);
    }

    /**
     * 当网络请求正常发生正常返回时处理业务逻辑
     * @param obj 正常返回的对象
     */
    @Override
    public void isNetSuccess(Object obj) {
        // A null result leaves the labels and the list unchanged.
        if (obj == null) {
            return ;
        }

        switch (requestType) {
            case 1:         // 查询我的优惠详情
                DiscountRsp rsp = (DiscountRsp) obj;
                Discount discount = rsp.getBody().getGiftMap();
                // An amount is used only when the gift map exists and the amount is non-null and
                // above 0. For example, null, 0 or -5 all show as 0, while 20 shows as 20.
                if (discount != null && discount.getRegisterGiftAmount() != null && discount.getRegisterGiftAmount() > 0L) {
                    registerGiftFormat = String.format(registerGiftFormat, discount.getRegisterGiftAmount());
                }
                else {
                    registerGiftFormat = String.format(registerGiftFormat, 0L);
                }
                if (discount != null && discount.getRecommendGiftAmount() != null && discount.getRecommendGiftAmount() > 0L) {
                    recommendGiftFormat = String.format(recommendGiftFormat, discount.getRecommendGiftAmount());
                }
                else {
                    recommendGiftFormat = String.format(recommendGiftFormat, 0L);
                }
                registerGiftText.setText(registerGiftFormat);
                recommendGiftText.setText(recommendGiftFormat);
                // Returned rows are added to the list the adapter shows. When none come back, one
                // row with recharge 0 and gift 0 is added instead, so a successful reply always
                // leaves at least one row.
                if (rsp.getBody().getGiftMapList() != null && rsp.getBody().getGiftMapList().size() > 0)
                discounts.addAll(rsp.getBody().getGiftMapList());
                else {
                    DiscountSub discountSub = new DiscountSub();
                    discountSub.setRechargeAmount(0L);
                    discountSub.setGiftAmount(0L);
                    discounts.add(discountSub);
                }
                discountAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 当点击事件发生时回调此方法
     * @param view 点击者
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:              // 返回
                onDestroy();
                break;
            default:
                break;
        }
    }
}
