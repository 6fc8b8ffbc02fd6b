/*
 * Popup-styled screen offering three actions: send an invitation link to a WeChat chat, post it to
 * the WeChat timeline, or open InviteFriendsActivity. initData must run before any share, because
 * it creates wxApi; it also sizes the window to nine tenths of the display width and centres it.
 * Each tap on an item closes the screen first and then performs the chosen action. A touch that no
 * item consumes also closes it.
 */
package com.dalvavio.ewash.activity.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.databinding.EUserSharePopuwindowBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.ImageUtils;

public class SharePopupWindow extends ZhdsActivity implements View.OnClickListener {

	private EUserSharePopuwindowBinding binding;// 绑定数据
	private IWXAPI wxApi = null;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this,
				R.layout.e_user_share_popuwindow);
	}

	// 分享
	public void shareToWeChat(int flag) {
		// flag becomes req.scene; the callers pass 0 for a chat and 1 for the timeline. When
		// WeChat is missing or does not support the API, a toast is shown and nothing is sent.
		boolean isPaySupported = wxApi.isWXAppInstalled()&&wxApi.isWXAppSupportAPI();
		if (!isPaySupported) {
			Toast.makeText(SharePopupWindow.this, getResources().getString(R.string.don_support_shaer_mode), Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			StringBuffer shareBuffer = new StringBuffer();
			// The link carries the merchant id and the user's invitation code as the M_ID and CODE
			// query parameters.
			shareBuffer.append("http://server.example/app/share.jsp?M_ID=")
					.append(UserManager.getBusinessType(this).getMerchantId())
					.append("&CODE=")
					.append(UserManager.getUserCache(this).getInvitationCode());
			webpage.webpageUrl = shareBuffer.toString();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "示例洗衣提醒您：";
			msg.description = "您的手机好友" + UserManager.getUserName(this)
					+ "邀请您加入示例洗衣";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.mipmap.ico_124);
			// WeChat takes the thumbnail as bytes, so the bundled icon is decoded and converted by
			// ImageUtils.
			msg.thumbData = ImageUtils.Bitmap2Bytes(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id that tags this
			// request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag;
			wxApi.sendReq(req);
		}
	}

	@Override
	public void findViews() {
		
	}

	@Override
	public void setListeners() {
		binding.itemOne.setOnClickListener(this);
		binding.itemTwo.setOnClickListener(this);
		binding.itemThree.setOnClickListener(this);
	}

	@Override
	public void initData() {
		wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        Display  display  =  getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // For example, a 1080-pixel-wide display gives 1080*9/10 = 972 pixels; multiplying before
        // dividing keeps integer precision.
        params.width=  display.getWidth()*9/10;
        getWindow().setAttributes(params);
	}


	@Override
	public void onClick(View v) {
		finish();
		Intent intent = new Intent();
		switch (v.getId()) {// 根据控件的ID来区分是哪一个控件被点击
		case R.id.itemOne:	//分享到微信
			shareToWeChat(0);
			break;
		case R.id.itemTwo:	//分享到朋友圈
			shareToWeChat(1);
			break;
		case R.id.itemThree://邀请好友
			intent.setClass(this, InviteFriendsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 触屏事件finish界面
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
