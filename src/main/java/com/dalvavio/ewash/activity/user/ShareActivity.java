/*
 * Shows the signed-in user's invitation code and a generated QR image, and opens SharePopupWindow
 * from the share button. The layout is bound first so that later setup steps can reach binding.
 * initData fills in the code text and starts QrCodeTask, which builds the bitmap on a worker
 * thread and sets it on the UI thread.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.databinding.EUserShareBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.ZxingUtils;

public class ShareActivity extends ZhdsActivity implements View.OnClickListener {

	private EUserShareBinding binding;
	private ImageView qrImage;
	private TextView titleView;
	private LinearLayout backLayout;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this,
				R.layout.e_user_share);
	}

	@Override
	public void findViews() {
		titleView = (TextView) findViewById(R.id.titleView);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		qrImage=(ImageView)findViewById(R.id.backIcon);
	}

	@Override
	public void setListeners() {
		binding.shareButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Swaps the back icon between pressed and normal art on down and up. Returning false
		// leaves the event unconsumed, so the click listener on backLayout still fires.
		backLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if(ev.getActionMasked()==MotionEvent.ACTION_UP){
					qrImage.setBackgroundResource(R.mipmap.back_img_normal);
				}else if(ev.getActionMasked()==MotionEvent.ACTION_DOWN){
					qrImage.setBackgroundResource(R.mipmap.back_img_pressed);
				}
				return false;
			}
			
		});
	}

	@Override
	public void initData() {
		titleView.setText(getResources().getString(R.string.mycode));
		binding.shareText.setText(UserManager.getUserCache(this)
				.getInvitationCode());

		// The QR bitmap is built off the main thread, and the share image stays empty until
		// onPostExecute runs.
		new QrCodeTask().execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareButton:
			Intent intent=new Intent(this,SharePopupWindow.class);
			startActivity(intent);
			break;
		case R.id.backLayout:
			onDestroy();
			break;
		}
	}

	/**
	 * Runs ZxingUtils.createQRImage in doInBackground and hands the bitmap to showQrBitmap on the
	 * UI thread, where it becomes the background of shareImage through a BitmapDrawable.
	 */
	private class QrCodeTask extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			return generateQrBitmap(params);
		}

		protected Bitmap generateQrBitmap(Void... params) {
			return ZxingUtils.createQRImage(ShareActivity.this);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			showQrBitmap(result);
		}

		@SuppressLint("NewApi")
		protected void showQrBitmap(Bitmap result) {
			super.onPostExecute(result);
			BitmapDrawable bd = new BitmapDrawable(result);
			binding.shareImage.setBackground(bd);
		}
	}

}
