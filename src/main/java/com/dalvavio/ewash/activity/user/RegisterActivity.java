/*
 * Runs the user registration screen: the user gets an SMS code, chooses a business type and either
 * a merchant or an invitation code, then submits a registration request. Every request goes
 * through startRequest with this activity as listener, and the shared requestType field records
 * which request was sent last so isNetSuccess and isErrorSuccess know how to read the reply. The
 * business type and merchant can come from a picker dialog, a merchant search popup or a scanned
 * code handled in onActivityResult. A one-shot location fix fills the saved area codes that the
 * merchant search sends. A successful registration caches the user, opens the home screen that
 * matches the business type, and restores washer timers.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.capture.CaptureAreaActivity;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;
import com.dalvavio.ewash.adapter.BusinessTypeSelectAdapter;
import com.dalvavio.ewash.adapter.MerchantAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.Merchant;
import com.dalvavio.ewash.bean.MerchantRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.bean.UserInfoRsp;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.databinding.UserRegisterBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.HomeWashManager;
import com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener;
import com.dalvavio.ewash.net.handler.BusinessTypeHandler;
import com.dalvavio.ewash.net.handler.MerchantTaskHandler;
import com.dalvavio.ewash.net.handler.RegisterTaskHandler;
import com.dalvavio.ewash.net.handler.SendMsgTaskHandler;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.DeviceUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.JpushUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.MD5;
import com.dalvavio.ewash.utils.ServiceUtils;
import com.dalvavio.ewash.utils.ValidateUtils;
import com.dalvavio.ewash.view.CleanableEditText;
import com.dalvavio.ewash.view.CleanableEditText.OnTextChangedListener;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.EwashMaterialDialog.NegativeListener;
import com.dalvavio.ewash.view.EwashMaterialDialog.PositiveListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives network replies through isNetSuccess and isErrorSuccess, and merchant search text
 * through textChanged.
 */
public class RegisterActivity extends ZhdsActivity implements OnClickListener, OnNetSuccessListener,OnTextChangedListener {
	private CleanableEditText searchInput;
	private LinearLayout backLayout;
	private LinearLayout keyboardLayout;
	private LinearLayout merchantLayout;
	private ImageView backIcon;
	private TextView titleText;
	private RadioGroup modeRadioGroup;
	private Button actionButton;
	/**
	 * Set just before each request and read when its reply arrives: 1 send SMS code, 2 register, 3
	 * search merchants by name, 4 load business types, 5 find merchant by scanned code.
	 */
	private int requestType = 1;
	/**
	 * Also decides whether confirm sends MERCHANT_ID and WASHER_AREA_ID or
	 * REGISTRATION_INVITATION_CODE, and which of the two inputs is visible.
	 */
	private int registerMode = 1;//1代表商户注册2代表邀请注册
	/**
	 * Zero means no merchant is chosen, and confirm refuses to register in merchant mode. Reset to
	 * zero together with washerAreaId when the business type changes.
	 */
	private Long merchantId=0l;
	private long washerAreaId=0l;
	private List<Merchant> merchants;
	private List<BusinessType> businessTypes;
	private HomeWashManager washerTimerManager;
	private MerchantAdapter merchantAdapter;
	private BusinessTypeSelectAdapter businessTypeAdapter;
	private ClearDataManager sessionManager;
	private UserRegisterBinding binding;
	/**
	 * Static and shared by the timer thread and the UI thread. A value of 60 (not yet started) or
	 * a value at or below zero (finished) lets isErrorSuccess re-enable the send-code button.
	 */
	private static int countdownSeconds = 60;
	private Timer countdownTimer = null;
	private TimerTask countdownTask  = null;
	private String businessType;
	private String registrationId;
	/**
	 * Written by locationListener when a fix arrives.
	 */
	public static double latitude=0; 
    public static double longitude=0;
    /**
     * Derived from the location's district code in locationListener. areaCode is also saved under
     * countyCodeKey for searchMerchant.
     */
    public static String cityCode="";
    public static String areaCode="";
    public AMapLocationClient locationClient = null; 
    public AMapLocationClientOption locationOption = null;
    
