/*
 * Login screen that reuses EMainActivity's login request and post-login handling. Data binding
 * routes the layout's clicks to LoginClickHandler, which validates phone and password and passes
 * the MD5 of the password to the inherited requestLogin. initData fills the inherited
 * washingNotifier and startupHelper fields and shows an offline notice when started with
 * OFFLINE_NOTICE 1.
 */
package com.dalvavio.ewash.activity.user;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.EMainActivity;
import com.dalvavio.ewash.databinding.UserLoginBinding;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.HomeWashManager;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.MD5;
import com.dalvavio.ewash.utils.ValidateUtils;

/**
 * 登录页面：登录请求(1001)、登录后的数据处理及业务类型跳转(1026)沿用EMainActivity
 */
public class LoginActivity extends EMainActivity {

	private UserLoginBinding binding;

	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.user_login);
		// The layout's click handlers reach LoginClickHandler through this binding variable, so
		// findViews and setListeners stay empty.
		binding.setListener(new LoginClickHandler());
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void initData() {
		this.washingNotifier = new HomeWashManager(this);
		this.startupHelper = new ClearDataManager(this);
		// 账号在其他设备登录被迫下线
		if (getIntent().getIntExtra("OFFLINE_NOTICE", 0) == 1) {
			Toast.makeText(this, getResources().getString(R.string.offline_notice), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void isErrorSuccess(Object object) {
		// 停留在登录页面，提示错误信息
		if (object instanceof String && EUtils.checkNull(object)) {
			Toast.makeText(this, (String) object, Toast.LENGTH_SHORT).show();
		}
	}

	public class LoginClickHandler {

		public void onLoginClick(View view) {
			if (ValidateUtils.viewValidate(LoginActivity.this, 0, new int[] { 11, 6 }, binding.phoneInput,
					binding.passwordInput)) {
				String phone = EUtils.getStr(binding.phoneInput.getText());
				String password = EUtils.getStr(binding.passwordInput.getText());
				// requestLogin receives the MD5 of the password, not the typed text.
				requestLogin(phone, MD5.StrMD5(password));
			}
		}

		public void onRegisterClick(View view) {
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
		}

		public void onForgotPasswordClick(View view) {
			startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
		}
	}
}
