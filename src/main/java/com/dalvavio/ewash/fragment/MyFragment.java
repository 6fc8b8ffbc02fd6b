package com.dalvavio.ewash.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dalvavio.ewash.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.MyFragmentLayout;
import com.dalvavio.ewash.activity.user.AlbumActivity;
import com.dalvavio.ewash.activity.user.FeedbackAddActivity;
import com.dalvavio.ewash.activity.user.MessageConterActivity;
import com.dalvavio.ewash.activity.user.MyDiscountActivity;
import com.dalvavio.ewash.activity.user.MyYouHuiJuanActivity;
import com.dalvavio.ewash.activity.user.ParameterSettingActivity;
import com.dalvavio.ewash.activity.user.QuestionWebViewActivity;
import com.dalvavio.ewash.activity.user.ShareActivity;
import com.dalvavio.ewash.activity.user.UserDataActivity;
import com.dalvavio.ewash.adapter.HomeMyListItemAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.fragment.base.ZhdsFragment;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.UploadPicTaskHandler;
import com.dalvavio.ewash.utils.DensityUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.ImageUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.UniversalLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的界面
 */
@SuppressLint("ValidFragment")
public class MyFragment extends ZhdsFragment implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
	private Activity activity4;
	private UserInfo userInfo;
	private int pendingAction = 1;

	private MyFragmentLayout binding;
	private HomeMyListItemAdapter settingAdapter;
	private HomeMyListItemAdapter serviceAdapter;
	private HomeMyListItemAdapter socialAdapter;
	private List<HomeMyListItem> settingItems;
	private List<HomeMyListItem> serviceItems;
	private List<HomeMyListItem> socialItems;

	IntentFilter messageFilter;
	IntentFilter userInfoFilter;

	// ListView点击事件
	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openActivityAt(position);
		}
	};

	// 打开相应Activity
	private void openActivityAt(int position) {
		Intent intent = new Intent();
		switch (position) {
		// 意见反馈
		case 0:
			intent.setClass(activity4, FeedbackAddActivity.class);
			startActivity(intent);
			break;
		// 邀请朋友
		case 1:
			intent.setClass(activity4, ShareActivity.class);
			startActivity(intent);
			break;
		// 参数设置
		case 2:
			intent.setClass(activity4, ParameterSettingActivity.class);
			startActivity(intent);
			break;
		}

	}

	// 设置
	private List<HomeMyListItem> createSettingItems() {
		List<HomeMyListItem> list = new ArrayList<HomeMyListItem>();
		HomeMyListItem homeMyListItem = new HomeMyListItem();
		homeMyListItem.setLeftDrawable(R.drawable.drawable_e0);
		homeMyListItem.setTitle(getResources().getString(R.string.string_d2));
		list.add(homeMyListItem);
		HomeMyListItem homeMyListItem1 = new HomeMyListItem();
		if (EApplication.pageIndex > 0) {
			homeMyListItem1.setLeftDrawable(R.drawable.drawable_de);
		} else {
			homeMyListItem1.setLeftDrawable(R.drawable.drawable_dd);
		}
		homeMyListItem1.setTitle(getResources().getString(R.string.string_da));
		list.add(homeMyListItem1);
		this.settingItems.addAll(list);
		return list;
	}

	// 信息服务
	private List<HomeMyListItem> createServiceItems() {
		List<HomeMyListItem> list = new ArrayList<HomeMyListItem>();
		HomeMyListItem homeMyListItem = new HomeMyListItem();
		homeMyListItem.setLeftDrawable(R.drawable.drawable_b7);
		homeMyListItem.setTitle(getResources().getString(R.string.string_d3));
		list.add(homeMyListItem);
		HomeMyListItem homeMyListItem1 = new HomeMyListItem();
		homeMyListItem1.setLeftDrawable(R.drawable.drawable_ee);
		homeMyListItem1.setTitle(getResources().getString(R.string.string_de));
		list.add(homeMyListItem1);
		HomeMyListItem homeMyListItem2 = new HomeMyListItem();
		homeMyListItem2.setLeftDrawable(R.drawable.drawable_b7);
		homeMyListItem2.setTitle(getResources().getString(com.dalvavio.ewash.R.string.my_coupon));
		list.add(homeMyListItem2);
		this.serviceItems.addAll(list);
		return list;
	}

	// 分享/邀请
	private List<HomeMyListItem> createSocialItems() {
		List<HomeMyListItem> list = new ArrayList<HomeMyListItem>();
		HomeMyListItem homeMyListItem = new HomeMyListItem();
		HomeMyListItem homeMyListItem1 = new HomeMyListItem();
		homeMyListItem1.setLeftDrawable(R.drawable.drawable_bb);
		homeMyListItem1.setTitle(getResources().getString(R.string.string_d6));
		list.add(homeMyListItem1);
		HomeMyListItem homeMyListItem2 = new HomeMyListItem();
		String stringExtra = getResources().getString(R.string.string_d7);
		int stringExtra2 = UserManager.getUserCache(getActivity()).getInvitationNumber();
		String msg1 = String.format(stringExtra, stringExtra2);
		// 关于人数的总数
		int indexOf = msg1.indexOf(stringExtra2 + "");
		int fraction = (stringExtra2 + "").length() + indexOf;
		// 然后创建SpannableStringBuilder对象
		SpannableStringBuilder sb = new SpannableStringBuilder(msg1);
		sb.setSpan(new ForegroundColorSpan(Color.RED), indexOf, fraction, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		homeMyListItem2.setStyle(sb);
		homeMyListItem2.setRightContent(msg1);
		homeMyListItem2.setLeftDrawable(R.drawable.drawable_d5);
		homeMyListItem2.setTitle(getResources().getString(R.string.string_d9));
		list.add(homeMyListItem2);
		HomeMyListItem homeMyListItem3 = new HomeMyListItem();
		homeMyListItem3.setLeftDrawable(R.drawable.drawable_ee);
		homeMyListItem3.setTitle(getResources().getString(R.string.string_dc));
		list.add(homeMyListItem3);
		this.socialItems.addAll(list);
		return list;
	}

	// 消息接收广播
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			HomeMyListItem homeMyListItem = settingItems.get(1);
			settingItems.remove(homeMyListItem);
			if (EApplication.pageIndex > 0) {
				homeMyListItem.setLeftDrawable(R.drawable.drawable_de);
			} else {
				homeMyListItem.setLeftDrawable(R.drawable.drawable_dd);
			}
			settingItems.add(1, homeMyListItem);
			settingAdapter.notifyDataSetChanged();
		}
	};

	// 用户信息广播
	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			binding.nickNameText.setText(UserManager.getUserCache(getActivity()).getNikeName());
			binding.balanceText.setText(EUtils.formatDouble2(UserManager.getUserCache(getActivity()).getBalance()
					.doubleValue()) + "元");
			int updateMyList = intent.getIntExtra("updateMyList", 0);
			if (updateMyList == 1) {
				HomeMyListItem homeMyListItem = new HomeMyListItem();
				String stringExtra = getResources().getString(R.string.string_d7);
				Integer stringExtra2 = UserManager.getUserCache(getActivity()).getInvitationNumber();
				String msg1 = String.format(stringExtra, stringExtra2);
				// 关于人数的总数
				int indexOf = msg1.indexOf(stringExtra2 + "");
				int fraction = (stringExtra2 + "").length() + indexOf;
				// 然后创建SpannableStringBuilder对象
				SpannableStringBuilder sb = new SpannableStringBuilder(msg1);
				sb.setSpan(new ForegroundColorSpan(Color.RED), indexOf, fraction,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				homeMyListItem.setStyle(sb);
				homeMyListItem.setRightContent(msg1);
				homeMyListItem.setLeftDrawable(R.drawable.drawable_d5);
				homeMyListItem.setTitle(getResources().getString(R.string.string_d9));
				socialItems.remove(1);
				socialItems.add(1, homeMyListItem);
				socialAdapter.notifyDataSetChanged();
			}
		}
	};

	private void registerMessageReceiver() {
		messageFilter = new IntentFilter("com.message.state");
		activity4.registerReceiver(messageReceiver, messageFilter);
	}

	private void registerUserInfoReceiver() {
		userInfoFilter = new IntentFilter("com.userInfo.state");
		activity4.registerReceiver(userInfoReceiver, userInfoFilter);
	}

	/**
	 * 注册消息
	 */
	public void registerReceivers() {
		registerMessageReceiver();
		registerUserInfoReceiver();
	}

	public void showUserPhoto(String url) {
		// 从本地存取图片
		Bitmap userPhoto = UserManager.getUserPhoto(activity4);
		if (userPhoto != null) {
			binding.photoImage.setImageBitmap(userPhoto);
		} else {
			// 从网上获取图片
			if (EUtils.checkNull(url)) {
				StringBuffer urlBuffer = new StringBuffer("http://service.example/ewash");
				urlBuffer.append("/servlet/ReadFileServlet?modularName=user");
				urlBuffer.append("&fileName=").append(url);
				url = urlBuffer.toString();
				DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
				binding.photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(url, binding.photoImage, options);
			}
		}
	}

	/**
	 * 设置监听
	 */
	@SuppressLint("NewApi")
	public void setListeners() {
		binding.photoImage.setOnClickListener(this);
		// 用户点击跳转事件
		binding.settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到用户数据界面
				if (position == 0) {
					Intent intent = new Intent(activity4, UserDataActivity.class);
					startActivity(intent);
				}
				// 跳转到消息中心
				else if (position == 1) {
					Intent intent = new Intent(activity4, MessageConterActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
		});
		binding.settingList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		binding.socialList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		binding.serviceList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		binding.serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(activity4, MyDiscountActivity.class);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(activity4, QuestionWebViewActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					startActivity(new Intent(activity4, MyYouHuiJuanActivity.class));
				}
			}
		});
		binding.socialList.setOnItemClickListener(menuItemClickListener);
		binding.headerLayout.setOnClickListener(this);
	}

	/**
	 * 初始数据
	 */
	public void initData() {
		this.userInfo = UserManager.getUserCache(getActivity());
		this.socialItems = new ArrayList<HomeMyListItem>();
		socialAdapter = new HomeMyListItemAdapter(activity4, socialItems, R.layout.layout_3c);
		binding.socialList.setAdapter(socialAdapter);
		this.settingItems = new ArrayList<HomeMyListItem>();
		this.settingAdapter = new HomeMyListItemAdapter(activity4, settingItems, R.layout.layout_3c);
		binding.settingList.setAdapter(settingAdapter);
		this.serviceItems = new ArrayList<HomeMyListItem>();
		serviceAdapter = new HomeMyListItemAdapter(activity4, serviceItems, R.layout.layout_3c);
		binding.serviceList.setAdapter(serviceAdapter);
		// 创建设置条目
		createSettingItems();
		// 创建我的服务条目
		createServiceItems();
		// 创建社交条目
		createSocialItems();
		if (UserManager.getUserCache(getActivity()) != null) {
			if (UserManager.getUserName(getActivity()) != null && !UserManager.getUserName(getActivity()).equals("")) {
				binding.userNameText.setText(UserManager.getUserName(EApplication.appContext));
				StringBuffer userName = new StringBuffer();
				if (EUtils.checkNull(UserManager.getUserName(EApplication.appContext))) {
					userName.append(UserManager.getUserName(EApplication.appContext).substring(0, 3));
					userName.append("****").append(
							UserManager.getUserName(EApplication.appContext).substring(7,
									UserManager.getUserName(EApplication.appContext).length()));
					binding.userNameText.setText(userName.toString());
					userName.setLength(0);
				}
				binding.nickNameText.setText(userInfo.getNikeName());// 昵称
				binding.balanceText.setText(EUtils.locationFormat2(userInfo.getBalance().doubleValue(), 2) + "元");// 钱
				showUserPhoto(UserManager.getUserCache(getActivity()).getPhotoUrl()); // 头像
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity4 = activity;
		super.onAttach(activity);
	}

	/**
	 * 创建View，初始化数据、设置监听 1、initData(初始化数据) 2、setListeners(设置监听)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.i("MyFragment", "onCreateView...");
		binding = DataBindingUtil.inflate(inflater, R.layout.my_fragment, container, false);
		// 注册消息
		registerReceivers();
		initData();
		setListeners();
		return binding.getRoot();
	}

	/**
	 * 注销广播
	 */
	@Override
	public void onDestroy() {
		activity4.unregisterReceiver(messageReceiver);
		activity4.unregisterReceiver(userInfoReceiver);
		super.onDestroy();
	}

	/**
	 * 请求成功
	 */
	@Override
	public void isNetSuccess(Object obj) {
		if (obj != null) {
			if (pendingAction == 1) {
				String url = (String) obj;
				UserInfo userCache = UserManager.getUserCache(activity4);
				userCache.setPhotoUrl(url);
				// 保存到本地
				UserManager.saveUserCache(activity4, userCache);
				showUserPhoto(url);
			}
		}
	}

	/**
	 * 返回失败
	 */
	@Override
	public void isErrorSuccess(Object obj) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				String path = data.getStringExtra("USER_PHOTO");
				// 截取
				if (EUtils.checkNull(path)) {
					Uri uri = Uri.fromFile(new File(path));
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					// 截图框属性
					intent.putExtra("crop", "true");// 发送一个意图给系统的裁切图片的程序
					intent.putExtra("aspectX", 1);// 截图框的宽高比
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 200);// 输出宽度
					intent.putExtra("outputY", 200);// 输出高度
					intent.putExtra("return-data", true);// 返回的数据
					startActivityForResult(intent, 2);
				}
				break;

			// 裁剪完毕后返回的数据
			case 2:
				pendingAction = 1;
				try {
					// 获取返回的数据，创建一个bitmap
					Bundle extras = data.getExtras();
					Bitmap bitmap = extras.getParcelable("data");
					if (bitmap != null) {
						// 获取屏幕宽
						float sWidth = DensityUtils.matrixWidthPx(activity4) / 389f;
						// 获取屏幕高
						float sHeight = DensityUtils.matrixHeightPx(activity4) / 636f;
						// 创建压缩图片
						Matrix matrix = new Matrix();
						matrix.postScale(sWidth, sHeight);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						// 存入本地
						UserManager.saveUserPhoto(activity4, bitmap);
						Map<String, Object> params = new HashMap<String, Object>();
						// 将图片转换成base64
						String imageToBase64 = ImageUtils.imageToBase64(bitmap);
						params.put("IMAGE", imageToBase64);
						StringBuffer urlBuffer = new StringBuffer(UUID.randomUUID().toString());
						urlBuffer.append(".jpg");
						String url = urlBuffer.toString();
						params.put("USER_PHOTO", url);
						// 获取用户详细表的userDatailsId
						params.put("USER_DETAILS_ID", UserManager.getUserCache(getActivity()).getUserDetailsId());
						params.put("TYPE", 1);
						Reqhead reqhead = new Reqhead(15);
						Map<String, Object> requestParams = new HashMap<String, Object>();
						requestParams.put("body", params);
						requestParams.put("reqhead", reqhead);
						String jsonParams = GsonUtils.objectToJson(requestParams);
						UploadPicTaskHandler taskHandler = new UploadPicTaskHandler(activity4);
						taskHandler.setMethod("post");
						taskHandler.setJsonParams(jsonParams);
						taskHandler.setUrl("https://service.example/ewash/sysetting/ssoController/sso");
						taskHandler.setListener(this);
						sendRequest(1, getResources().getString(R.string.string_152), taskHandler);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 启动相册
		case R.id.head_bike:
			Intent intent = new Intent(activity4, AlbumActivity.class);
			startActivityForResult(intent, 1);
			break;
		}

	}

}