	@Override
	public void bindLayout() {
		// Every later setup step reads binding, so the content view must be bound before findViews
		// runs.
		binding=DataBindingUtil.setContentView(this, R.layout.user_register);
	}
	@Override
	public void findViews() {
		keyboardLayout= binding.layoutPhone;
		merchantLayout= binding.layoutAgreement;
		titleText= (TextView) findViewById(R.id.channel_fm_top_title_text);
		actionButton = binding.confirmButton;
		modeRadioGroup = binding.genderGroup;
		backLayout=(LinearLayout) findViewById(R.id.channel_fm_title_layout_to_main);
		backIcon=(ImageView) findViewById(R.id.channel_fm_top_back_icon);
	}
	@Override
	public void setListeners() {
		backLayout.setOnClickListener(this); 
		// Swaps the back icon on press and release. Returning false leaves the event unconsumed,
		// so the click still reaches onClick.
		backLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked()==MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.back_icon_);
				}else if(event.getActionMasked()==MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.back_icon0);
				}
				return false;
				}
			});
		actionButton.setOnClickListener(this);
		binding.cancelButton.setOnClickListener(this);
		binding.loginButton.setOnClickListener(this);
		// In merchant mode the merchant row shows. In invitation mode passwordEdit, which holds
		// the invitation code, shows instead.
		modeRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.user_register_commercial_account) {
					registerMode=1;
					binding.passwordEdit.setVisibility(View.GONE);
					merchantLayout.setVisibility(View.VISIBLE);
				}else if(checkedId==R.id.user_register_invitation) {
					registerMode=2;
					merchantLayout.setVisibility(View.GONE);
					binding.passwordEdit.setVisibility(View.VISIBLE);
				}
			}
		});
		// The merchant search popup opens only once checkNull accepts businessType; otherwise the
		// empty-type toast is shown.
		binding.titleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EUtils.checkNull(businessType)) {
					showMerchantPopup();
				}else{
					Toast.makeText(RegisterActivity.this, getResources().getString(
							R.string.business_type_empty),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Tapping the business type label loads the type list. The reply, handled as request type
		// 4, builds the choice dialog.
		binding.hintText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDeviceInfo();
			}
		});
	}
	@Override
	public void initData() {
		// Defaults to the washer type, so confirm is not blocked before the user picks one.
		// startLocation runs now so the area code is saved before any merchant search.
		businessType="XI_YI_JI";
		startLocation();
		EUtils.controlKeyboardLayout(keyboardLayout, binding.passwordEdit);
		titleText.setText("注册");
		merchants = new ArrayList<Merchant>();
		// The adapter wraps the same merchants list object. Later code therefore clears and
		// refills that list in place and then notifies the adapter.
		merchantAdapter = new MerchantAdapter(RegisterActivity.this, merchants, R.layout.user_register_merchants_item);
		washerTimerManager=new HomeWashManager(RegisterActivity.this);
		sessionManager=new ClearDataManager(RegisterActivity.this);
		JpushUtils.initRegistrationId(RegisterActivity.this);
	}
	@Override
	public void isNetSuccess(Object obj) {
		// Null replies are ignored. Otherwise the branch follows requestType, which must still
		// match the request this reply answers.
		if (obj!=null) {
			if (requestType==1) {
				// The code was sent, so the button starts its 60-second resend countdown.
				startCountdown(obj);
			}else if(requestType==2){
				UserInfoRsp userInfoRsp=(UserInfoRsp) obj;
				// The user is cached, along with the login time and the push registration id
				// chosen at confirm, before EApplication.userInfo is set for later screens.
				if (userInfoRsp.getBody().getUserInfo()!=null) {
					UserInfo userInfo=userInfoRsp.getBody().getUserInfo();
					UserManager.saveUserCache(RegisterActivity.this, userInfo);
					UserManager.saveSysTime(RegisterActivity.this);
					UserManager.saveUserRegistrationId(RegisterActivity.this, registrationId);
					EApplication.userInfo=userInfo;
					// Business types are saved only when the returned user has a non-empty login
					// account; otherwise an empty-user toast is shown.
					if (EApplication.userInfo!=null&&EApplication.userInfo.getLoginAccount()!=null&&!EApplication.userInfo.getLoginAccount().equals("")) {
						UserManager.saveUserBusinessType(RegisterActivity.this, userInfoRsp.getBody().getBusinessTypeLists());
						List<BusinessType> businessTypes=UserManager.getUserBusinessType(RegisterActivity.this);
						// The type whose code equals the chosen businessType is saved. XI_YI_JI
						// opens EHomeActivity, and ZI_XING_CHE starts the bike location service
						// and then opens BikeMainActivity. For a matching entry the guide flag,
						// the session clear and the timer sync run whatever the code.
						for (BusinessType businessType : businessTypes) {
							if (businessType.getTypeCode().equals(RegisterActivity.this.businessType)) {
								UserManager.saveBusinessType(RegisterActivity.this, businessType);
								if (RegisterActivity.this.businessType.equals("XI_YI_JI")) {
									startActivity(new Intent(RegisterActivity.this, EHomeActivity.class));
									releaseResources();
								}else {
									if (RegisterActivity.this.businessType.equals("ZI_XING_CHE")) {
									ServiceUtils. startBikeLocationService(RegisterActivity.this);
										startActivity(new Intent(RegisterActivity.this, BikeMainActivity.class));
										releaseResources();
									}
								}
								saveGuideFlag();
								sessionManager.clearUserData();
								// syncWashingTimers reads EApplication.userInfo, which was
								// assigned above, so it must run after that assignment.
								syncWashingTimers();
							}
						}
					}else {
						Toast.makeText(RegisterActivity.this, getResources().getString(R.string.user_info_empty),
								Toast.LENGTH_SHORT).show();
					}
				}
			}else if (requestType==3) {
				// The list is refilled in place because merchantAdapter holds this same list
				// object.
				merchants.clear();
				MerchantRsp rsp=(MerchantRsp) obj;
				List<Merchant> merchantList=rsp.getBody().getMerchantList();
				merchants.addAll(merchantList);
				merchantAdapter.notifyDataSetChanged();
			}else if(requestType==4){
				businessTypes=(List<BusinessType>) obj;
				// Reuses the merchant picker layout with its search box hidden, and lists the
				// business types for single choice.
				businessTypeAdapter = new BusinessTypeSelectAdapter(this, businessTypes, R.layout.user_register_merchants_select_item);
				View ImageView = getLayoutInflater().inflate(
						R.layout.user_register_merchants_select, null);
				searchInput = (CleanableEditText) ImageView.findViewById(R.id.user_register_merchants_input);
				searchInput.setVisibility(View.GONE);
				ListView merchantList=(ListView) ImageView.findViewById(R.id.user_register_merchants_list);
				merchantList.setAdapter(businessTypeAdapter);
				AlertDialog	dialog = EwashMaterialDialog.createSingleChoiseMaterialDialogs(this, "", ImageView,getResources().getString(R.string.city_list_hint),
						getResources().getString(R.string.cacel), new NegativeListener() {
							
							@Override
							public void onNegative() {
								
							}
						}, new PositiveListener() {
							
							@Override
							public void onPositive() {
								// Commits the highlighted row. If the type code differs from the
								// current one, the chosen merchant, area and label are cleared,
								// because they belonged to the old type.
								int position=businessTypeAdapter.getSelectedPosition();
								binding.hintText.setText(businessTypes.get(position).getTypeName());
								if (businessType==null||!businessType.equals(businessTypes.get(position).getTypeCode())) {
									merchantId=0l;
									washerAreaId=0l;
									binding.titleText.setText("");
								}
								businessType=businessTypes.get(position).getTypeCode();
								// Clearing the list empties the search popup, so old merchants
								// from the previous type are not offered.
								merchants.clear();
								merchantAdapter.notifyDataSetChanged();
							}
						});
				dialog.setCanceledOnTouchOutside(false);
				// Tapping a row only moves the highlight; the choice is applied when the positive
				// button is pressed.
				merchantList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						businessTypeAdapter.setSelectedPosition(position);
						businessTypeAdapter.notifyDataSetChanged();
					}
				});
				dialog.show();
			}else if(requestType==5){
				merchants.clear();
				MerchantRsp rsp=(MerchantRsp) obj;
				List<Merchant> merchantList=rsp.getBody().getMerchantList();
				// A scanned-code lookup selects the first merchant returned. A null or empty list
				// only shows the no-merchant toast and keeps the previous choice.
				if (merchantList!=null&&merchantList.size()>0) {
					merchants.addAll(merchantList);
					merchantAdapter.notifyDataSetChanged();
					merchantId=merchants.get(0).merchantId;
					washerAreaId=merchants.get(0).washerAreaId;
					binding.titleText.setText(merchants.get(0).merchantName);
				}else{
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.merchant_no_data),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
       //处理扫描结果（在界面上显示）
        if (requestCode==1&&resultCode==1) {
        	String result = data.getStringExtra("macAddress");
        	String type=data.getStringExtra("type");
        	// A type string starting with "0ZHDS" is treated as a washer, and the type string
        	// itself replaces macAddress as the lookup key. Any other type selects the bike
        	// business with the scanned macAddress.
        	if (type.startsWith("0ZHDS")) {
        		binding.hintText.setText("洗衣机");
        		businessType="XI_YI_JI";
        		result=type;
			}else {
				binding.hintText.setText("自行车");
				businessType="ZI_XING_CHE";
			}
        	// Sends the lookup only when checkNull accepts the key; otherwise the no-merchant
        	// toast is shown.
        	if (EUtils.checkNull(result)) {
        		loadMerchantByMac(result);
			}else{
				Toast.makeText(RegisterActivity.this, getResources().getString(R.string.merchant_no_data),Toast.LENGTH_SHORT).show();
			}
		}            
	}
	/**
	 * 获取商户
	 */
	public void searchMerchant(String data){
		// Sends the saved county code, the typed school name and the current business type. Runs
		// on every text change and on the keyboard search action, so replies may arrive in quick
		// succession.
		requestType=3;
		try {
			Map<String, Object> body=new HashMap<>();
			body.put("AREA_CODE",UserManager.getSharedPreferencesString(RegisterActivity.this, Constants.countyCodeKey));
			body.put("SCHOOL_NAME", data);
			body.put("BUSINESS_TYPE", businessType);
			Reqhead reqhead=null;
			reqhead=new Reqhead(1025);
			Map<String, Object> parmas=new HashMap<>();
			parmas.put("body", body);
			parmas.put("reqhead", reqhead);
			String jsonParams=GsonUtils.objectToJson(parmas);
			MerchantTaskHandler merchantTaskHandler=new MerchantTaskHandler(this);
			merchantTaskHandler.setMethod("post");
			merchantTaskHandler.setJsonParams(jsonParams);
			merchantTaskHandler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
			merchantTaskHandler.setListener(this);
			startRequest(2, getResources().getString(R.string.connecting), merchantTaskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通过mac获取商户
	 */
	public void loadMerchantByMac(String data){
		// The reply fills the merchant list and, if not empty, selects its first entry (request
		// type 5).
		requestType=5;
		try {
			Map<String, Object> body=new HashMap<>();
			body.put("MAC_ADDRESS", data);
			body.put("TYPE_CODE", businessType);
			Reqhead reqhead=null;
			reqhead=new Reqhead(1307);
			Map<String, Object> parmas=new HashMap<>();
			parmas.put("body", body);
			parmas.put("reqhead", reqhead);
			String jsonParams=GsonUtils.objectToJson(parmas);
			MerchantTaskHandler merchantTaskHandler=new MerchantTaskHandler(this);
			merchantTaskHandler.setMethod("post");
			merchantTaskHandler.setJsonParams(jsonParams);
			merchantTaskHandler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
			merchantTaskHandler.setListener(this);
			startRequest(1, getResources().getString(R.string.connecting), merchantTaskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
		// Read once here because both the send-code and the register branches need the phone
		// number.
		String phone=EUtils.getStr(binding.phoneEdit.getText());
		switch (view.getId()) {
		case R.id.channel_fm_title_layout_to_main:
			onDestroy();
			return;
		case R.id.loginButton:
			// Request code 1 pairs with the check in onActivityResult.
			Intent intent=new Intent(this, CaptureAreaActivity.class);
			intent.putExtra("WASH_TYPE", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.cancelButton:
			requestType=1;
			// The button is disabled before sending so repeated taps cannot send again. It becomes
			// clickable again when the countdown ends or, through isErrorSuccess, when the request
			// fails while no countdown is running.
			if(ValidateUtils.viewValidate(RegisterActivity.this, 0,new int[]{11},binding.phoneEdit)){
				Map<String, Object> parmasData=new HashMap<>();
				Map<String, Object> parmas=new HashMap<>();
				Reqhead reqhead=null;
				reqhead=new Reqhead(2);
				try {
					binding.cancelButton.setClickable(false);
					parmasData.put("LOGIN_ACCOUNT", phone);
					parmasData.put("SMS_TYPE", 1);
					parmas.put("body", parmasData);
					parmas.put("reqhead", reqhead);
					String jsonParams=GsonUtils.objectToJson(parmas);
					SendMsgTaskHandler aUserTaskHandler=new SendMsgTaskHandler(this);
					aUserTaskHandler.setMethod("post");
					aUserTaskHandler.setJsonParams(jsonParams);
					aUserTaskHandler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
					aUserTaskHandler.setListener(this);
					startRequest(1, getResources().getString(R.string.in_sending), aUserTaskHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.confirmButton:
			requestType=2;
			// Validates phone, password and SMS code fields together before any body is built.
			if(ValidateUtils.viewValidate(RegisterActivity.this, 0,new int[]{11,6, 6},binding.phoneEdit,binding.nameEdit,binding.codeEdit)){
				Map<String, Object> parmas=new HashMap<>();
				Map<String, Object> parmasData=new HashMap<>();
				Reqhead reqhead=null;
				reqhead=new Reqhead(1027);
				try {
					// A phone number that differs from the cached user gets a fresh push
					// registration id. The same user reuses the cached id and falls back to a
					// fresh one when checkNull rejects the cached one.
					if (!phone.equals(UserManager.getUserName(RegisterActivity.this))) {
						registrationId = JPushInterface.getRegistrationID(RegisterActivity.this);
					}else{
						registrationId = UserManager.getUserRegistrationId(RegisterActivity.this);
						if (!EUtils.checkNull(registrationId)) {
							registrationId = JPushInterface.getRegistrationID(RegisterActivity.this);
						}
					}
					parmasData.put("REGISTRATION_ID",registrationId);
					// Each break inside this try leaves the switch case, so no request is sent
					// when the type, merchant or invitation code is missing.
					if(!EUtils.checkNull(businessType)){
						Toast.makeText(RegisterActivity.this, getResources().getString(R.string.business_type_empty),Toast.LENGTH_SHORT).show();
						break;
					}else{
						if (registerMode == 1) {
							if (merchantId==0) {
								Toast.makeText(RegisterActivity.this, getResources().getString(R.string.merchants_empty),Toast.LENGTH_SHORT).show();
								break;
							}
							parmasData.put("MERCHANT_ID", merchantId);
							parmasData.put("WASHER_AREA_ID", washerAreaId);
						}else {
							String invitation=EUtils.getStr(binding.passwordEdit.getText());
							if(!EUtils.checkNull(invitation)){
								Toast.makeText(RegisterActivity.this, getResources().getString(R.string.invitation_empty),Toast.LENGTH_SHORT).show();
								break;
							}else{
								parmasData.put("REGISTRATION_INVITATION_CODE", invitation);
							}
						}
					}
					String password=EUtils.getStr(binding.nameEdit.getText());
					String code=EUtils.getStr(binding.codeEdit.getText());
					parmasData.put("BUSINESS_TYPE", businessType);
					parmasData.put("LATITUDE", EApplication.latitude);
					parmasData.put("LONGITUDE", EApplication.longitude);
					parmasData.put("LOGIN_ACCOUNT", phone);
					// The password is sent only as its MD5.StrMD5 digest; the SMS code is sent as
					// typed.
					parmasData.put("LOGIN_PWD", MD5.StrMD5(password));
					parmasData.put("SMS_CODE", code);
					parmas.put("body", parmasData);
					parmas.put("reqhead", reqhead);
					String jsonParams=GsonUtils.objectToJson(parmas);
					RegisterTaskHandler aUserTaskHandler=new RegisterTaskHandler(this);
					aUserTaskHandler.setMethod("post");
					aUserTaskHandler.setJsonParams(jsonParams);
					aUserTaskHandler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
					aUserTaskHandler.setListener(this);
					startRequest(1, getResources().getString(R.string.in_registing), aUserTaskHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	@Override
	public void isErrorSuccess(Object obj) {
		// Only the send-code request needs error handling. The button is re-enabled when no
		// countdown is running (60) or when it has finished (zero or less); a running countdown
		// keeps it disabled.
		switch (requestType) {
		case 1:
			if (countdownSeconds==60||countdownSeconds<=0) {
				binding.cancelButton.setClickable(true);
			}else {
				binding.cancelButton.setClickable(false);
			}
			break;
		}
	}
	//释放资源
		@Override
		protected void onDestroy() {
	    	super.onDestroy();
	    	// Releases the location client and stops the countdown timer so neither keeps running
	    	// after the screen is gone.
	    	stopLocation();
	    	stopCountdown();
	    }
	    /*设置获取验证码倒计时60s
	     * 
	     */
		@SuppressLint("HandlerLeak")
		private Handler countdownHandler=new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					String hint = String.format(getResources().getString(R.string.login_vcode_recall_time2), countdownSeconds);
					binding.cancelButton.setText(hint);
					break;
					
				case 1:
					binding.cancelButton.setClickable(true);
					//设置获取验证码按钮显示
					binding.cancelButton.setText(getResources().getString(R.string.login_get_vcode));
					break;
				}
			};
		};
		private void startCountdown(Object obj) {
			// Resets the static counter and shows the full time at once. The first tick comes
			// after one second and then repeats every second, so 60 ticks bring the counter from
			// 60 to 0.
			countdownSeconds=60;
			String hint = String.format(getResources().getString(R.string.login_vcode_recall_time2), countdownSeconds);
			binding.cancelButton.setText(hint);
			countdownTimer = new Timer(); 
			countdownTask = new  TimerTask(){
				@Override
					public void run(){
					countdownSeconds--;
					countdownHandler.sendEmptyMessage(0);
					// At zero the timer cancels itself from its own thread, and message 1 restores
					// the clickable "get code" label.
					if(countdownSeconds==0){
						stopCountdown();
						countdownHandler.sendEmptyMessage(1);
					}
			   };
			};
			countdownTimer.schedule(countdownTask, 1000, 1000);  
		}
		private void stopCountdown(){
			// Safe to call repeatedly: each part is cancelled only if present and then cleared.
			if(countdownTimer!=null){
				countdownTimer.cancel();
				countdownTimer=null;
			}
			if (countdownTask != null) { 
				countdownTask.cancel();
				countdownTask=null;
			}
		}
		/**
		 * 保存登陆标识
		 */
		private void saveGuideFlag(){
			// Stores isGuide = true in the "sc_reader" preferences. commit writes synchronously
			// before the method returns.
			SharedPreferences prefs = getSharedPreferences("sc_reader",MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isGuide", true);
			editor.commit();
		}
		private void stopLocation(){
	        // The client is cleared even when it was already null, so a second call does nothing.
	        if(locationClient != null){
	    		locationClient.stopLocation();
				locationClient.onDestroy();
	    	}
	    	locationClient = null;
	    }
		public void showMerchantPopup(){
			View ImageView = getLayoutInflater().inflate(
					R.layout.user_register_merchants_select, null);
			// A full-screen, focusable popup lets the search field take keyboard input.
			PopupWindow popupWindow = new PopupWindow(ImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			searchInput = (CleanableEditText) ImageView.findViewById(R.id.user_register_merchants_input);
			searchInput.setOnTextChangedListener(RegisterActivity.this);
			searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			// A search runs on the keyboard's search action or on an Enter key event; other
			// actions are left to the default handling.
			searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH ||
								(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							searchMerchant(EUtils.getStr(searchInput.getText()));
							return true;
						}
						return false;
					}
				}
			);

			 ListView merchantList=(ListView) ImageView.findViewById(R.id.user_register_merchants_list);
			 merchantList.setAdapter(merchantAdapter);
			 merchantList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Choosing a row stores both ids and the merchant name that confirm and the
					// label use, then closes the popup.
					merchantId=merchants.get(position).merchantId;
					washerAreaId=merchants.get(position).washerAreaId;
					binding.titleText.setText(merchants.get(position).merchantName);
					popupWindow.dismiss();
				}
			});
			popupWindow.setFocusable(true);
			// Translucent black backdrop behind the list (alpha 0xb0).
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(dw);
			popupWindow
    		.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// This later call replaces the mode set just above, so the popup resizes when the
			// keyboard appears.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			View pareentView = getLayoutInflater().inflate(R.layout.user_register, null);
			popupWindow.showAtLocation(pareentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow.setAnimationStyle(R.style.AnimHandleAction);
		}
		@Override
		public void textChanged(View v) {
			searchMerchant(EUtils.getStr(searchInput.getText()));
		}
		public void startLocation(){
			// Asks once for the latest battery-saving fix with caching off. The result arrives in
			// locationListener.
			locationClient = new AMapLocationClient(getApplicationContext());
			locationClient.setLocationListener(locationListener);
			locationOption = new AMapLocationClientOption();
			locationOption.setLocationMode(AMapLocationMode.Battery_Saving);
			locationOption.setOnceLocation(true);
			locationOption.setOnceLocationLatest(true);
			locationOption.setLocationCacheEnable(false);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
		public AMapLocationListener locationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// A null location is ignored. Coordinates are stored even when the district code
				// is empty, but the saved region keys are updated only when checkNull accepts it.
				if (null != location) {
					Double geoLat = location.getLatitude();
					Double geoLng = location.getLongitude();
					String cityCodee=location.getAdCode();
					RegisterActivity.latitude=geoLat;
					RegisterActivity.longitude=geoLng;
					if (EUtils.checkNull(cityCodee)) {
						// For a district code "123456", areaCode becomes "123456000000" and
						// cityCode becomes "1234" plus eight zeros, "123400000000"; substring
						// assumes at least four characters.
						areaCode=cityCodee+"000000";
						cityCode=cityCodee.substring(0,4)+"00000000";
						UserManager.setSharedPreferencesString(RegisterActivity.this, Constants.provinceNameKey, location.getProvince());
						UserManager.setSharedPreferencesString(RegisterActivity.this, Constants.cityNameKey, location.getCity());
						UserManager.setSharedPreferencesString(RegisterActivity.this, Constants.cityCodeKey, cityCode);
						UserManager.setSharedPreferencesString(RegisterActivity.this, Constants.countyCodeKey, areaCode);
						LogUtils.i("EApplication",areaCode);
					}
				}
			}
		};
		/**
		 * Each washing entry is normalized with the shared date formatter. Only entries with
		 * remaining time above zero are handed to the timer manager.
		 */
		public void syncWashingTimers() {
			SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
			if (EApplication.userInfo.getWashingList()!=null&&EApplication.userInfo.getWashingList().size()>0) {
				for (WasherDetail wd : EApplication.userInfo.getWashingList()) {
					wd=EUtils.clientHomeWasherDetail(wd, formatter);
					if (wd.getSurplusTime()>0) {
						washerTimerManager.addWasher(wd);
					}
				}
			}
		}
		private void sendDeviceInfo() {
			try {
				// Set before the request is built so the reply is read as a business type list.
				// The body is the device info map from DeviceUtils.
				requestType=4;
				Map<String, Object> parmasData=DeviceUtils.getUserDeviceInfo(this);
				Map<String, Object> parmas=new HashMap<>();
				Reqhead reqhead=null;
				reqhead=new Reqhead(1026);
				parmas.put("body", parmasData);
				parmas.put("reqhead", reqhead);
				String jsonParams=GsonUtils.objectToJson(parmas);
				//2.交给handler
				BusinessTypeHandler aUserTaskHandler=new BusinessTypeHandler(this);
				//3.设置请求参数，连接网址,回调，开启线程
				aUserTaskHandler.setMethod("post");
				aUserTaskHandler.setJsonParams(jsonParams);
				aUserTaskHandler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
				aUserTaskHandler.setListener(this);
				startRequest(1, getResources().getString(R.string.connecting), aUserTaskHandler);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
}
