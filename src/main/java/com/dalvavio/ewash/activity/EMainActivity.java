/*
 * Startup screen that decides where the user goes after launch. initData records screen size,
 * builds the helper managers and checks the guide flag; a first run opens WelcomeActivity, and
 * otherwise a cached login is replayed or LoginActivity is opened. A replayed login posts request
 * 1001, and its success saves the user data and posts business-type request 1026 to the same URL.
 * Both replies arrive in isNetSuccess, which tells them apart by requestType. The business types
 * then choose the laundry home, bike or type-picker screen.
 */
package com.dalvavio.ewash.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.bean.UserInfoRsp;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.databinding.EMainBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.HomeWashManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BusinessTypeHandler;
import com.dalvavio.ewash.net.handler.LoginTaskHandler;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.DensityUtils;
import com.dalvavio.ewash.utils.DeviceUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMainActivity extends ZhdsActivity
	implements TaskHandler.OnNetSuccessListener
{
	protected ClearDataManager startupHelper;
	protected HomeWashManager washingNotifier;
	private String registrationId;
	// 1: login request, 2: business type request
	private int requestType = 0;

	/**
	 * Runs only from checkLoginAndNavigate with cached credentials. Any exception while building
	 * the request is printed and no request is sent.
	 */
	protected void requestLogin(String loginAccount, String loginPwd)
	{
		try
		{
			this.requestType = 1;
			Map body = DeviceUtils.getUserDeviceInfo(this);
			// The id kept from an earlier login is preferred. If EUtils.checkNull rejects it, the
			// id is read again from JPush. The id is saved back only in isNetSuccess after a
			// successful login.
			this.registrationId = UserManager.getUserRegistrationId(this);
			if (!EUtils.checkNull(this.registrationId)) {
				this.registrationId = JPushInterface.getRegistrationID(this);
			}
			if (EUtils.checkNull(this.registrationId)) {
				LogUtils.i("EMainActivity", "registrationId is true");
				EApplication.enabled = true;
			}
			body.put("REGISTRATION_ID", this.registrationId);
			body.put("LOGIN_ACCOUNT", loginAccount);
			body.put("LOGIN_PWD", loginPwd);
			body.put("LATITUDE", EApplication.latitude);
			body.put("LONGITUDE", EApplication.longitude);
			Reqhead reqhead = new Reqhead(1001);
			Map params = new HashMap();
			params.put("body", body);
			params.put("reqhead", reqhead);
			String jsonParams = GsonUtils.objectToJson(params);

			LoginTaskHandler handler = new LoginTaskHandler(this);

			handler.setMethod("post");
			handler.setJsonParams(jsonParams);
			handler.setUrl("https://service.example/ewash/sysetting/ssoController/sso");
			handler.setListener(this);
			startRequest(2, getResources().getString(R.string.loading_login), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void markGuideShown() {
		// Same preferences file and key that checkGuideAndNavigate reads, so after one successful
		// login later launches skip the welcome screen.
		SharedPreferences preferences = getSharedPreferences("sc_reader", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isGuide", true);
		editor.commit();
	}

	/**
	 * Called only from the login branch of isNetSuccess, so the user cache is already saved when
	 * the reply comes back.
	 */
	private void requestBusinessType() {
		try {
			this.requestType = 2;
			Map body = DeviceUtils.getUserDeviceInfo(this);
			Reqhead reqhead = new Reqhead(1026);
			Map params = new HashMap();
			params.put("body", body);
			params.put("reqhead", reqhead);
			String jsonParams = GsonUtils.objectToJson(params);
			BusinessTypeHandler handler = new BusinessTypeHandler(this);
			handler.setMethod("post");
			handler.setJsonParams(jsonParams);
			handler.setUrl("https://service.example/ewash/sysetting/ssoController/sso");
			handler.setListener(this);
			startRequest(1, getResources().getString(R.string.fragment_loading_bbs), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bindLayout()
	{
		EMainBinding binding = (EMainBinding)DataBindingUtil.setContentView(this, R.layout.e_main);
		// Storage is asked for at runtime only on API 23 or later.
		if (EApplication.sdkVersion >= 23)
			PermissionUtils.verifyStoragePermission(this);
	}

	@Override
	public void findViews()
	{
	}

	@Override
	public void setListeners()
	{
	}

	@Override
	public void initData() {
		try {
			this.registrationId = UserManager.getUserRegistrationId(this);
			if (!EUtils.checkNull(this.registrationId)) {
				this.registrationId = JPushInterface.getRegistrationID(this);
				// The 200 ms pause happens only when the id is taken from JPush, not when a stored
				// id is used.
				Thread.sleep(200L);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		UserManager.initDate(this);
		DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(this);
		UserManager.setSharedPreferencesInt(this, Constants.screenWidthKey, displayMetrics.widthPixels);
		UserManager.setSharedPreferencesInt(this, Constants.screenHeightKey, displayMetrics.heightPixels);
		// Converts the stored width in pixels to scaled units. For example, 1080 px with
		// scaledDensity 3.0 gives 360, and the retry count below would be 1080 / 4 = 270.
		EApplication.sessionCounter = (int)(UserManager.getSharedScreenWidth(this) / displayMetrics.scaledDensity);
		EApplication.retryCount = (UserManager.getSharedScreenWidth(this) / 4);
		// These managers must exist before the login reply is handled, because isNetSuccess uses
		// both of them.
		this.washingNotifier = new HomeWashManager(this);
		this.startupHelper = new ClearDataManager(this);
		// Must run last, because every branch from here can start another activity and finish this
		// one.
		checkGuideAndNavigate();
	}

	public void checkLoginAndNavigate() {
		boolean isLogin = UserManager.getSharedPreferencesBoolean(this, "IS_LOGIN");
		UserInfo userInfo = UserManager.getUserCache(this);
		String loginAccount = null;
		String loginPwd = null;
		// Both the IS_LOGIN flag and a cached user are needed. If either is missing the user is
		// sent to the login screen.
		if ((isLogin) && (userInfo != null)) {
			loginAccount = userInfo.getLoginAccount();
			loginPwd = userInfo.getLoginPwd();
			requestLogin(loginAccount, loginPwd);
		} else {
			LoginActivity.startLoginActivity(this);
			finish();
		}
	}

	public void checkGuideAndNavigate()
	{
		SharedPreferences preferences = getSharedPreferences("sc_reader", 0);
		boolean isGuide = preferences.getBoolean("isGuide", false);
		// The editor is committed after either branch. IS_SHOW_GUIDE is set to 2 when the guide
		// was seen and to 0 otherwise, and finish() does not stop the commit from running.
		SharedPreferences.Editor editor = preferences.edit();
		if (isGuide) {
			editor.putInt("IS_SHOW_GUIDE", 2);

			checkLoginAndNavigate();
		} else {
			editor.putInt("IS_SHOW_GUIDE", 0);
			Intent intent = new Intent();
			intent.setClass(this, WelcomeActivity.class);
			startActivity(intent);
			finish();
		}
		editor.commit();
	}

	@SuppressLint({"SimpleDateFormat"})
	public void checkWashingSurplus() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if ((UserManager.getUserCache(this).getWashingList() == null) || (UserManager.getUserCache(this).getWashingList().size() <= 0)) {
			return;
		}
		for (WasherDetail washerDetail : UserManager.getUserCache(this).getWashingList()) {
			WasherDetail _washerDetail = EUtils.clientHomeWasherDetail(washerDetail, format);
			// Each washer is first normalised by EUtils with this format. Only washers with
			// positive remaining time are handed to the notifier.
			if (_washerDetail.getSurplusTime() <= 0)
				continue;
			this.washingNotifier.addWasher(_washerDetail);
		}
	}

	@Override
	public void isErrorSuccess(Object object)
	{
		LoginActivity.startLoginActivity(this);
		releaseResources();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void isNetSuccess(Object object) {
		if (object != null)
			if (this.requestType == 1) {
				UserInfoRsp rsp = (UserInfoRsp)object;
				UserInfo userInfo = rsp.getBody().getUserInfo();
				UserManager.saveUserCache(this, userInfo);
				UserManager.saveUserBusinessType(this, rsp.getBody().getBusinessTypeLists());
				UserManager.saveSysTime(this);
				UserManager.saveUserRegistrationId(this, this.registrationId);
				EApplication.userInfo = userInfo;
				// A reply without a non-empty login account is treated as a failed login: only a
				// toast is shown and no navigation happens.
				if ((EApplication.userInfo != null) && (EApplication.userInfo.getLoginAccount() != null) && (!EApplication.userInfo.getLoginAccount().equals(""))) {
					markGuideShown();

					this.startupHelper.clearUserData();

					checkWashingSurplus();

					requestBusinessType();
				} else {
					Toast.makeText(this, getResources().getString(R.string.reLogin), Toast.LENGTH_SHORT).show();
				}
			} else if (this.requestType == 2) {
				List businessTypes = (List)object;
				// This branch covers any list size other than one, null included. The reply is
				// stored as JSON and the saved business types are read back to decide where to go.
				if ((businessTypes == null) || (businessTypes.size() != 1)) {
					try
					{
						String jsonData = GsonUtils.objectToJsons((List)object);
						UserManager.saveAllBusinessType(this, jsonData);
						List mDatas = UserManager.getUserBusinessType(this);

						// With exactly one saved type the user goes straight to that type's
						// screen. With several, ETypeActivity gets the JSON so the user can pick
						// one.
						if ((mDatas != null) && (mDatas.size() == 1)) {
							String typeCode = ((BusinessType)mDatas.get(0)).getTypeCode();
							if (typeCode.equals("XI_YI_JI")) {
								Intent intent = new Intent(this, EHomeActivity.class);
								startActivity(intent);
								releaseResources();
							} else if (typeCode.equals("ZI_XING_CHE")) {
								Intent intent = new Intent(this, ETypeActivity.class);
								intent.putExtra("mDatas", jsonData);
								startActivity(intent);
								releaseResources();
							}

							// Saved as the current type even when its code matches neither known
							// code, in which case no screen is opened.
							UserManager.saveBusinessType(this, UserManager.getUserBusinessType(this).get(0));
						} else {
							Intent intent = new Intent(this, ETypeActivity.class);
							intent.putExtra("mDatas", jsonData);
							startActivity(intent);
							releaseResources();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					// With a single returned type it is looked up among the types saved at login
					// by typeCode. Only a matching entry is opened and saved.
					BusinessType businessType = (BusinessType)businessTypes.get(0);

					if (businessType != null) {
						String typeCode = businessType.getTypeCode();
						List businessSaves = UserManager.getUserBusinessType(this);

						for (int i = 0; i < businessSaves.size(); i++) {
							if (!((BusinessType)businessSaves.get(i)).getTypeCode().equals(typeCode))
								continue;
							if (typeCode.equals("XI_YI_JI")) {
								Intent intent = new Intent(this, EHomeActivity.class);
								startActivity(intent);
								releaseResources();
							} else if (typeCode.equals("ZI_XING_CHE")) {
								((BusinessType)businessSaves.get(i)).setZxcDepositAmount(businessType.getZxcDepositAmount());
								((BusinessType)businessSaves.get(i)).setZxcPackYearsAmount(businessType.getZxcPackYearsAmount());
								Intent intent = new Intent(this, BikeMainActivity.class);
								startActivity(intent);

								releaseResources();
							}

							UserManager.saveBusinessType(this, (BusinessType)businessSaves.get(i));
						}
					}
				}
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The JPush pause and resume calls are paired with this activity's own lifecycle
		// callbacks.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
