/*
 * Resets a forgotten password in two network steps. The code button posts the phone number with
 * SMS_TYPE 2 so that a code is sent. The submit button posts the phone, that code and the MD5
 * digest of the new password. Both requests go through startRequest with this activity as
 * listener, and requestType tells the shared callbacks which request was sent. A successful code
 * request starts a one-second Timer whose ticks run off the main thread and reach
 * countdownHandler, which updates the button; stopCountdown ends it at zero and in onDestroy.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.UserForgetpassBinding;
import com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener;
import com.dalvavio.ewash.net.handler.ForGetPasswordTaskHandler;
import com.dalvavio.ewash.net.handler.SendMsgTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.MD5;
import com.dalvavio.ewash.utils.ValidateUtils;
import com.dalvavio.ewash.view.CleanableEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码：短信验证码(2, SMS_TYPE 2)后重置密码(1029)
 */
public class ForgetPasswordActivity extends ZhdsActivity implements OnClickListener, OnNetSuccessListener {
	private UserForgetpassBinding binding;
	private CleanableEditText codeInput;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private TextView titleText;
	/**
	 * Set just before each request starts and read by both callbacks, so it must name the request
	 * whose answer arrives next.
	 */
	private int requestType = 1;// 1获取验证码 2重置密码
	/**
	 * Seconds left before another code can be asked for. It is static, so every instance of this
	 * screen shares one value. 60 is both the idle value and the starting value, and 0 means a
	 * countdown finished.
	 */
	private static int countdownSeconds = 60;
	/**
	 * Both this field and countdownTask are null whenever no countdown runs; startCountdown
	 * creates them and stopCountdown cancels and clears them.
	 */
	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.user_forgetpass);
	}

	@Override
	public void findViews() {
		codeInput = (CleanableEditText) findViewById(R.id.codeInput);
		titleText = (TextView) findViewById(R.id.public_nav_title);
		backLayout = (LinearLayout) findViewById(R.id.public_nav_leftlayout);
		backIcon = (ImageView) findViewById(R.id.public_nav_back);
	}

	@Override
	public void setListeners() {
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.nav_back_n);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.nav_back_s);
				}
				return false;
			}
		});
		binding.getCodeButton.setOnClickListener(this);
		binding.submitButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleText.setText(getResources().getString(R.string.forget_password_title));
	}

	@Override
	public void onClick(View view) {
		// Read once for every case; both requests send this value as LOGIN_ACCOUNT.
		String phone = EUtils.getStr(binding.phoneInput.getText());
		switch (view.getId()) {
		case R.id.public_nav_leftlayout:
			onDestroy();
			break;
		case R.id.getCodeButton:
			// One number per checked view, in the order the views are passed; here 11 goes with
			// the phone field.
			if (ValidateUtils.viewValidate(this, 0, new int[] { 11 }, binding.phoneInput)) {
				requestType = 1;
				try {
					// Disabled before sending so a second tap cannot request another code. On
					// success it stays disabled through the countdown; on failure isErrorSuccess
					// decides.
					binding.getCodeButton.setClickable(false);
					Map<String, Object> body = new HashMap<>();
					body.put("LOGIN_ACCOUNT", phone);
					body.put("SMS_TYPE", 2);
					Map<String, Object> params = new HashMap<>();
					params.put("body", body);
					params.put("reqhead", new Reqhead(2));
					SendMsgTaskHandler handler = new SendMsgTaskHandler(this);
					handler.setMethod("post");
					handler.setJsonParams(GsonUtils.objectToJson(params));
					handler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
					handler.setListener(this);
					startRequest(1, getResources().getString(R.string.in_sending), handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.submitButton:
			// Four numbers for the four views in the order passed: phone, code, new password,
			// confirmation.
			if (ValidateUtils.viewValidate(this, 0, new int[] { 11, 6, 6, 6 }, binding.phoneInput, codeInput,
					binding.newPasswordInput, binding.confirmPasswordInput)) {
				String password = EUtils.getStr(binding.newPasswordInput.getText());
				// On a mismatch the break leaves the switch without sending anything and without
				// changing requestType.
				if (!password.equals(EUtils.getStr(binding.confirmPasswordInput.getText()))) {
					Toast.makeText(this, getResources().getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
					break;
				}
				requestType = 2;
				try {
					Map<String, Object> body = new HashMap<>();
					body.put("LOGIN_ACCOUNT", phone);
					body.put("SMS_CODE", EUtils.getStr(codeInput.getText()));
					// The new password leaves the device only as its MD5 digest.
					body.put("LOGIN_PWD", MD5.StrMD5(password));
					Map<String, Object> params = new HashMap<>();
					params.put("body", body);
					params.put("reqhead", new Reqhead(1029));
					ForGetPasswordTaskHandler handler = new ForGetPasswordTaskHandler(this);
					handler.setMethod("post");
					handler.setJsonParams(GsonUtils.objectToJson(params));
					handler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
					handler.setListener(this);
					startRequest(1, getResources().getString(R.string.connecting), handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void isNetSuccess(Object obj) {
		// A code answer only starts the countdown; the button stays unclickable until the
		// countdown's last tick re-enables it.
		if (requestType == 1) {
			startCountdown();
		} else if (requestType == 2) {
			Toast.makeText(this, getResources().getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void isErrorSuccess(Object obj) {
		if (requestType == 1) {
			// Re-enables the button only when no countdown is under way: 60 (startCountdown is the
			// only place that lowers it) or 0 after one finished. A failure at, say, 37 leaves the
			// button to the countdown's own finish message.
			binding.getCodeButton.setClickable(countdownSeconds == 60 || countdownSeconds <= 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from posting to the handler after the screen is gone.
		stopCountdown();
	}

	// 获取验证码倒计时60s
	@SuppressLint("HandlerLeak")
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				binding.getCodeButton.setText(String.format(getResources().getString(R.string.login_vcode_recall_time2), countdownSeconds));
				break;
			case 1:
				binding.getCodeButton.setClickable(true);
				binding.getCodeButton.setText(getResources().getString(R.string.login_get_vcode));
				break;
			}
		}
	};

	private void startCountdown() {
		// Reset before drawing so the button shows 60 at once, then 59, 58 and so on, one per
		// second.
		countdownSeconds = 60;
		binding.getCodeButton.setText(String.format(getResources().getString(R.string.login_vcode_recall_time2), countdownSeconds));
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so view changes go through countdownHandler
				// instead of happening here.
				countdownSeconds--;
				countdownHandler.sendEmptyMessage(0);
				// On the 60th tick the value reaches 0. Message 0 briefly shows 0, then message 1
				// replaces it with the idle label; both pass through one queue, so they arrive in
				// that order.
				if (countdownSeconds == 0) {
					stopCountdown();
					countdownHandler.sendEmptyMessage(1);
				}
			}
		};
		// First tick one second after scheduling, then one every second.
		countdownTimer.schedule(countdownTask, 1000, 1000);
	}

	/**
	 * Does nothing when no countdown runs; it is called both from the final tick on the timer
	 * thread and from onDestroy.
	 */
	private void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
}
