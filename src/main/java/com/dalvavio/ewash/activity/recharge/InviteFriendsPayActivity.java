/*
 * Shows the invite-friends payment layout as a window pinned to the bottom of the screen at full
 * display width. A click passed to onClick closes it and returns RESULT_OK with an empty Intent. A
 * touch that no view consumes closes it without setting a result.
 */
package com.dalvavio.ewash.activity.recharge;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.databinding.ERechargeFriendsPopuwindowBinding;

/**
 * 邀请好友支付弹窗
 * 
 */
public class InviteFriendsPayActivity extends ZhdsActivity implements View.OnClickListener {
	private ERechargeFriendsPopuwindowBinding binding;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_recharge_friends_popuwindow);
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void initData() {
		Display dm = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		this.getWindow().setGravity(Gravity.BOTTOM);
		// The display width, in pixels, is used so the window spans the whole screen width.
		params.width = dm.getWidth();
		this.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		int id = view.getId();
		switch (id) {
		// No view id has its own case, so a click from any view reports success and closes the
		// window.
		default:
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishing without calling setResult leaves the caller with RESULT_CANCELED.
		finish();
		return true;
	}
}
