/*
 * Builds the recharge tab, which has a fixed four-entry menu list and a looping banner pager.
 * onCreateView inflates the binding and then calls findViews, setupViews and bindListeners in that
 * order, because setupViews needs the pager that findViews looks up. loadAdvertisements picks a
 * cached advertisement with type code 5 whose show window DateUtils.compareTime accepts. That ad's
 * comma-separated image names become up to three banner pages; without such an ad, three built-in
 * drawables are used. Page changes update three indicator dots and post messages to
 * RechargeAdvertisementHandler. isNetSuccess merges coupon plans with stored sort entries and
 * saves both to the UserManager cache.
 */
package com.dalvavio.ewash.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.RechargeFragmentLayout;
import com.dalvavio.ewash.activity.advertisement.AdvertisementWebViewActivity;
import com.dalvavio.ewash.activity.advertisement.RechargeAdvertisementHandler;
import com.dalvavio.ewash.activity.recharge.BalanceProposedActivity;
import com.dalvavio.ewash.activity.recharge.ConsumptionRecordActivity;
import com.dalvavio.ewash.activity.recharge.ImmediateRechargeActivity;
import com.dalvavio.ewash.activity.recharge.RechargeRecordActivity;
import com.dalvavio.ewash.adapter.HomeMyListAdapter;
import com.dalvavio.ewash.adapter.LoopPagerAdapter;
import com.dalvavio.ewash.bean.AdvSort;
import com.dalvavio.ewash.bean.Advertisement;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.CouponRsp;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.fragment.base.ZhdsFragment;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.UniversalLoaderUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RechargeFragment extends ZhdsFragment implements TaskHandler.OnNetSuccessListener {
	/**
	 * Assigned in onAttach, before onCreateView runs, and used as the context for the list adapter
	 * and the menu intents.
	 */
	public Activity activity5;
	/**
	 * binding
	 */
	private RechargeFragmentLayout binding;
	/**
	 * title
	 */
	private TextView titleView;
	/**
	 * adapter1
	 */
	private HomeMyListAdapter listAdapter;
	/**
	 * data1
	 */
	private List<HomeMyListItem> myListItems;
	/**
	 * pageViews
	 */
	public ViewPager viewPager;
	private LoopPagerAdapter pagerAdapter;
	private List<View> pageViews;
	/**
	 * The handler reaches this fragment only through a WeakReference, so queued delayed messages
	 * hold no strong reference to it.
	 */
	public RechargeAdvertisementHandler handler = new RechargeAdvertisementHandler(
			new WeakReference<RechargeFragment>(RechargeFragment.this));
	private ImageView hiddenImage;
	/**
	 * Chooses the branch in isNetSuccess: only value 1 does any work, and it starts at 0.
	 */
	private int netState = 0;

	/**
	 * Entry order fixes list positions 0 to 3, which bindListeners maps to the four recharge
	 * activities, so reordering here means changing that switch too. Items are appended to
	 * myListItems, which the adapter already wraps, so setupViews must create that list first.
	 */
	private List<HomeMyListItem> buildMyItems() {
		List<HomeMyListItem> list = new ArrayList<HomeMyListItem>();
		HomeMyListItem i = new HomeMyListItem();
		i.setLeftDrawable(R.drawable.drawable_113);
		i.setTitle(getResources().getString(R.string.string_113));
		list.add(i);
		i = new HomeMyListItem();
		i.setLeftDrawable(R.drawable.drawable_114);
		i.setTitle(getResources().getString(R.string.string_115));
		list.add(i);
		i = new HomeMyListItem();
		i.setLeftDrawable(R.drawable.drawable_110);
		i.setTitle(getResources().getString(R.string.string_110));
		list.add(i);
		i = new HomeMyListItem();
		i.setLeftDrawable(R.drawable.drawable_110);
		i.setTitle(getResources().getString(R.string.balance_proposed));
		list.add(i);
		myListItems.addAll(list);
		return list;
	}

	/**
	 * 获取广告数据项
	 */
	private void loadAdvertisements() {
		pageViews = new ArrayList<View>();
		/**
		 * 获取广告数据
		 */
		List<Advertisement> advertisements = UserManager
				.getAdvertisements(getActivity());
		// Every match overwrites selected, so the last type-5 ad inside its show window wins; with
		// A then B both valid, B is shown.
		Advertisement selected = null;
		String[] position;
		if (advertisements != null) {
			for (Advertisement ad : advertisements) {
				if (ad.getAdvertisementTypeCode() == 5) {
					boolean show = DateUtils.compareTime(
							ad.getAdvertisementShowStartTime(),
							ad.getAdvertisementShowEndTime());
					if (show) {
						selected = ad;
					}
				}
			}
		}
		if (selected != null) {
			// Each comma-separated name gives one page, up to three; "a,b,c,d" yields pages a, b
			// and c, and d is ignored.
			position = selected.getAdvertisementImgName().split(",");
			if (position != null && position.length > 0) {
				DisplayImageOptions displayImageOptions = UniversalLoaderUtils
						.optionsLoading(false);
				ImageView view = null;
				String bgImg = position[0];
				view = new ImageView(getActivity());
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				StringBuffer sb = new StringBuffer("http://server.example/ewash")
						.append("/servlet/ReadFileServlet?modularName=advertisement&fileName=");
				sb.append(bgImg);
				// Final copy so the anonymous click listeners can capture the chosen ad.
				final Advertisement selected2 = selected;
				ImageLoader.getInstance().displayImage(sb.toString(), view,
						displayImageOptions);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								AdvertisementWebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("advertisement", selected2);
						// "current" carries the page index of the tapped image (0, 1 or 2),
						// matching its place in pageViews.
						bundle.putInt("current", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				pageViews.add(view);
				// The nesting means a third page is built only when a second exists.
				if (position != null && position.length > 1) {
					String bgImg2 = position[1];
					view = new ImageView(getActivity());
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					StringBuffer sb2 = new StringBuffer("http://server.example/ewash")
							.append("/servlet/ReadFileServlet?modularName=advertisement&fileName=");
					sb2.append(bgImg2);
					ImageLoader.getInstance().displayImage(sb2.toString(),
							view, displayImageOptions);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									AdvertisementWebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("advertisement", selected2);
							bundle.putInt("current", 1);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					pageViews.add(view);
					if (position != null && position.length > 2) {
						String bgImg3 = position[2];
						view = new ImageView(getActivity());
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						StringBuffer sb3 = new StringBuffer("http://server.example/ewash")
								.append("/servlet/ReadFileServlet?modularName=advertisement&fileName=");
						sb3.append(bgImg3);
						ImageLoader.getInstance().displayImage(sb3.toString(),
								view, displayImageOptions);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										AdvertisementWebViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("advertisement", selected2);
								bundle.putInt("current", 2);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						pageViews.add(view);
					}
				}
			}
		} else {
			// Fallback banner of three local drawables with no click listeners.
			ImageView view = new ImageView(getActivity());
			view.setBackgroundResource(R.drawable.drawable_10d);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(view);
			view = new ImageView(getActivity());
			view.setBackgroundResource(R.drawable.drawable_10e);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(view);
			view = new ImageView(getActivity());
			view.setBackgroundResource(R.drawable.drawable_10f);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(view);
		}
		// The pager needs findViews to have set viewPager. The first dot is marked selected to
		// match the starting page, and message 1 is queued to the handler after 3000 ms.
		pagerAdapter = new LoopPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		binding.mImgLeft.setBackgroundResource(R.drawable.page_dot_selected);
		// 延时发送消息
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	public void findViews() {
		titleView = (TextView) binding.getRoot().findViewById(
				com.dalvavio.ewash.R.id.title);
		hiddenImage = (ImageView) binding.getRoot().findViewById(
				R.id.indicatorHiddenImage);
		hiddenImage.setVisibility(View.GONE);
		viewPager = (ViewPager) binding.getRoot().findViewById(
				R.id.imageView_viewpager);
	}

	/**
	 * 点击切换，修改状态
	 * 
	 * @param position
	 */
	public void updateIndicator(int position) {
		// The adapter position is reduced modulo the page count. With 3 pages, position 7 gives 1,
		// which selects the center dot; with 2 pages, case 2 never occurs, and with 1 page every
		// position maps to case 0.
		switch (position % pageViews.size()) {
		case 0:
			binding.mImgLeft.setBackgroundResource(R.drawable.page_dot_selected);
			binding.mImgCenter.setBackgroundResource(R.drawable.page_dot_normal);
			binding.mImgRight.setBackgroundResource(R.drawable.page_dot_normal);
			break;
		case 1:
			binding.mImgLeft.setBackgroundResource(R.drawable.page_dot_normal);
			binding.mImgCenter.setBackgroundResource(R.drawable.page_dot_selected);
			binding.mImgRight.setBackgroundResource(R.drawable.page_dot_normal);
			break;
		case 2:
			binding.mImgLeft.setBackgroundResource(R.drawable.page_dot_normal);
			binding.mImgCenter.setBackgroundResource(R.drawable.page_dot_normal);
			binding.mImgRight.setBackgroundResource(R.drawable.page_dot_selected);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void bindListeners() {
		// Positions match the order built in buildMyItems: 0 immediate recharge, 1 recharge
		// records, 2 consumption records, 3 balance proposal.
		titleView.setText(getResources().getString(R.string.string_a0));
		binding.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = null;
				switch (position) {
				case 0:
					intent = new Intent(activity5,
							ImmediateRechargeActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(activity5, RechargeRecordActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(activity5,
							ConsumptionRecordActivity.class);
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(activity5, BalanceProposedActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
		// Drives the indicator dots and handler messages as the user swipes.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	public void setupViews() {
		myListItems = new ArrayList<HomeMyListItem>();
		listAdapter = new HomeMyListAdapter(activity5, myListItems, R.layout.layout_41);
		binding.listView.setAdapter(listAdapter);
		buildMyItems();
		loadAdvertisements();
	}

	/**
	 * An idle scroll state queues message 1 after 3000 ms, dragging sends message 2 at once, and a
	 * newly selected page updates the dots and then sends message 4.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				// 延时发送消息
				handler.sendEmptyMessageDelayed(1, 3000);
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				handler.sendEmptyMessage(2);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			updateIndicator(arg0);
			// what is 4, and arg1 carries the selected adapter position.
			handler.sendMessage(Message.obtain(handler, 4, arg0, 0));
		}
	}

	@Override
	public void isErrorSuccess(Object result) {
	}

	@Override
	public void isNetSuccess(Object result) {
		// Only netState 1 is handled, and in that case the result must be a CouponRsp.
		if (result != null) {
			switch (netState) {
			case 1:
				CouponRsp body = (CouponRsp) result;
				if (body.getBody().getAdvLists() != null) {
					List<CouponObject> lists = body.getBody().getAdvLists()
							.getData();
					List<AdvSort> sorts = UserManager.getAdvSorts(
							getActivity(), "XIYIJI_RECHARGE_SORT");
					List<AdvSort> saveSort = new ArrayList<AdvSort>();
					// Each coupon plan gets a sort entry with its plan id and priority, and show
					// is false unless a stored entry with the same detailsId supplies it. For
					// example, a stored entry for plan 7 with show true keeps plan 7 shown, while
					// a new plan 9 starts hidden.
					for (CouponObject list : lists) {
						AdvSort sort = new AdvSort();
						sort.setDetailsId(list.getPlanId());
						sort.setPriority(list.getCouponPlan().getPriority());
						sort.setShow(false);
						for (AdvSort advSort : sorts) {
							if (list.getPlanId() == advSort.getDetailsId()) {
								sort.setShow(advSort.isShow());
							}
						}
						saveSort.add(sort);
					}
					// Sort entries and the coupon list are written under the
					// "XIYIJI_RECHARGE_SORT" and "XIYIJI_RECHARGE" keys, the same sort key read
					// above.
					UserManager
							.saveAdvSorts(getActivity(),
									"XIYIJI_RECHARGE_SORT", saveSort);
					UserManager.saveAdvertisements(getActivity(),
							"XIYIJI_RECHARGE", lists);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach so activity5 is set before any view setup.
		this.activity5 = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i("RechargeFragment", "onCreateView...");
		// The inflated layout must exist before findViews reads views from its root.
		binding = (RechargeFragmentLayout) DataBindingUtil.inflate(inflater,
				R.layout.e_home_recharge, container, false);
		findViews();
		setupViews();
		bindListeners();
		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
