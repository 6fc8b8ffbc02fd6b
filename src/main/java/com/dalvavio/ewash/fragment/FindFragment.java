/*
 * Shows a paged coupon list fetched from the server, with pull-to-refresh and pull-up loading.
 * onCreateView inflates the bound layout and then calls initViews, initData and initListeners in
 * that order: initData needs the views found by initViews, and initListeners needs the adapter
 * that initData creates. requestCoupons posts a JSON body with paging fields. isNetSuccess then
 * fills the shared coupons list that the adapter displays. The refreshing and loadingMore flags,
 * set by the pull gestures, decide whether old items are cleared and which refresh-layout
 * animation gets finished.
 */
package com.dalvavio.ewash.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.ewash.FindFragmentLayout;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.advertisement.AdvWebViewActivity;
import com.dalvavio.ewash.activity.youhui.YouHuiJuanDetailsActivity;
import com.dalvavio.ewash.adapter.recycler.FindHomeRecyclerViewAdapter;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.CouponRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.fragment.base.ZhdsFragment;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.base.PullableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现Fragment
 */
@SuppressLint("InflateParams")
public class FindFragment extends ZhdsFragment implements FindHomeRecyclerViewAdapter.FindHomeItemClickListener,
		TaskHandler.OnNetSuccessListener, PullToRefreshLayout.OnRefreshListener {
	/** 页面布局 */
	private FindFragmentLayout layout;
	/** activity */
	public Activity activity2;
	/** recyclerView */
	private PullableRecyclerView recyclerView;
	/** 适配器 */
	private FindHomeRecyclerViewAdapter adapter;
	/** 标题 */
	private TextView titleView;
	/** 优惠券列表 */
	private List<CouponObject> coupons;
	/** 推荐列表起始位置 */
	private int pageStart = 1;
	/** 推荐列表页码 */
	private int drawIndex = 1;
	/** 请求类型 */
	private int requestType = 1;
	/** 刷新 */
	private boolean refreshing = false;
	/** 加载更多 */
	private boolean loadingMore = false;

	/** 初始化控件 */
	public void initViews() {
		titleView = (TextView) layout.getRoot().findViewById(R.id.title);
		recyclerView = (PullableRecyclerView) layout.getRoot().findViewById(R.id.recyclerview);
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(View itemView, int position) {
		// 查询优惠券实体
		CouponObject couponObject = coupons.get(position);
		Intent intent = new Intent();
		// When EUtils.checkNull returns true for the coupon's outUrl, the web view activity opens;
		// otherwise the coupon details activity opens. Both receive the list position and the
		// coupon itself.
		intent.setClass(getActivity(), EUtils.checkNull(couponObject.getCoupon().getOutUrl()) ? AdvWebViewActivity.class : YouHuiJuanDetailsActivity.class);
		intent.putExtra("current", position);
		intent.putExtra("couponObject", couponObject);
		startActivity(intent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting DRAW to 1 makes the refresh fetch the first page again. The refreshing flag
		// tells isNetSuccess to drop the old items and finish the refresh animation.
		drawIndex = 1;
		refreshing = true;
		requestCoupons();
	}

	/**
	 * 初始化监听器
	 */
	@SuppressLint("NewApi")
	public void initListeners() {
		adapter.setOnItemClickListener(this);
		layout.refreshLayout.setOnRefreshListener(this);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Each pull-up requests the next page: after two load-mores from a fresh start, DRAW is 3.
		// pageStart is never changed, so only DRAW varies between pages.
		drawIndex = drawIndex + 1;
		loadingMore = true;
		requestCoupons();
	}

	/** 初始化数据 */
	public void initData() {
		titleView.setText(getResources().getString(R.string.string_9d));
		// This same list instance is handed to the adapter, so the clear and addAll calls in
		// isNetSuccess change what is displayed once notifyDataSetChanged runs. Reassigning
		// coupons would detach it from the adapter.
		coupons = new ArrayList<>();
		// 创建android的线性布局管理器
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new FindHomeRecyclerViewAdapter(getActivity(), coupons);
		// 设置数据填充的适配器
		recyclerView.setAdapter(adapter);
		// 请求页面数据
		requestCoupons();
	}

	/**
	 * 请求优惠券信息
	 */
	public void requestCoupons() {
		try {
			// Set before sending so that isNetSuccess routes the response to the coupon branch.
			requestType = 1;
			Map<String, Object> mapBody = new HashMap<>();
			mapBody.put("START", pageStart);
			mapBody.put("DRAW", drawIndex);
			mapBody.put("PAGE_SIZE", 10);
			// 获取收费方式、商家
			BusinessType businessType = UserManager.getBusinessType(getActivity());
			mapBody.put("MERCHANT_ID", businessType.getMerchantId());
			mapBody.put("BUSSINESS_TYPE", "XI_YI_JI,APP");
			Reqhead reqhead = new Reqhead(9, 1117);
			Map<String, Object> maps = new HashMap<>();
			maps.put("body", mapBody);
			maps.put("reqhead", reqhead);
			String json = GsonUtils.objectToJson(maps);
			// Uses the activity saved in onAttach, so this method depends on the fragment being
			// attached first.
			YouHuiTaskHandler task = new YouHuiTaskHandler(activity2);
			task.setMethod("post");
			task.setJsonParams(json);
			task.setUrl("https://server.example/ewash/mi/mainController/main");
			task.setListener(this);
			sendRequest(1, getResources().getString(R.string.loading_data), task);
		} catch (Exception e) {
			// If building the request throws, for example when getBusinessType yields null, the
			// error is only printed and nothing is sent. A pending refresh or load-more animation
			// is not finished on this path.
			e.printStackTrace();
		}
	}

	@Override
	public void isErrorSuccess(Object obj) {

	}

	/**
	 * 请求成功回调
	 */
	@Override
	public void isNetSuccess(Object obj) {
		if (null != obj) {
			switch (requestType) {
			// 获取优惠券列表
			case 1:
				// On the first load or a refresh, previous items are removed. During load-more,
				// the new page is appended to what is already shown.
				if (!loadingMore) {
					coupons.clear();
				}
				CouponRsp couponRsp = (CouponRsp) obj;
				if (couponRsp.getBody().getAdvLists() != null) {
					List<CouponObject> couponList = couponRsp.getBody().getAdvLists().getData();
					// 当前页面总数量
					recyclerView.setSize(couponList.size());
					// 刷新
					if (refreshing) {
						refreshing = false;
						coupons.clear();
						layout.refreshLayout.refreshFinish(0);
					} else if (loadingMore) {
						loadingMore = false;
						layout.refreshLayout.loadMoreFinish(0);
					}
					coupons.addAll(couponList);
					adapter.notifyDataSetChanged();
				} else {
					if (refreshing) {
						refreshing = false;
						layout.refreshLayout.refreshFinish(0);
					} else if (loadingMore) {
						loadingMore = false;
						layout.refreshLayout.loadMoreFinish(0);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Saved before calling super so that requestCoupons can build its task handler with this
		// activity.
		activity2 = activity;
		super.onAttach(activity2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.i("RechargeFragment", "onCreateView...");
		// 页面初始化
		layout = DataBindingUtil.inflate(inflater, R.layout.find_fragment, container, false);
		// 初始化控件
		initViews();
		// 初始化数据
		initData();
		// 初始化监听器
		initListeners();
		return layout.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
