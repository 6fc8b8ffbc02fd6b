/*
 * Home screen that shows the user's remaining time with an avatar, any current pop-up
 * advertisements, and a pager with one page per washer the user is running. onCreateView runs
 * initViews (ad dialogs, view lookup, pager setup, receiver registration), initData (format
 * strings, managers, remaining time, washer pages) and initListeners, then opens the wash
 * mainboard screen if setWashData supplied data earlier. loadWasherViews builds the pages and
 * gives each its own Timer, which every 20 seconds posts to a Handler that redraws that page's
 * countdown ring. The timers list is cancelled on each rebuild and in onDestroy, and the receiver
 * registered in initViews is unregistered there. currentPage and pageCount are shared by swipes
 * and the arrow buttons to decide which arrows are shown.
 */
package com.dalvavio.ewash.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.HomeFragmentLayout;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.advertisement.AdvertisementWebViewActivity;
import com.dalvavio.ewash.activity.capture.CaptureWasherActivity;
import com.dalvavio.ewash.activity.capture.CaptureWasherNewActivity;
import com.dalvavio.ewash.activity.wash.WashTypeMainboardActivity;
import com.dalvavio.ewash.adapter.FixedPagerAdapter;
import com.dalvavio.ewash.bean.Advertisement;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.fragment.base.ZhdsFragment;
import com.dalvavio.ewash.manager.HomeWashManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.WasherDetailManager;
import com.dalvavio.ewash.manager.WasherManager;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.DensityUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.FixedSpeedScroller;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.UniversalLoaderUtils;
import com.dalvavio.ewash.view.CircleView;
import com.dalvavio.ewash.view.TranslucentStatusView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页Fragment
 */
