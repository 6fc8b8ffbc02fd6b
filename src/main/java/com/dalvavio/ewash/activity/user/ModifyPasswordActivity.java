/*
 * Changes the logged-in user's password. The submit handler checks three password fields, requires
 * the new password and its confirmation to match, and posts the cached account identifiers with
 * MD5 digests of the old and new passwords. The new password is kept in a field because the
 * success callback needs it after the answer arrives. It stores that digest in the saved user
 * cache and in EApplication.userInfo.
 */
package com.dalvavio.ewash.activity.user;

import android.databinding.DataBindingUtil;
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
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.UserModifyPasswordBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener;
import com.dalvavio.ewash.net.handler.ForGetPasswordTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.MD5;
import com.dalvavio.ewash.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：校验原密码并设置新密码(1031)
 */
public class ModifyPasswordActivity extends ZhdsActivity implements OnClickListener, OnNetSuccessListener {
	private UserModifyPasswordBinding binding;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private TextView titleText;
	/**
	 * Plain text of the new password from the latest submit; isNetSuccess hashes it once the
	 * server has answered.
	 */
	private String newPassword;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.user_modify_password);
	}

	@Override
	public void findViews() {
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
		binding.submitButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		titleText.setText(getResources().getString(R.string.modify_password_title));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.public_nav_leftlayout:
			onDestroy();
			break;
		case R.id.modifySubmitButton:
			// Three numbers for the three password fields, in the order the views are passed.
			if (ValidateUtils.viewValidate(this, 0, new int[] { 6, 6, 6 }, binding.oldPasswordInput,
					binding.newPasswordInput, binding.confirmPasswordInput)) {
				String oldPassword = EUtils.getStr(binding.oldPasswordInput.getText());
				newPassword = EUtils.getStr(binding.newPasswordInput.getText());
				// Compared as plain text before any hashing; on a mismatch the break sends
				// nothing.
				if (!newPassword.equals(EUtils.getStr(binding.confirmPasswordInput.getText()))) {
					Toast.makeText(this, getResources().getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					UserInfo userInfo = UserManager.getUserCache(this);
					Map<String, Object> body = new HashMap<>();
					body.put("ACCOUNT_ID", userInfo.getAccountId());
					body.put("LOGIN_ACCOUNT", userInfo.getLoginAccount());
					// Both passwords are sent as MD5 digests, the same form the cache keeps
					// through setLoginPwd below.
					body.put("LOGIN_PWD", MD5.StrMD5(oldPassword));
					body.put("NEW_LOGIN_PWD", MD5.StrMD5(newPassword));
					Map<String, Object> params = new HashMap<>();
					params.put("body", body);
					params.put("reqhead", new Reqhead(1031));
					// The same handler class as the forgotten-password reset is reused; the
					// command in Reqhead, 1031, is what differs.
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
		// 自动登录使用缓存中的密码，同步为新密码
		UserInfo userInfo = UserManager.getUserCache(this);
		// Hashes the kept field rather than rereading the screen, so the stored digest matches the
		// NEW_LOGIN_PWD that was sent.
		userInfo.setLoginPwd(MD5.StrMD5(newPassword));
		UserManager.saveUserCache(this, userInfo);
		// Points the in-memory user at the object just saved, so later reads in this process also
		// see the new digest.
		EApplication.userInfo = userInfo;
		Toast.makeText(this, getResources().getString(R.string.modify_password_success), Toast.LENGTH_SHORT).show();
		onDestroy();
	}

	@Override
	public void isErrorSuccess(Object obj) {
	}
}
