package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.user.AlbumActivity;
import com.dalvavio.ewash.activity.user.FeedbackAddActivity;
import com.dalvavio.ewash.activity.user.InviteFriendsActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.user.MessageConterActivity;
import com.dalvavio.ewash.activity.user.MyDiscountActivity;
import com.dalvavio.ewash.activity.user.UserDataActivity;
import com.dalvavio.ewash.adapter.HomeMyListAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikeInfo;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.bean.MessageInfo;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.BikeMainBinding;
import com.dalvavio.ewash.fragment.BikeMainFragment;
import com.dalvavio.ewash.manager.MessageInfoManager;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.HttpAsyncTaskManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.UploadPicTaskHandler;
import com.dalvavio.ewash.service.NotificationHelper;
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

public class BikeMainActivity extends FragmentActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private BikeMainBinding binding;
	private BikeMainFragment fragment;
	private FragmentManager fragmentManager;
	private LinearLayout drawerView;
	private DrawerLayout drawerLayout;
	
	private List<HomeMyListItem> myListItems;
	private HomeMyListAdapter myListAdapter;
	
	private HttpAsyncTaskManager httpTaskManager = null;
	private Object lock = new Object();
	private int requestType;
	private NotificationHelper messageService;
	private MessageInfoManager messageStore;
	private ClearDataManager sessionManager;
	private EApplication application;
	
	private BikeInfo bikeInfo;
	
	public BikeMainActivity() {
		requestType = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		binding = DataBindingUtil.setContentView(this, R.layout.bike_main);
		bikeInfo = (BikeInfo) getIntent().getSerializableExtra("bikeInfo");
		initData();
		initViews();
		initListeners();
		registerUserInfoReceiver();
		application = (EApplication) getApplicationContext();
		application.addActivity(getClass().getName(), this);
	}
	
	public void initViews(){
		drawerView = (LinearLayout)findViewById(R.id.bike_main_drawer);
		drawerLayout = (DrawerLayout)findViewById(R.id.bike_main_drawer_layout);
	}
	
	public void initListeners(){
		fragment.setOperationListener(new BikeMainFragment.OperationListener() {
			@Override
			public void onOperation() {
				drawerLayout.openDrawer(drawerView);
			}
		});
		binding.avatarImage.setOnClickListener(this);
		binding.menuList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		binding.menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position == 0){
					Intent intent1 = new Intent(BikeMainActivity.this,UserDataActivity.class);
					startActivity(intent1);
				}else if(position == 1){
					Intent intent2 = new Intent(BikeMainActivity.this,MessageConterActivity.class);
					intent2.putExtra("type", 2);
					startActivity(intent2);
				}else if(position == 2){
					Intent intent3 = new Intent(BikeMainActivity.this,MyDiscountActivity.class);
					startActivity(intent3);
				}else if(position == 3){
					Intent intent4 = new Intent(BikeMainActivity.this,BikeMyRechargeActivity.class);
					startActivity(intent4);
				}else if(position == 4){
					Intent intent5 = new Intent(BikeMainActivity.this,BikeRecordActivity.class);
					startActivity(intent5);
				}else if(position == 5){
					Intent intent6 = new Intent(BikeMainActivity.this,FeedbackAddActivity.class);
					startActivity(intent6);
				}else if(position == 6){
					Intent intent7 = new Intent(BikeMainActivity.this,InviteFriendsActivity.class);
					startActivity(intent7);
				}else if(position == 7){
					Intent intent8 = new Intent(BikeMainActivity.this,BikeSettingActivity.class);
					startActivity(intent8);
				}
			}
		});
	}

	public void initData(){
		messageService = new NotificationHelper(this);
		messageStore = new MessageInfoManager(this);
		sessionManager = new ClearDataManager(this);
		registerMessageReceiver();
		registerMessageStateReceiver();
		// count of unread bike messages for the current user
		String condition = "businessType = " + 2 + " and identify = " + UserManager.getUserName(BikeMainActivity.this) + " and status=1 and isRead = 0";
		EApplication.loadState = messageStore.countMessages(condition);
		
		fragment = new BikeMainFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().add(R.id.bike_main_content, fragment).commit();
		
		if (bikeInfo!=null) {
			fragment.setPendingBike(true, bikeInfo);
		}
		
		myListItems = new ArrayList<HomeMyListItem>();
		myListAdapter = new HomeMyListAdapter(this, myListItems, R.layout.home_custom_list_item);
		binding.menuList.setAdapter(myListAdapter);
		createMyListItems();
		
		if(UserManager.getUserCache(this) != null){
    		if(UserManager.getUserName(this) != null && !UserManager.getUserName(this).equals("")){
    			binding.statusText.setText(UserManager.getUserName(EApplication.appContext));
    			StringBuffer phoneNumber = new StringBuffer();
    			if(EUtils.checkNull(UserManager.getUserName(EApplication.appContext))) {
    				// mask the middle digits of the phone number
    				String mobileNO = UserManager.getUserName(EApplication.appContext);
    				phoneNumber.append(mobileNO.substring(0, 3)).append("****").append(mobileNO.substring(7, mobileNO.length()));
    				binding.statusText.setText(phoneNumber.toString());
    			}
    			phoneNumber.setLength(0);
        		binding.nameText.setText(UserManager.getUserCache(this).getNikeName());
        		binding.menuText.setText(EUtils.formatDouble2(UserManager.getUserCache(this).getZiXingCheAmount()) + "元");
        		loadUserPhoto(UserManager.getUserCache(this).getPhotoUrl());
    		}
    	}
	}
	
	private List<HomeMyListItem> createMyListItems(){
		List<HomeMyListItem> items = new ArrayList<HomeMyListItem>();
		HomeMyListItem item = new HomeMyListItem();
		item.setLeftDrawable(R.drawable.material_message_empty);
		item.setTitle(this.getResources().getString(R.string.bike_me_list_item_1));
		items.add(item);
		
		HomeMyListItem item1 = new HomeMyListItem();
		if(EApplication.loadState > 0){
			item1.setLeftDrawable(R.drawable.material_msg_current);
		}else{
			item1.setLeftDrawable(R.drawable.material_msg_empty);
		}
		item1.setTitle(this.getResources().getString(R.string.message_title));
		items.add(item1);
		
		HomeMyListItem item2 = new HomeMyListItem();
		item2.setLeftDrawable(R.drawable.material_icon_discount);
		item2.setTitle(this.getResources().getString(R.string.bike_me_list_item_2));
		items.add(item2);
		
		HomeMyListItem item3 = new HomeMyListItem();
		item3.setLeftDrawable(R.drawable.material_me_present);
		item3.setTitle(this.getResources().getString(R.string.bike_me_list_item_4));
		items.add(item3);
		
		HomeMyListItem item4 = new HomeMyListItem();
		item4.setLeftDrawable(R.drawable.material_me_order);
		item4.setTitle(this.getResources().getString(R.string.bike_me_list_item_5));
		items.add(item4);
		
		HomeMyListItem item5 = new HomeMyListItem();
		item5.setLeftDrawable(R.drawable.material_feedback);
		item5.setTitle(this.getResources().getString(R.string.home_me_list_item_7));
		items.add(item5);
		
		HomeMyListItem item6 = new HomeMyListItem();
		String temp = this.getResources().getString(R.string.me_list_item_8);
		Integer invitationNum = UserManager.getUserCache(this) != null ? UserManager.getUserCache(this).getInvitationNumber() : 0;
		String val = String.format(temp,invitationNum);
		// highlight the invitation count in red
		int start = val.indexOf(invitationNum + "");
		int end = start + (invitationNum + "").length();
		SpannableStringBuilder builder = new SpannableStringBuilder(val);
		builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		item6.setStyle(builder);
		item6.setRightContent(val);
		item6.setLeftDrawable(R.drawable.material_msg_invite);
		item6.setTitle(this.getResources().getString(R.string.home_me_list_item_6));
		items.add(item6);
		
		HomeMyListItem item7 = new HomeMyListItem();
		item7.setLeftDrawable(R.drawable.material_me_setting);
		item7.setTitle(this.getResources().getString(R.string.home_me_list_item_10));
		items.add(item7);
		
		myListItems.addAll(items);
		return items;
	}
	
	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			binding.nameText.setText(UserManager.getUserCache(BikeMainActivity.this).getNikeName());
			binding.menuText.setText(EUtils.formatDouble2(UserManager.getUserCache(BikeMainActivity.this).getZiXingCheAmount()) + "元");
			if(intent.getIntExtra("updateMyList", 0) == 1){
				HomeMyListItem item6 = new HomeMyListItem();
    			String temp = getResources().getString(R.string.me_list_item_8);
				Integer invitationNum = UserManager.getUserCache(BikeMainActivity.this).getInvitationNumber();
				String val = String.format(temp, invitationNum);
				int start = val.indexOf(invitationNum + "");
				int end = start + (invitationNum + "").length();
				SpannableStringBuilder builder = new SpannableStringBuilder(val);
				builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				item6.setStyle(builder);
				item6.setRightContent(val);
    			item6.setLeftDrawable(R.drawable.material_msg_invite);
    			item6.setTitle(getResources().getString(R.string.home_me_list_item_6));
				myListItems.remove(6);
				myListItems.add(6, item6);
				myListAdapter.notifyDataSetChanged();
			}
		}
	};
	
	private void registerUserInfoReceiver(){
		userInfoFilter = new IntentFilter("com.userInfo.state");  
		registerReceiver(userInfoReceiver, userInfoFilter);
	}
	
	IntentFilter userInfoFilter;
	
	public void executeTask(int progressType, String progressMsg, TaskHandler task) {
		synchronized (lock) {
			httpTaskManager = new HttpAsyncTaskManager(this, task);
			httpTaskManager.setProgressMsg(progressMsg);
			httpTaskManager.setProgressType(progressType);
			httpTaskManager.request();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 1:
				String userPhotoName = data.getStringExtra("USER_PHOTO");
				if(EUtils.checkNull(userPhotoName)){
					File userPhotoFile = new File(userPhotoName);
					Uri userPhotoURI = Uri.fromFile(userPhotoFile);
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(userPhotoURI, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 200);
					intent.putExtra("outputY", 200);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);
				}
				break;
				case 2:
					requestType = 1;
					try {
						Bitmap userPhotoData = data.getExtras().getParcelable("data");
						if(userPhotoData != null){
							float scaleWidth = (float) DensityUtils.matrixWidthPx(this)/389;  
							float scaleHeight = (float) DensityUtils.matrixHeightPx(this) /636;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth,scaleHeight);  
							Bitmap resizedBitmap = Bitmap.createBitmap(userPhotoData,0,0,userPhotoData.getWidth(),userPhotoData.getHeight(), matrix,true);
							UserManager.saveUserPhoto(this, resizedBitmap);
							Map<String,Object> uploadParamBody = new HashMap<String, Object>();
							uploadParamBody.put("IMAGE", ImageUtils.imageToBase64(resizedBitmap));
							uploadParamBody.put("USER_PHOTO", new StringBuffer(UUID.randomUUID().toString()).append(".jpg").toString());
							uploadParamBody.put("USER_DETAILS_ID", UserManager.getUserCache(this).getUserDetailsId());
							uploadParamBody.put("TYPE", 1);
							Reqhead reqhead = new Reqhead(15);
							Map<String,Object> uploadParam = new HashMap<String, Object>();
							uploadParam.put("body",uploadParamBody);
							uploadParam.put("reqhead",reqhead);
							String jsonUploadParam = GsonUtils.objectToJson(uploadParam);
							UploadPicTaskHandler task = new UploadPicTaskHandler(BikeMainActivity.this);
					        task.setMethod("post");
					        task.setJsonParams(jsonUploadParam);
					        task.setUrl("https://appserver.example/ewash/sysetting/ssoController/sso");
					        task.setListener(BikeMainActivity.this);
					        executeTask(1, getResources().getString(R.string.file_upload), task);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			}
		}
	}
	
	public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if("com.dalvavio.ewash.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
					String jsonMessage = intent.getStringExtra("message");
					MessageInfo message = GsonUtils.jsonToObject(jsonMessage, MessageInfo.class);
					message.setIdentify(UserManager.getUserCache(BikeMainActivity.this).getLoginAccount());
					dispatchMessage(message);
				}
			} catch (Exception e) {
				LogUtils.e("EHomeActivity", e.toString());
			}
		}
	};
	
	private void dispatchMessage(final MessageInfo message) {	
		message.setBusinessType(2);
		switch (message.getType()) {
		case 1:
			messageService.showMessageNotification(1, message);
			break;
		case 2:
			// logged in elsewhere: clear the session and go back to login
			messageService.showLoginNotification(2, message);
			UserManager.setSharedPreferencesBoolean(BikeMainActivity.this, "IS_LOGIN", false);
			sessionManager.clearUserData();
			EApplication.globalData.clear();
			Intent intent1 = new Intent(BikeMainActivity.this, LoginActivity.class);
			intent1.putExtra("OFFLINE_NOTICE", 1);
			startActivity(intent1);
			application.finishAllActivities();
			break;
		case 3:
			messageService.showDownloadNotification(3, message);
			break;
		case 4:
			messageService.showMessageNotification(4, message);
			break;
		case 5:
			messageService.showMessageNotification(5, message);
			break;
		case 6:
			messageService.showMessageNotification(6, message);
			break;
		case 7:
			messageService.showMessageNotification(7, message);
			UserInfo userData = UserManager.getUserCache(this);
			userData.setBalance(EUtils.getDouble(message.getBalance()));
			userData.setInvitationNumber(UserManager.getUserCache(this).getInvitationNumber() + 1);
			UserManager.saveUserCache(this, userData);
			Intent intent = new Intent();   
			intent.putExtra("updateMyList", 1);
            intent.setAction("com.userInfo.state");
            sendBroadcast(intent);
			break;
			case 12:
				messageService.showMessageNotification(12, message);
				break;
		}
		saveMessage(message);
		
	}
	
	public void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.dalvavio.ewash.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter, "com.dalvavio.ewash.permission.BROADCAST", null);
	}
	
	private BroadcastReceiver messageStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String condition = "businessType = " + 2 + " and identify = " + UserManager.getUserName(BikeMainActivity.this) + " and status=1 and isRead = 0";
			EApplication.loadState = messageStore.countMessages(condition);
			refreshMessageItem();
		}
	};
	
	IntentFilter messageStateFilter;
	
	private void registerMessageStateReceiver(){
		messageStateFilter = new IntentFilter("com.message.state");  
		registerReceiver(messageStateReceiver, messageStateFilter);
	}
	
	private void refreshMessageItem(){
		HomeMyListItem item1 = myListItems.get(1);
		if(EApplication.loadState > 0){
			item1.setLeftDrawable(R.drawable.material_msg_current);
		}else{
			item1.setLeftDrawable(R.drawable.material_msg_empty);
		}
		item1.setTitle(this.getResources().getString(R.string.message_title));
		myListItems.remove(1);
		myListItems.add(1,item1);
		myListAdapter.notifyDataSetChanged();
	}
	
	private void saveMessage(MessageInfo message) {
		EApplication.loadState+=1;
		refreshMessageItem();
		message.setStatus(1);
		message.setIsRead(0);
		if(UserManager.getUserName(this) != null)
			message.setIdentify(UserManager.getUserName(this));
		messageStore.addMessage(message);
	}
	
	public void loadUserPhoto(String photo){
		Bitmap userPhoto = UserManager.getUserPhoto(this);
		if(userPhoto != null){
			binding.avatarImage.setImageBitmap(userPhoto);
		}else{
			if(EUtils.checkNull(photo)){
				String url = new StringBuffer("http://appserver.example/ewash").append("/servlet/ReadFileServlet")
						.append("?modularName=user&fileName=").append(photo).toString();
				DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
	            binding.avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(url, binding.avatarImage, options);;
	        }
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.head_bike:
				Intent intent = new Intent(BikeMainActivity.this, AlbumActivity.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	public void isErrorSuccess(Object result) {
	}

	@Override
	public void isNetSuccess(Object result) {
		if(result != null){
			if(requestType == 1){
				String result1 = (String)result;
				UserInfo userData = UserManager.getUserCache(this);
		    	userData.setPhotoUrl(result1);
		    	UserManager.saveUserCache(this, userData);
		    	loadUserPhoto(result1);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} 

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		unregisterReceiver(userInfoReceiver);
		unregisterReceiver(messageStateReceiver);
		super.onDestroy();
	}
}