@SuppressLint("NewApi")
public class HomeFragment extends ZhdsFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/** 页面布局 */
	private HomeFragmentLayout layout;
	/**
	 * Shown instead of the pager when there are no washer pages or no logged-in user.
	 */
	private LinearLayout emptyLayout;
	/** activity */
	private Activity activity3;
	/** 适配器 */
	private FixedPagerAdapter pagerAdapter;
	/** pageViews */
	private List<View> pageViews;
	/** callButton */
	private Button callButton;
	/** 标题 */
	private TextView titleView;
	/** 左侧箭头 */
	private ImageView prevArrow;
	/** 右侧箭头 */
	private ImageView nextArrow;
	/** 扫一扫 */
	private Button scanButton;
	/** 洗衣 */
	private Button washButton;
	/** 界面上的时间文字显示 */
	private TextView timeText;
	/** viewPager帮助类 */
	private FixedSpeedScroller pagerHelper;
	/** 倒计时格式化字符串 */
	private String timeFormat;
	/** 分钟格式化字符串 */
	private String minuteFormat;
	/** 洗衣机详情控制类 */
	private HomeWashManager washerDetailManager;
	/** 洗衣机详情 */
	private WasherDetailManager detailStore;
	/** 洗衣机store */
	private WasherManager washerStore;
	/** IntentFilter */
	IntentFilter stateFilter;
	/** 当前页面index */
	private int currentPage = 0;
	/**
	 * Number of washer pages, set by loadWasherViews and read by updateArrows.
	 */
	int pageCount = 0;
	/** 洗衣类型 */
	private int washType = 0;
	/** 洗衣价格 */
	private WasherPay washerPay;
	/**
	 * Set together with washerPay through setWashData; when both are present before the view is
	 * created, onCreateView opens the mainboard screen.
	 */
	private List<WashMainboard> washMainboards;
	/** 倒计时定时器 */
	private List<Timer> timers = new ArrayList<>();

	/** 显示广告 */
	private void showAdvertisement(final Advertisement advertisement) {
		final Dialog dialog = new Dialog(getActivity(), R.style.style_17e);
		View view = View.inflate(getActivity(), R.layout.layout_1b, null);
		ImageView advertisementImageView = (ImageView) view.findViewById(R.id.advertisement_ImageView);
		ImageView advertisementCloseView = (ImageView) view.findViewById(R.id.advertisement_close_view);
		dialog.setContentView(view);
		dialog.show();
		advertisementCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		String url = advertisement.getAdvertisementImgName();
		// Only the first comma-separated file name is used; for "a.png,b.png" the image loaded is
		// "a.png".
		String[] urls = url.split(",");
		if (urls != null) {
			if (urls.length > 0) {
				url = urls[0];
			}
		}
		// The image address combines the server base, a file servlet, the advertisement module
		// name and the chosen file name.
		StringBuffer imgUrl = new StringBuffer("http://server.example/ewash");
		imgUrl.append("/servlet/ReadFileServlet").append("?modularName=advertisement").append("&fileName=")
				.append(url);
		DisplayImageOptions mOptions = UniversalLoaderUtils.optionsLoading(false);
		String imageUrl = imgUrl.toString();
		ImageLoader.getInstance().displayImage(imageUrl, advertisementImageView, mOptions);
		advertisementImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the image opens the advertisement web view with position 0 and closes
				// the dialog.
				Intent intent = new Intent(getActivity(), AdvertisementWebViewActivity.class);
				Bundle map = new Bundle();
				map.putSerializable("advertisement", advertisement);
				map.putInt("current", 0);
				intent.putExtras(map);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/** 打开进入洗衣主版事务 */
	private void openWashTypeMainboard() {
		Bundle map = new Bundle();
		map.putSerializable("washerPay", washerPay);
		// The cast requires the stored list to be a Serializable implementation, such as
		// ArrayList; otherwise it throws ClassCastException.
		map.putSerializable("washMainboards", (Serializable) washMainboards);
		Intent intent = new Intent(getActivity(), WashTypeMainboardActivity.class);
		intent.putExtras(map);
		startActivity(intent);
	}

	/** 注册广播 */
	private void registerStateReceiver() {
		// Listens for the "com.fairy.state" action; the matching unregister is in onDestroy, using
		// the same activity.
		stateFilter = new IntentFilter("com.fairy.state");
		activity3.registerReceiver(stateReceiver, stateFilter);
	}

	/** 显示广告 */
	@TargetApi(21)
	private void showAdvertisements() {
		// 查询广告
		List<Advertisement> advertisements = UserManager.getAdvertisements(getActivity());
		// Only advertisements with type code 2 that DateUtils.compareTime accepts for their show
		// window are displayed. Each match opens its own dialog, so several can stack.
		if (advertisements != null) {
			for (final Advertisement advertisement : advertisements) {
				// 首页型、时期内广告
				if ((advertisement.getAdvertisementTypeCode() == 2)
						&& DateUtils.compareTime(advertisement.getAdvertisementShowStartTime(),
								advertisement.getAdvertisementShowEndTime())) {
					showAdvertisement(advertisement);
				}
			}
		}
	}

	/** 初始化控件 */
	public void initViews() {
		showAdvertisements();
		washButton = (Button) layout.getRoot().findViewById(R.id.wash_button);
		callButton = (Button) layout.getRoot().findViewById(R.id.phone_button);
		emptyLayout = layout.emptyLayout;
		timeText = layout.timeText;
		prevArrow = (ImageView) layout.getRoot().findViewById(R.id.prev_arrow);
		nextArrow = (ImageView) layout.getRoot().findViewById(R.id.next_arrow);
		titleView = (TextView) layout.getRoot().findViewById(R.id.title);
		scanButton = (Button) layout.getRoot().findViewById(R.id.wash_button);
		// 获取屏幕宽和高
		int x = DensityUtils.matrixWidthPx(activity3);
		int y = DensityUtils.matrixHeightPx(activity3);
		RelativeLayout.LayoutParams layousParams = new RelativeLayout.LayoutParams(x, y);
		layousParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layousParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// 设置viewpager参数，能看到左右页面
		layout.viewPager.setOffscreenPageLimit(3);
		layout.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dimen_6f));
		// 注册广播
		registerStateReceiver();
	}

	/**
	 * ViewPager滚动事件
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * ViewPager滚动事件
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 设置洗衣数据
	 */
	public void setWashData(WasherPay pay, List<WashMainboard> mainboards) {
		washerPay = pay;
		washMainboards = mainboards;
	}

	/**
	 * 更新倒计时
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateCountdown(WasherDetail washerDetail, CircleView circleView, TextView timeText) {
		// Both the local end time and the expected working time must be present; otherwise the
		// ring is reset to zero.
		if (washerDetail.getLocalEndTime() != null && !"".equals(washerDetail.getLocalEndTime())
				&& washerDetail.getExpectedWorkingTime() != null
				&& !"".equals(washerDetail.getExpectedWorkingTime())) {
			// 获取当前时间
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String localEndTime = washerDetail.getLocalEndTime();
			String currentTime = DateUtils.getCurrentTime();
			try {
				Date date1 = format.parse(localEndTime);
				Date date2 = format.parse(currentTime);
				// Whole minutes left, truncated; for example, an end at 10:30:00 and a current
				// time of 10:05:30 give 24.5 minutes, shown as 24.
				long difference = (date1.getTime() - date2.getTime()) / 60000;
				// 剩余分钟数
				int time = (int) difference;
				// Shows at least 1 minute once the end time has been reached or passed.
				timeText.setText(String.format(minuteFormat, time <= 0 ? 1 : time));
				// 预计总时间
				int totalTime = washerDetail.getExpectedWorkingTime();
				// 按已用时间占预计总时间的比例换算为30格进度
				int currentCounts = (totalTime - time) * 30 / totalTime;
				// Example: a total of 40 and 24 minutes left give (40 - 24) * 30 / 40 = 12. A
				// result of 0 is raised to 1 and anything from 30 up is held at 29, so a running
				// wash never shows an empty or full ring.
				if (currentCounts < 30) {
					currentCounts = currentCounts == 0 ? 1 : currentCounts;
					circleView.setCurrentCounts(currentCounts);
				} else {
					circleView.setCurrentCounts(29);
				}
			} catch (Exception e) {
				LogUtils.e("HomeFragment", e.getMessage());
			}
		} else {
			// 设置圆形进度为零
			circleView.setCurrentCounts(0);
		}

	}

	/** 初始化监听器 */
	public void initListeners() {
		scanButton.setOnClickListener(this);
		prevArrow.setOnClickListener(this);
		nextArrow.setOnClickListener(this);
		callButton.setOnClickListener(this);
		layout.viewPager.setOnPageChangeListener(this);
		washButton.setOnClickListener(this);
		layout.uploadButton.setOnClickListener(this);
	}

	/**
	 * ViewPager滚动事件
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Swipes update currentPage so the arrow buttons step from the page actually visible.
		currentPage = arg0;
		updateArrows();
	}

	/** 初始化数据 */
	public void initData() {
		timeFormat = getResources().getString(R.string.string_83);
		minuteFormat = getResources().getString(R.string.string_3d);
		washerDetailManager = new HomeWashManager(activity3);
		detailStore = new WasherDetailManager(activity3);
		washerStore = new WasherManager(activity3);
		// Remaining time is shown only when the cached user has a times value, and washer pages
		// load only when a non-empty user name is stored.
		if (UserManager.getUserCache(getActivity()) != null) {
			//获取用户剩余时间
			if ((UserManager.getUserCache(getActivity()).getTimes() != null)
					&& (!UserManager.getUserCache(getActivity()).getTimes().equals(""))) {
				showRemainingTime();
			}
			// 是否登录
			if ((UserManager.getUserName(getActivity()) != null) && !"".equals(UserManager.getUserName(getActivity()))) {
				// 加载洗衣机视图
				loadWasherViews();
			}
		}
		// The scroller is bound after loadWasherViews has set the pager adapter.
		pagerHelper = new FixedSpeedScroller(activity3);
		pagerHelper.bindToViewPager(layout.viewPager);
	}

	/** 刷新界面上的洗衣机视图 */
	public void refreshWashers() {
		if (UserManager.getUserCache(getActivity()) != null) {
			if (!UserManager.getUserCache(getActivity()).equals("")) {
				// 加载洗衣机视图
				loadWasherViews();
			}
		}
	}

	/**
	 * 更新箭头显示
	 */
	public void updateArrows() {
		// Example with pageCount 3: page 0 shows only the next arrow, page 2 only the previous
		// arrow, and page 1 both.
		if (currentPage == 0) {
			prevArrow.setVisibility(View.GONE);
			nextArrow.setVisibility(View.VISIBLE);
		} else if (currentPage == (pageCount - 1)) {
			prevArrow.setVisibility(View.VISIBLE);
			nextArrow.setVisibility(View.GONE);
		} else if (currentPage < (pageCount - 1)) {
			prevArrow.setVisibility(View.VISIBLE);
			nextArrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示剩余时间
	 */
	public void showRemainingTime() {
		// 取出剩余时间
		final String remainingTime = DateUtils
				.formatStrToDayOrHous(UserManager.getUserCache(getActivity()).getTimes() + UserManager.getHour(getActivity()));
		// 剩余时间显示
		timeText.setText(String.format(timeFormat, remainingTime));
		// 设置头像
		int result = 0;
		// The avatar depends on the eSpirit flag and on times / 24. For example, times 50 gives 2
		// and selects the second image of that set; quotients 0 and 1 share the first image, and 5
		// or more use the last.
		if (UserManager.getUserCache(getActivity()).geteSpirit() == 1) {
			switch (UserManager.getUserCache(getActivity()).getTimes() / 24) {
			case 0:
			case 1:
				result = R.drawable.drawable_a5;
				break;
			case 2:
				result = R.drawable.drawable_a7;
				break;
			case 3:
				result = R.drawable.drawable_a6;
				break;
			case 4:
				result = R.drawable.drawable_a4;
				break;
			default:
				result = R.drawable.drawable_a3;
				break;
			}
		} else {
			switch (UserManager.getUserCache(getActivity()).getTimes() / 24) {
			case 0:
			case 1:
				result = R.drawable.drawable_a0;
				break;
			case 2:
				result = R.drawable.drawable_a2;
				break;
			case 3:
				result = R.drawable.drawable_a1;
				break;
			case 4:
				result = R.drawable.drawable_9f;
				break;
			default:
				result = R.drawable.drawable_9e;
				break;
			}
		}
		Resources res = getResources();
		// 获取图片对应的id
		Drawable drawable = res.getDrawable(result);
		layout.avatarImage.setImageDrawable(drawable);
	}

	/** 加载洗衣机显示视图 */
	@SuppressLint("HandlerLeak")
	public void loadWasherViews() {
		try {
			// Old timers are stopped first so a reload leaves no countdown posting to discarded
			// pages.
			cancelTimers();
			pageViews = new ArrayList<>();
			final List<WasherDetail> washerDetails = washerDetailManager.queryAllWashers();
			if ((washerDetails != null) && (washerDetails.size() > 0)) {
				pageCount = washerDetails.size();
			} else {
				pageCount = 0;
			}
			if (pageCount > 1) {
				prevArrow.setVisibility(View.GONE);
				nextArrow.setVisibility(View.VISIBLE);
			} else {
				prevArrow.setVisibility(View.GONE);
				nextArrow.setVisibility(View.GONE);
			}
			for (final WasherDetail washerDetail : washerDetails) {
				View v = LayoutInflater.from(activity3).inflate(R.layout.layout_34, null);
				TextView titleView = (TextView) v.findViewById(R.id.id_d3);
				titleView.setText(String.format(getString(R.string.string_105), washerDetail.getWashMainboardName()));
				// 计算大小
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// 比列
				float elastic = (float) UserManager.getSharedScreenHeight(getActivity()) / 1280.0f;
				// 容器的大小
				int currentLen = (int) (400.0f * elastic);
				// 圆形进度动画
				final CircleView circleView = (CircleView) v.findViewById(R.id.circle_bar);
				// 显示的背景
				final ImageView bgImageView = (ImageView) v.findViewById(R.id.bg_image_view);
				// 设置属性
				RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(currentLen, currentLen);
				circleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				bgImageView.setLayoutParams(circleParams);
				// 洗衣机
				ImageView washImage = (ImageView) v.findViewById(R.id.wash_image_view);
				// 设置宽度和高度
				RelativeLayout.LayoutParams washParams = new RelativeLayout.LayoutParams((int) (510.0f * elastic),
						(int) (660.0f * elastic));
				// 设置顶部Margin，用于布局自调节
				int topMargin = (int) (70.0f * elastic);
				washParams.topMargin = topMargin;
				washParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				washParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				// 设置属性
				washImage.setLayoutParams(washParams);
				// MAC地址
				TextView macText = (TextView) v.findViewById(R.id.mac_text);
				macText.setText(washerDetail.getMacAddress());
				// 洗衣区域
				TextView locationText = (TextView) v.findViewById(R.id.location_text);
				locationText.setText(washerDetail.getWashAreaName());
				// 倒计时显示
				final TextView timeText = (TextView) v.findViewById(R.id.time);
				// 处理倒计时
				final Handler handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// Message 0 carries a washer identify in obj and completes a finished
						// wash; message 1 redraws this page's countdown.
						switch (msg.what) {
						case 0:
							String identify = (String) msg.obj;
							// 处理洗完归还事务
							WasherDetail localWasherDetail = detailStore.getWasherDetail(identify);
							// When the manager still holds this washer, the user's times is reset
							// to 0, the system time is saved, the record is deleted and
							// "com.wash.state" is broadcast.
							if (washerDetailManager.getWasherCount(identify) > 0) {
								UserManager.getUserCache(getActivity()).setTimes(0);
								UserManager.saveSysTime(getActivity());
								// 删除
								washerDetailManager.deleteWasher(identify);
								Intent intent = new Intent();
								intent.setAction("com.wash.state");
								activity3.sendBroadcast(intent);
							}
							// 如果状态不为零，请求更新
							if ((localWasherDetail.getWasherStatus() != null)
									&& (localWasherDetail.getWasherStatus() != 0)) {
								localWasherDetail.setWasherStatus(0);
								localWasherDetail.setIdentify(UserManager.getUserName(getActivity()));
								// 更新
								detailStore.updateWasherDetail(localWasherDetail);
								if (EUtils.checkNull(localWasherDetail.getWashAreaId())
										&& EUtils.checkNull(localWasherDetail.getFloors())) {
									Washer localWasher = washerStore.getWasher(localWasherDetail.getWashAreaId(),
											localWasherDetail.getFloors());
									if (localWasher != null) {
										int notCount = EUtils.getInteger(localWasher.getNotWorkingCount());
										int workCount = EUtils.getInteger(localWasher.getWorkCount());
										workCount = workCount - 1;
										notCount = notCount + 1;
										// Both counts are clamped at zero; for example, 1 working
										// and 3 idle become 0 and 4.
										notCount = notCount >= 0 ? notCount : 0;
										workCount = workCount >= 0 ? workCount : 0;
										localWasher.setNotWorkingCount(notCount);
										localWasher.setWorkCount(workCount);
										// 处理洗衣机列表
										washerStore.updateWasher(localWasher);
										// 刷新洗衣机列表界面
										Intent intent1 = new Intent();
										intent1.setAction("com.washList.state");
										activity3.sendBroadcast(intent1);
										// 刷新洗衣机详情界面
										Bundle bundle = new Bundle();
										bundle.putSerializable("washerDetail", localWasherDetail);
										Intent stateIntent = new Intent();
										stateIntent.putExtras(bundle);
										stateIntent.setAction("com.washDetail.state");
										activity3.sendBroadcast(stateIntent);
									}
								}
							}
							break;
						case 1:
							updateCountdown(washerDetail, circleView, timeText);
							break;
						}
					};
				};
				// One timer per page, kept in timers so cancelTimers can stop it.
				final Timer timer = new Timer();
				timers.add(timer);
				// 每20秒刷新一次倒计时
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
						if (circleView.getCurrentCounts() >= 28) {
							if (timer != null) {
								timer.cancel();
							}
						}
					}
				}, 0, 20 * 1000);
				// 播放洗衣机动画
				ImageView imageview = (ImageView) v.findViewById(R.id.animation_image_view);
				// The cast below needs the background resource to be an AnimationDrawable.
				imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_4e));
				((AnimationDrawable) imageview.getBackground()).start();
				pageViews.add(v);
			}
			// 设置标题
			titleView.setText(getResources().getString(R.string.string_47));
			pagerAdapter = new FixedPagerAdapter(activity3, pageViews);
			layout.viewPager.setAdapter(pagerAdapter);
			// 设置index为当前页
			layout.viewPager.setCurrentItem(currentPage);
			// 设置空布局显示
			if ((washerDetails != null) && (washerDetails.size() > 0)
					&& (UserManager.getUserName(getActivity()) != null && !"".equals(UserManager.getUserName(getActivity())))) {
				washButton.setText(getResources().getString(R.string.string_163));
				washType = 1;
				// 显示viewPager
				layout.pagerLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				washButton.setVisibility(View.VISIBLE);
			} else {
				washType = 2;
				washButton.setText(getResources().getString(R.string.string_162));
				washButton.setVisibility(View.GONE);
				// 隐藏viewPager
				layout.pagerLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogUtils.e("HomeFragment", e.getMessage());
		}
	}

	/** 取消倒计时定时器 */
	private void cancelTimers() {
		for (Timer t : timers) {
			t.cancel();
		}
		timers.clear();
	}

	@Override
	public void onAttach(Activity activity) {
		// The activity is kept before super because initViews and initData use it for the
		// receiver, managers and inflater.
		activity3 = activity;
		super.onAttach(activity3);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.prev_arrow:
			// The arrows move currentPage by one and then scroll the pager; onPageSelected then
			// receives the same index.
			currentPage--;
			updateArrows();
			layout.viewPager.setCurrentItem(currentPage);
			break;
		case R.id.next_arrow:
			currentPage++;
			updateArrows();
			layout.viewPager.setCurrentItem(currentPage);
			break;
		case R.id.uploadButton:
			intent = new Intent(activity3, CaptureWasherNewActivity.class);
			intent.putExtra("WASH_TYPE", 1);
			startActivity(intent);
			break;
		case R.id.phone_button:
			// 查询联系方式
			BusinessType businessType = UserManager.getBusinessType(getActivity());
			String callPhone = businessType.getMerchantPhone();
			// A call is placed only for an 11-character number that checkNull accepts, and only
			// when the call-permission check passes.
			if (EUtils.checkNull(callPhone) && callPhone.length() == 11) {
				// 调用系统界面拨打电话
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessType.getMerchantPhone()));
				// 检测拨打电话权限
				if (PermissionUtils.verifyCallPhonePermission(getActivity())) {
					startActivity(intent2);
				}
			}
			break;
		case R.id.wash_button:
			intent = new Intent(activity3, CaptureWasherActivity.class);
			// If loadWasherViews has not set washType, it is still 0 and no WASH_TYPE extra is
			// added.
			if (washType == 1) {
				intent.putExtra("WASH_TYPE", 1);
			} else if (washType == 2) {
				intent.putExtra("WASH_TYPE", 2);
			}
			startActivity(intent);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.i("HomeFragment", "onCreateView...");
		// 设置状态栏背景色
		TranslucentStatusView.setWindowStatusBarColor(activity3, R.color.color_27);
		// 页面初始化
		layout = DataBindingUtil.inflate(inflater, R.layout.home_fragment, container, false);
		// 初始化控件
		initViews();
		// 初始化数据
		initData();
		// 初始化监听器
		initListeners();
		// 打开启动页是否在洗衣事务
		if ((washerPay != null) && (washMainboards != null) && (washMainboards.size() > 0)) {
			openWashTypeMainboard();
		}
		return layout.getRoot();
	}

	/** 状态广播接收 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each "com.fairy.state" broadcast re-reads the cached user and redraws the remaining
			// time and avatar.
			showRemainingTime();
		};
	};

	@Override
	public void onDestroy() {
		// Unregisters the receiver added in initViews and stops every countdown timer before the
		// fragment is destroyed.
		activity3.unregisterReceiver(stateReceiver);
		cancelTimers();
		super.onDestroy();
	}

}
