/*
 * Shows a paged list of washers for one wash area, filled from a local cache and, when that cache
 * has nothing, from a server request. Two broadcasts drive reloads: "com.washData.state" switches
 * the area and reloads page one, and "com.washList.state" re-reads the current page from the
 * cache. Pull-down refresh clears the area's cached data and asks the server again, while pull-up
 * paging reads further pages of 10 only from the cache. A server response replaces the list, is
 * written back into the cache under the current user name, and may show a one-time guide image.
 * The washers list is the same object the adapter displays, so each path changes it in place and
 * then notifies the adapter.
 */
package com.dalvavio.ewash.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.wash.WashDetailActivity;
import com.dalvavio.ewash.adapter.WasherProgressAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.bean.washer.WasherRsp;
import com.dalvavio.ewash.databinding.EHomeWasherBinding;
import com.dalvavio.ewash.fragment.base.ZhdsFragment;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.WasherDetailManager;
import com.dalvavio.ewash.manager.WasherManager;
import com.dalvavio.ewash.manager.WashTypeManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.WasherTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.base.PullableListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup runs in a fixed order: onAttach stores the host activity, then onCreateView calls
 * findViews, initData and bindListeners. initData needs the views found first, and the item click
 * handler reads the list that initData creates.
 */
public class WasherFragment extends ZhdsFragment implements View.OnClickListener,
		TaskHandler.OnNetSuccessListener, PullToRefreshLayout.OnRefreshListener {
	/**
	 * Host activity stored in onAttach; used for receivers, managers, broadcasts and views outside
	 * this fragment's layout.
	 */
	public Activity activity6;
	/**
	 * binding
	 */
	private EHomeWasherBinding binding;
	/**
	 * data listView
	 */
	private List<Washer> washers;
	/**
	 * tools
	 */
	private TextView titleView;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private WasherProgressAdapter washerAdapter;
	private WasherManager washerManager;
	private WashTypeManager washerStateManager;
	private WasherDetailManager washerDetailManager;
	private ClearDataManager requestManager;
	/**
	 * activity element
	 */
	private LinearLayout homeLayout;
	private ImageView guideImage;
	/**
	 * home fragment change
	 */
	private ImageView hiddenImage;
	IntentFilter listFilter;
	IntentFilter dataFilter;
	/**
	 * One-based page index used for both cache reads and the PAGE_NO request field; reset to 1 on
	 * refresh or area change and raised by one on each load-more.
	 */
	private int pageNo = 1;
	private String washAreaId;
	/**
	 * Picks the branch of isNetSuccess that handles a response; only value 1 is handled.
	 */
	private int requestType = 1;
	/**
	 * With firstLoad, decides whether loadFirstPageFromCache ends the refresh animation: only when
	 * refreshing is true and firstLoad is false.
	 */
	private boolean refreshing = false;
	private boolean firstLoad = true;

	/**
	 * Registered during onCreateView through findViews and unregistered in onDestroy, so the two
	 * calls stay paired over the fragment's life.
	 */
	private void registerListReceiver() {
		listFilter = new IntentFilter("com.washList.state");
		activity6.registerReceiver(listReceiver, listFilter);
	}

	private void registerDataReceiver() {
		dataFilter = new IntentFilter("com.washData.state");
		activity6.registerReceiver(dataReceiver, dataFilter);
	}

	public void findViews() {
		titleView = (TextView) binding.getRoot().findViewById(
				com.dalvavio.ewash.R.id.title);
		homeLayout = (LinearLayout) binding.getRoot().findViewById(
				R.id.homeUiTabOne);
		hiddenImage = (ImageView) binding.getRoot().findViewById(
				R.id.indicatorHiddenImage);
		guideImage = (ImageView) binding.getRoot().findViewById(R.id.id_1cd);
		refreshLayout = (PullToRefreshLayout) binding.getRoot().findViewById(
				R.id.refresh_view);
		listView = (PullableListView) binding.getRoot().findViewById(
				R.id.washer_list_view);
		registerListReceiver();
		registerDataReceiver();
	}

	public void bindListeners() {
		refreshLayout.setOnRefreshListener(this);
		homeLayout.setOnClickListener(this);
		guideImage.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Ignores positions beyond the data, such as a footer row: with 10 washers,
				// position 10 does nothing.
				if (position < washers.size() && washers.size() != 0) {// washers.size()
																		// 最后一页
					Intent intent = new Intent(activity6,
							WashDetailActivity.class);
					intent.putExtra("washer",
							(Serializable) WasherFragment.this.washers
									.get(position));
					startActivity(intent);
				}
			}
		});
	}

	private BroadcastReceiver listReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts only when a user cache exists and the user name is non-empty.
			if (UserManager.getUserCache(getActivity()) != null
					&& UserManager.getUserName(getActivity()) != null
					&& !UserManager.getUserName(getActivity()).equals("")) {
				reloadFromCache();
			}
		}
	};
	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (UserManager.getUserCache(getActivity()) != null
					&& UserManager.getUserName(getActivity()) != null
					&& !UserManager.getUserName(getActivity()).equals("")) {
				firstLoad = false;
				pageNo = 1;
				refreshing = false;
				// The area id from the broadcast becomes the area for all later cache reads,
				// requests and clicks.
				washAreaId = intent.getStringExtra("washAreaId");
				String name = UserManager.getUserName(activity6);
				if (name != null && !name.equals("")) {
					washers.clear();
					loadFirstPageFromCache();
					// The server is asked only when the cache gave no washers and the area is not
					// a key in globalData. onClick puts the selected area there, so an area picked
					// before is not requested again even if its cache is empty.
					if (washers == null
							|| (washers.size() == 0 && !EApplication.globalData
									.containsKey(washAreaId))) {
						// 重置上拉加载试图
						listView.resetFooterText(); listView.setLoading(true);
						refreshing = false;
						requestWasherList();
					}
				}
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 重置上拉加载视图
		listView.resetFooterText(); listView.setLoading(true);
		// Refresh restarts at page 1 and clears this area's cached washers, so the server response
		// becomes the list's only source.
		pageNo = 1;
		refreshing = true;
		String name = UserManager.getUserName(activity6);
		if (name != null && !name.equals("")) {
			// 缓存数据重制
			requestManager.clearWasherDatas(washAreaId);
			requestWasherList();
			pullToRefreshLayout.refreshFinish(0);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = false;
		// The page number advances before the user check, so it moves forward even when no cache
		// read follows.
		pageNo++;
		if (UserManager.getUserCache(getActivity()) != null
				&& UserManager.getUserName(getActivity()) != null
				&& !UserManager.getUserName(getActivity()).equals("")) {
			loadMoreFromCache();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeUiTabOne:
			// 整理用户选中的洗衣店
			EApplication.globalData.put(washAreaId, washAreaId);
			firstLoad = false;
			refreshing = false;
			// Extras ask the home screen for tab index 1 with flag 0 for showing the washer list.
			Intent intent = new Intent();
			// 跳转标识，主界面索引
			intent.putExtra("homeFragmentLayoutId", 1);
			// 跳转标识,是否显示洗衣店列表
			intent.putExtra("showWasherFragment", 0);
			intent.setAction("com.homeUiUpdate.state");
			activity6.sendBroadcast(intent);
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		titleView.setText(getResources().getString(R.string.string_a1));
		this.washers = new ArrayList<Washer>();
		this.washerManager = new WasherManager(activity6);
		this.washerStateManager = new WashTypeManager(activity6);
		this.washerDetailManager = new WasherDetailManager(activity6);
		this.requestManager = new ClearDataManager(activity6);
		// The guide image stays hidden until isNetSuccess reads the guide flag.
		activity6.findViewById(R.id.eHomeGuideImage).setVisibility(View.GONE);
		washerAdapter = new WasherProgressAdapter(activity6,
				this.washers, R.layout.layout_47);
		listView.setAdapter(washerAdapter);
	}

	/**
	 * 第一次缓存加载
	 */
	public void loadFirstPageFromCache() {
		// Rebuilds the first view: clears the list, reads page pageNo (size 10) for the area, then
		// attaches each washer's details looked up by area and floors.
		this.washers.clear();
		List<Washer> w = washerManager.getWashersPage(10,
				pageNo, false, washAreaId);
		washers.addAll(w);
		for (Washer washer : washers) {
			washer.getSubData().addAll(
					washerDetailManager
							.getWasherDetails(washAreaId, washer.getFloors()));
		}
		if (refreshing && !firstLoad) {
			refreshLayout.refreshFinish(0);
		}
		// The result size lets the list view track how many rows it holds before the adapter
		// redraws.
		listView.setResultSize(washers.size());
		washerAdapter.notifyDataSetChanged();
	}

	/**
	 * 业务切换完成后切换本地缓存
	 */
	public void reloadFromCache() {
		// Same cache read as loadFirstPageFromCache, but it leaves the refresh animation alone and
		// updates the result size only when rows were found.
		this.washers.clear();
		List<Washer> w = washerManager.getWashersPage(10,
				pageNo, false, washAreaId);
		washers.addAll(w);
		for (Washer washer : washers) {
			washer.getSubData().addAll(
					washerDetailManager
							.getWasherDetails(washAreaId, washer.getFloors()));
		}
		if (washers != null && washers.size() > 0) {
			listView.setResultSize(washers.size());
		}
		washerAdapter.notifyDataSetChanged();
	}

	/**
	 * 上拉加载
	 */
	public void loadMoreFromCache() {
		// Appends the next page instead of replacing the list. updateFooter gets the running total
		// and the count just read, for example 23 and 3 after a short third page.
		List<Washer> w = washerManager.getWashersPage(10,
				pageNo, false, washAreaId);
		washers.addAll(w);
		refreshLayout.loadMoreFinish(0);
		listView.updateFooter(washers.size(), w.size());
		washerAdapter.notifyDataSetChanged();
	}

	/**
	 * 启动数据请求
	 */
	public void requestWasherList() {
		try {
			// Set before sending so the response is handled by branch 1 of isNetSuccess.
			requestType = 1;
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("PAGE_NO", pageNo);
			body.put("WASH_AREA_ID", washAreaId);
			body.put("MERCHANT_ID", UserManager.getBusinessType(getActivity())
					.getMerchantId());
			Reqhead reqhead = new Reqhead(2, 9);
			Map<String, Object> sendMsg = new HashMap<String, Object>();
			sendMsg.put("body", body);
			sendMsg.put("reqhead", reqhead);
			String jsonStr = GsonUtils.objectToJson(sendMsg);
			WasherTaskHandler handler = new WasherTaskHandler(activity6);
			handler.setMethod("post");
			handler.setJsonParams(jsonStr);
			handler.setUrl("https://server.example/ewash/mi/mainController/main");
			handler.setListener(this);
			// The handler's listener is this fragment, so the outcome comes back through
			// isNetSuccess or isErrorSuccess.
			sendRequest(1, getResources().getString(R.string.loading_data), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新本地缓存数据
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateLocalCache() {
		// The local name shadows the field but refers to the same list.
		List<Washer> washers = this.washers;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 最新数据 缓存到本地
		if (washers != null && washers.size() > 0) {
			for (Washer w : washers) {
				// Each detail is given its parent's area id, floors and user name. These are the
				// same keys loadFirstPageFromCache uses to read details back through
				// getWasherDetails.
				String areaId = w.getWashAreaId();
				w.setIdentify(UserManager.getUserName(getActivity()));
				washerManager.addWasher(w);
				if (w.getSubData() != null && w.getSubData().size() > 0) {
					for (WasherDetail washerDetail : w.getSubData()) {
						washerDetail.setWashAreaId(areaId);
						washerDetail.setFloors(w.getFloors());
						washerDetail.setIdentify(UserManager
								.getUserName(getActivity()));
						// One date format, "yyyy-MM-dd HH:mm:ss", is reused for every detail
						// converted in this pass.
						WasherDetail data = EUtils.clientHomeWasherDetail(
								washerDetail, dateFormat);
						washerDetailManager.addWasherDetail(data);
					}
				}
			}
		}
	}

	@Override
	public void isErrorSuccess(Object result) {
		// State 2 ends the refresh and state 4 ends the load-more, each with result 1; any other
		// state leaves the layout as it is.
		switch (refreshLayout.getState()) {
		case 2:
			refreshLayout.refreshFinish(1);
			break;
		case 4:
			refreshLayout.loadMoreFinish(1);
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void isNetSuccess(Object result) {
		// A null result is ignored, and the list and cache stay unchanged.
		if (result != null) {
			switch (requestType) {
			case 1:
				// The response replaces the whole list rather than appending, so a server page is
				// always shown on its own.
				washers.clear();
				List<Washer> w = ((WasherRsp) result).getBody().getWashers();
				washers.addAll(w);
				listView.setResultSize(washers.size());
				washerAdapter.notifyDataSetChanged();
				// 保存缓存
				updateLocalCache();
				// 更新引导页显示
				int guideShow = UserManager.getSharedPreferencesInt(
						getActivity(), "IS_SHOW_GUIDE");
				// A guide flag of 1 shows the image once and then stores 2, so later responses
				// take the else branch and hide it.
				if (guideShow == 1) {
					ImageView imageView = (ImageView) activity6
							.findViewById(R.id.eHomeGuideImage);
					imageView.setVisibility(View.VISIBLE);
					imageView.setBackground(getResources().getDrawable(
							R.drawable.drawable_c7));
					UserManager.setSharedPreferencesInt(getActivity(),
							"IS_SHOW_GUIDE", 2);
				} else {
					activity6.findViewById(R.id.eHomeGuideImage).setVisibility(
							View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach, so the field is set before onCreateView uses it.
		this.activity6 = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i("WasherFragment", "onCreateView...");
		binding = (EHomeWasherBinding) DataBindingUtil.inflate(inflater,
				R.layout.e_home_washer, container, false);
		findViews();
		initData();
		bindListeners();
		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		activity6.unregisterReceiver(listReceiver);
		activity6.unregisterReceiver(dataReceiver);
		super.onDestroy();
	}
}
