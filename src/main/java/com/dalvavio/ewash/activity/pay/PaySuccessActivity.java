/*
 * Shows the screen after a wash payment and polls the server every five seconds for the washer's
 * status until it reports finished or the poll limit is reached. A Timer task posts messages to
 * the main-thread handler. Message 1 sends a status query. Message 0 switches the page to a
 * timeout state, stops polling and sends a wash-finish request. Every request uses this activity
 * as its listener, and the shared requestType field tells isNetSuccess which kind of reply
 * arrived. A broadcast receiver, registered only while the activity is resumed, gives a second
 * route into onWashFinished, which stores the washer, broadcasts the change and closes the page.
 */
package com.dalvavio.ewash.activity.pay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.databinding.EPaySuccessDialogBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.HomeWashManager;
import com.dalvavio.ewash.manager.WasherDetailManager;
import com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener;
import com.dalvavio.ewash.net.handler.CaptureTaskHandler;
import com.dalvavio.ewash.net.handler.SendMsgTaskHandler;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PaySuccessActivity extends ZhdsActivity implements OnClickListener, OnNetSuccessListener {

	private TextView titleView;
	private LinearLayout backLayout;
	private Button callButton;
	private ImageView backIcon;
	private HomeWashManager washerDao;
	private WasherDetailManager washerCache;
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Read from the "washingId" extra, defaulting to 0 when absent, and sent only in the
	 * wash-finish request.
	 */
	private Long washingId;
	private GoogleApiClient googleClient;
	private EPaySuccessDialogBinding binding;
	/**
	 * Each request method sets this before sending, and isNetSuccess reads whatever value was set
	 * last; only 1 (status query) leads to any action.
	 */
	private int requestType = 1;
//	为1时按返回键关闭页面
	private int payState = 0;
	/**
	 * Cleared to null by cancelTimers, so cancelling can safely run several times.
	 */
	private Timer timer = null;
	private TimerTask pollTask;
	/**
	 * Starts at 1 and is raised after every timer run; the timeout check in pollTask compares
	 * against it.
	 */
	private int pollCount = 1;
	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_pay_success_dialog);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				binding.progressBar.setVisibility(View.GONE);
				binding.messageText.setTextColor(Color.RED);
				binding.messageText.setText(getResources().getString(R.string.msg_overtime));
				callButton.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.VISIBLE);
				// Lets onKeyDown close the page from now on.
				payState = 1;
				// Stops polling before the finish request, so no further status queries follow the
				// timeout.
				cancelTimers();
				requestWashFinish();
				break;
			case 1:
				// Relies on initData having filled EApplication.washerDetail from the intent.
				checkWasherStatus(EApplication.washerDetail.getWasherId());
				break;
			}
		}
	};

	@Override
	public void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		callButton = (Button) findViewById(R.id.call_button);
		titleView = (TextView) findViewById(R.id.title);
	}

	@Override
	public void setListeners() {
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getActionMasked() == MotionEvent.ACTION_UP){
					backIcon.setBackgroundResource(R.drawable.back_icon);
				}else if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
					backIcon.setBackgroundResource(R.drawable.back_icon_down);
				}
				// Returning false leaves the touch unconsumed, so the click listener on the same
				// layout still fires.
				return false;
			}
		});
		callButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		backLayout.setVisibility(View.GONE);
		// Stored in a static application field that every request method, the popup and the
		// receiver read from.
		EApplication.washerDetail = (WasherDetail) getIntent().getSerializableExtra("washerDetail");
		washingId = getIntent().getLongExtra("washingId", 0l);
		washerDao = new HomeWashManager(this);
		washerCache = new WasherDetailManager(this);
		timer = new Timer();
		// 每5秒查询一次状态，超过36次后发出超时消息
		pollTask = new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				// pollCount is 1 on the first run at 0 s. It reaches 37 on the 37th run, at 36 × 5
				// = 180 s, and that run sends both a final status query and the timeout message.
				if(pollCount > 36){
					handler.sendEmptyMessage(0);
				}
				pollCount++;
			}
		};
		// No initial delay, then a 5000 ms period, so the first status query goes out immediately.
		timer.schedule(pollTask, 0l, 5000l);
		callButton.setText(getResources().getString(R.string.call_manager));
		callButton.setVisibility(View.GONE);
		titleView.setText(getResources().getString(R.string.e_pay_success_dialog_title));
		binding.titleText.setTextColor(Color.RED);
		// The "money" extra defaults to 0.0 and is formatted by EUtils.getStr before being placed
		// into the title format string.
		String chargeMoney = EUtils.getStr(getIntent().getDoubleExtra("money", 0.0) );
		String titleText = String.format(getResources().getString(R.string.e_pay_success_title), chargeMoney);
		binding.titleText.setText(titleText);
		String start = getIntent().getStringExtra("time");
		binding.amountText.setText(start);
		String washTime = getIntent().getStringExtra("washType");
		String time = String.format(getResources().getString(R.string.e_pay_success_time), washTime);
		binding.timeText.setText(time);
	}

	/**
	 * 发送短信
	 */
	public void requestSmsCode() {
		try {
			// Value 3 has no case in isNetSuccess, so the reply to this request is not acted on.
			requestType = 3;
			// 申明请求body对象，加入网络请求的参数
			Map<String, Object> paramsbody = new HashMap<String, Object>();
			paramsbody.put("WASHER_ID", EApplication.washerDetail.getWasherId());
			paramsbody.put("PHONE_NUMBER", EApplication.washerDetail.getMphone());
			paramsbody.put("SMS_TYPE", 3);
			// 申明请求reqhead对象，加入网络请求的参数
			Reqhead head = new Reqhead(33);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("body", paramsbody);
			map.put("reqhead", head);
			String jsonParams = GsonUtils.objectToJson(map);
			// 构造网络请求实体
			SendMsgTaskHandler req = new SendMsgTaskHandler(this);
			req.setMethod("post");
			req.setJsonParams(jsonParams);
			req.setUrl("https://washserver.example/ewash/sysetting/ssoController/sso");
			req.setListener(this);
			startRequest(1, getResources().getString(R.string.m_request_title),
					req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询设备状态
	 */
	public void checkWasherStatus(String washerId) {
		// Set before building the request, so the reply is parsed as a CaptureRsp.
		requestType = 1;
		try {
			// 申明请求body对象，加入网络请求的参数
			Map<String, Object> paramsbody = new HashMap<String, Object>();
			paramsbody.put("WASHER_ID", washerId);
			paramsbody.put("CHECK_WASHER", 2);
			// 申明请求reqhead对象，加入网络请求的参数
			Reqhead head = new Reqhead(2, 20);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("body", paramsbody);
			map.put("reqhead", head);
			String jsonParams = GsonUtils.objectToJson(map);
			// 构造网络请求实体
			CaptureTaskHandler req = new CaptureTaskHandler(PaySuccessActivity.this);
			req.setMethod("post");
			req.setJsonParams(jsonParams);
			req.setUrl("https://washserver.example/ewash/mi/mainController/main");
			req.setListener(this);
			startRequest(2, getResources().getString(R.string.mi_request_title),
					req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清洗完成请求
	 */
	public void requestWashFinish() {
		// Value 2 falls to the default case in isNetSuccess, so the server's answer to the finish
		// request is ignored.
		requestType = 2;
		try {
			// 申明请求body对象，加入网络请求的参数
			Map<String, Object> paramsbody = new HashMap<String, Object>();
			paramsbody.put("WASHING_ID", washingId);
			// Account id comes from the cached user held by UserManager.
			paramsbody.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
			paramsbody.put("WASHER_ID", EApplication.washerDetail.getWasherId());
			// 申明请求reqhead对象，加入网络请求的参数
			Reqhead head = new Reqhead(5, 28);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("body", paramsbody);
			map.put("reqhead", head);
			String jsonParams = GsonUtils.objectToJson(map);
			// 构造网络请求实体
			CaptureTaskHandler req = new CaptureTaskHandler(PaySuccessActivity.this);
			req.setMethod("post");
			req.setJsonParams(jsonParams);
			req.setUrl("https://washserver.example/ewash/mi/mainController/main");
			req.setListener(this);
			startRequest(2, getResources().getString(R.string.mi_request_title),
					req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * 清洗完成，保存设备状态
	 */
	public void onWashFinished(){
		// Polling stops first, so no later status reply can call this method again.
		cancelTimers();
		UserManager.getUserCache(this).setTimes(0);
		UserManager.saveSysTime(this);
		binding.progressBar.setVisibility(View.GONE);
		// Replaces the progress state with the finished message before the washer is stored and
		// the page is closed.
		binding.messageText.setText(getResources().getString(R.string.msg_fanished));
		saveWasherLocally();
		
		Intent intent = new Intent();
		// Other components can listen for this action to refresh washer state.
		intent.setAction("com.wash.state");
		sendBroadcast(intent);
		// onDestroy cancels the timers again, which is harmless because cancelTimers checks for
		// null.
		onDestroy();
	}

	/**
	 * 保存设备信息至本地
	 */
	@SuppressLint("SimpleDateFormat")
	public void saveWasherLocally() {
		// The formatter is passed to EUtils.clientHomeWasherDetail along with the washer detail.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			EUtils.clientHomeWasherDetail(EApplication.washerDetail, sdf);
			// Any existing row for this washer id is deleted first, so addWasher leaves a single
			// local record per washer.
			if(washerDao.getWasherCount(EApplication.washerDetail.getWasherId()) > 0){
				washerDao.deleteWasher(EApplication.washerDetail.getWasherId());
			}
			// Status 1 is what the broadcast receiver checks for, so a washer saved here is not
			// finished a second time through that path.
			EApplication.washerDetail.setWasherStatus(1);
			EApplication.washerDetail.setIdentify(UserManager.getUserName(this));
			washerDao.addWasher(EApplication.washerDetail);
			washerCache.updateWasherDetail(EApplication.washerDetail);
		} catch (Exception e) {
		}
	}

	@Override
	public void isNetSuccess(Object obj) {
		// Null replies are ignored, and polling continues.
		if(obj != null){
			switch (requestType) {
			case 1:
				CaptureRsp rsp = (CaptureRsp) obj;
				// Only a washer status of 1 ends the wash; any other status waits for the next
				// timer tick.
				if(rsp.getBody().getWasherStatus() == 1){
					onWashFinished();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void isErrorSuccess(Object obj) {
	}

	/**
	 * Builds a view action describing this page for the app-indexing start and end calls in
	 * onStart and onStop.
	 */
	public Action buildAppIndexAction(){
        Thing viewObject = new Thing.Builder().setName("PaySuccess Page")
        	      .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
        	      .build();
        return new Action.Builder(Action.TYPE_VIEW)
        	      .setObject(viewObject)
        	      .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			onDestroy();
			break;
		case R.id.call_button:
			// The popup is built and wired only on the first click; later clicks show the same
			// instance again.
			if(popupWindow == null && popupView == null){
				popupWindow = new PopupWindow(this);
				popupView = LayoutInflater.from(this).inflate(R.layout.call_pop_window, null);
				Button phoneButton = (Button) popupView.findViewById(R.id.phone_button);
				Button smsButton = (Button) popupView.findViewById(R.id.sms_button);
				phoneButton.setText(EApplication.washerDetail.getMphone());
				popupWindow.setContentView(popupView);
				popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
				popupWindow.setFocusable(true);
				
				WindowManager wm = getWindowManager();
				Display display = wm.getDefaultDisplay();
				popupWindow.setWidth(display.getWidth());
				// The popup takes 2/5 of the display height; for example, 1920 px × 2 / 5 = 768
				// px, at full width.
				popupWindow.setHeight(display.getHeight() * 2 / 5);
				popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
				phoneButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + EApplication.washerDetail.getMphone()));
						// The call starts only when the permission check returns true; otherwise
						// the click does nothing here.
						if (PermissionUtils.verifyCallPhonePermission(PaySuccessActivity.this)) {
							startActivity(intent);
						}
					}
				});
				smsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is dismissed before the SMS request, which shows its own
						// progress title through startRequest.
						popupWindow.dismiss();
						requestSmsCode();
					}
				});
			}else{
				popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here because onStart connects this client and starts the app-index action right
		// after onCreate.
		googleClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the Timer thread so no messages reach the handler after teardown.
		cancelTimers();
		super.onDestroy();
	}
	
	private void cancelTimers(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}if(pollTask != null){
			pollTask.cancel();
			pollTask = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// super.onKeyDown is never called, so before payState is set to 1, back presses are not
		// acted on here.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCoder == KeyEvent.KEYCODE_BACK){
			if(payState == 1){
				onDestroy();
			}
		}
		return false;
	}
	
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String washerId = intent.getStringExtra("washerId");
			// Reacts only to broadcasts whose "washerId" extra matches the washer shown on this
			// page.
			if (EApplication.washerDetail.getWasherId().equals(washerId)) {
				// A count of 0 means no local row with status 1 exists yet, which prevents a
				// repeat after saveWasherLocally has stored the washer.
				if(washerDao.getWasherCountByStatus(EApplication.washerDetail.getWasherId(), 1) == 0){
					onWashFinished();
				}
			}
		}

	};
	/**
	 * Rebuilt on each registration in registerStateReceiver.
	 */
	IntentFilter intentFilter;  
	
	private void registerStateReceiver() {
		intentFilter = new IntentFilter("com.startWasher.state");
		registerReceiver(stateReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is active only while the page
		// is resumed.
		unregisterReceiver(stateReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerStateReceiver();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The client is connected before the app-index start call, and onStop reverses that order
		// with end first, then disconnect.
		googleClient.connect();
        AppIndex.AppIndexApi.start(googleClient, buildAppIndexAction());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndex.AppIndexApi.end(googleClient, buildAppIndexAction());
		googleClient.disconnect();
	}

}
