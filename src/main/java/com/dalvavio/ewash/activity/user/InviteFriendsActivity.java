/*
 * Sends an invitation to the phone number typed on the screen. Once the number passes validation,
 * onClick builds a body from the cached user's account id, login account and invitation code plus
 * the friend's number, and starts the request with this activity as listener. A successful answer
 * shows a toast; the error callback is empty.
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
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.EMyInviteFriendsBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener;
import com.dalvavio.ewash.net.handler.InviteFriendsTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请好友：向好友手机号发送邀请(1032)
 */
public class InviteFriendsActivity extends ZhdsActivity implements OnClickListener, OnNetSuccessListener {
	private EMyInviteFriendsBinding binding;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private TextView titleText;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_my_invite_friends);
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
		titleText.setText(getResources().getString(R.string.invite_friends_title));
	}

	@Override
	public void onClick(View view) {
		// Clicks are told apart by view identity against the fields set in findViews and the
		// binding, not by view id.
		if (view == backLayout) {
			onDestroy();
		} else if (view == binding.submitButton) {
			// The single number 11 goes with the only view passed, the phone field.
			if (ValidateUtils.viewValidate(this, 0, new int[] { 11 }, binding.phoneInput)) {
				try {
					// The inviting user's details come from the locally cached user, not from a
					// server call.
					UserInfo userInfo = UserManager.getUserCache(this);
					Map<String, Object> body = new HashMap<>();
					body.put("ACCOUNT_ID", userInfo.getAccountId());
					body.put("LOGIN_ACCOUNT", userInfo.getLoginAccount());
					body.put("INVITATION_CODE", userInfo.getInvitationCode());
					// INVITE_PHONE is the friend's number, while LOGIN_ACCOUNT above is the
					// inviting user's own account.
					body.put("INVITE_PHONE", EUtils.getStr(binding.phoneInput.getText()));
					Map<String, Object> params = new HashMap<>();
					params.put("body", body);
					params.put("reqhead", new Reqhead(1032));
					InviteFriendsTaskHandler handler = new InviteFriendsTaskHandler(this);
					handler.setMethod("post");
					handler.setJsonParams(GsonUtils.objectToJson(params));
					handler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
					handler.setListener(this);
					startRequest(1, getResources().getString(R.string.in_sending), handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void isNetSuccess(Object obj) {
		Toast.makeText(this, getResources().getString(R.string.invite_success), Toast.LENGTH_SHORT).show();
		onDestroy();
	}

	@Override
	public void isErrorSuccess(Object obj) {
	}
}
