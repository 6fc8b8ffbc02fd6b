/*
 * Collects a written suggestion and an optional picture, then posts them as one JSON request. The
 * picture path runs through onActivityResult: AlbumActivity returns a file path (request 1), the
 * system crop activity returns a square bitmap (request 2), and that bitmap is scaled, previewed
 * and kept as Base64 text. submitFeedback sends the text, the FEEDBACK bean and, when a picture is
 * present, the IMAGE and TYPE entries. requestType tells isNetSuccess whether a reply confirms a
 * submission or names a photo to show.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.bean.Feedback;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.EHomeMySuggestAddBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.FeedbackTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.DensityUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.ImageUtils;
import com.dalvavio.ewash.utils.UniversalLoaderUtils;
import com.dalvavio.ewash.utils.ValidateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class FeedbackAddActivity extends ZhdsActivity implements
		View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private int cursorPosition;
	private String previousText;
	private TextView titleText;
	/** 请求的类型 1-提交意见,2-获取意见的图片 **/
	private int requestType = 1;
	private LinearLayout backLayout;
	/**附件 **/
	private String photoBase64 = "";
	private EHomeMySuggestAddBinding binding;

	private ImageView backImage;
	/** 正则表达式输入字符限制 **/
	private final String inputPattern = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+"
			+ "[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";

	/** 验证正则表达式 **/
	private Pattern pattern = Pattern.compile(inputPattern);

	private boolean ignoreChange = false;

	/** 提交数据 **/
	private void submitFeedback() {
		// Resets the request type so the reply is handled as a submission confirmation, even after
		// a photo pick set it to 2.
		requestType = 1;
		// Nothing is built or sent unless ValidateUtils accepts the suggestInput field.
		if (ValidateUtils.viewValidate(this, 0,
				new int[] { 1 }, binding.suggestInput)) {

			try {

				Feedback feedback = new Feedback();
				feedback.setTitle("");
				feedback.setfContent(EUtils.getStr(binding.suggestInput.getText()));
				feedback.setCreator(UserManager.getUserCache(this).getAccountId());
				feedback.setMerchantId(UserManager.getBusinessType(this).getMerchantId());

				Map<String, Object> paramsMap = new HashMap<String, Object>();
				// The picture is attached only when EUtils.checkNull accepts photoBase64. The bean
				// then gets a random file name made of a UUID plus ".jpg", and the body gets the
				// Base64 data under IMAGE with TYPE 2.
				if (EUtils.checkNull(photoBase64)) {
					feedback.setFeedbackPhoto(new StringBuffer(UUID.randomUUID()
							.toString()).append(".jpg")
							.toString());
					paramsMap.put("IMAGE",
							photoBase64);
					paramsMap.put("TYPE",
							2);
				}
				// The feedback bean is always sent under FEEDBACK, with an empty title and the
				// creator and merchant taken from cached user data.
				paramsMap.put("FEEDBACK",feedback);
				Reqhead reqheads = new Reqhead(1,13);
				Map<String,Object> requestMap = new HashMap<String,Object>();
				requestMap.put("body", paramsMap);
				requestMap.put("reqhead",reqheads);
				String params = GsonUtils.objectToJson(requestMap);
				FeedbackTaskHandler feedbackTaskHandler = new FeedbackTaskHandler(
						FeedbackAddActivity.this);
				feedbackTaskHandler.setMethod("post");
				feedbackTaskHandler.setJsonParams(params);
				feedbackTaskHandler.setUrl("https://api.example/app/mi/mainController/main");
				feedbackTaskHandler.setListener(FeedbackAddActivity.this);
				startRequest(1,
						getResources().getString(
								R.string.progressDialog_loading),
						feedbackTaskHandler);
			} catch (Exception e) {
				// Build errors are only printed, so the user stays on the form with no request
				// sent and no message.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this,
				R.layout.e_home_my_suggest_add);
	}

	/** 显示照片 **/
	public void showPhoto(String photoName) {
		// Builds the file servlet URL with the photo name as the fileName query value and loads it
		// into clearImage, stretched to fill it.
		if (EUtils.checkNull(photoName)) {
			StringBuffer photoUrlBuffer = new StringBuffer("http://api.example/app");
			photoUrlBuffer
					.append("/servlet/ReadFileServlet?modularName=user&fileName=" + photoName);
			DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
			binding.clearImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
					photoUrlBuffer.toString(), binding.clearImage,options);
		}
	}

	@Override
	public void findViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		backLayout = (LinearLayout) findViewById(R.id.navigationLayout);
		backImage = (ImageView) findViewById(R.id.navigationImage);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void setListeners() {

		binding.inputLayout.setLongClickable(true);
		binding.inputLayout.setOnTouchListener(new SwipeBackListener(this));
		// clearImage opens the album through onClick, so the preview image also acts as the attach
		// button.
		binding.countText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		binding.submitButton.setOnClickListener(this);
		binding.clearImage.setOnClickListener(this);
		// Swaps the back arrow to a darker drawable while pressed and restores it on release;
		// returning false keeps the click on backLayout working.
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backImage.setBackgroundResource(R.drawable.base_back);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backImage
							.setBackgroundResource(R.drawable.dark_base_back);
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {
		titleText.setText(getString(R.string.e_home_my_suggest_add_text));
	}

	/**
	 * Any request failure shows only a generic service error toast and leaves the form as it is.
	 */
	@Override
	public void isErrorSuccess(Object data) {
		Toast.makeText(FeedbackAddActivity.this,
				getResources().getString(R.string.common_error_service_text),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void isNetSuccess(Object data) {
		if (data != null) {
			// Type 1 confirms the submission and closes the screen. Type 2 treats the reply as a
			// photo name string and passes it to showPhoto.
			switch (requestType) {
			case 1:
				Toast.makeText(
						FeedbackAddActivity.this,
						getResources().getString(
								R.string.e_common_submit_data_success),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				showPhoto((String)data);
				break;
			}

		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results other than RESULT_OK, such as a cancelled pick or crop, are ignored and leave
		// any earlier picture in place.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 1:
				// The album returns the chosen file path under "USER_PHOTO". It is sent to the
				// system crop action with a 1:1 ratio and a 200 by 200 output, and return-data
				// asks for the bitmap in the result extras.
				String photoPath = intent
						.getStringExtra("USER_PHOTO");
				if (EUtils.checkNull(photoPath)) {
					File picture = new File(photoPath);
					Uri originalUri = Uri.fromFile(picture);
					Intent intentBc = new Intent("com.android.camera.action.CROP");
					intentBc.setDataAndType(originalUri, "image/*");
					// 设置宽高比例
					intentBc.putExtra("crop", "true");
					intentBc.putExtra("aspectX", 1);
					intentBc.putExtra("aspectY", 1);
					// 设置裁剪图片宽高
					intentBc.putExtra("outputX", 200);
					intentBc.putExtra("outputY", 200);
					intentBc.putExtra("return-data", true);
					startActivityForResult(intentBc,
							2);
				}
				break;
			case 2:
				// Setting type 2 here is overridden by submitFeedback, which always sets type 1
				// before sending.
				requestType = 2;
				Bundle bundle = intent.getExtras();
				Bitmap bitmap = bundle.getParcelable("data");
				if (bitmap != null) {
					// The scale factors come from the DensityUtils sizes divided by 389 and 636.
					// If they return 1080 and 1920, a 200 by 200 crop becomes about 555 by 604
					// pixels.
					float widthScale = (float) DensityUtils
							.matrixWidthPx(this) / 389;
					float heightScale = (float) DensityUtils
							.matrixHeightPx(this) / 636;
					Matrix matrix = new Matrix();
					matrix.postScale(widthScale, heightScale);
					Bitmap resizeBmpScale = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					binding.clearImage.setScaleType(ImageView.ScaleType.FIT_XY);
					binding.clearImage.setImageBitmap(resizeBmpScale);
					// The scaled bitmap, not the 200 by 200 crop, is what gets encoded and later
					// uploaded.
					photoBase64 = ImageUtils.imageToBase64(resizeBmpScale);
				}
				break;
			}
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!ignoreChange) {
				cursorPosition = binding.suggestInput.getSelectionEnd();
				previousText = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!ignoreChange) {
				if (count >= 2) {
					CharSequence input = s.subSequence(cursorPosition,
							cursorPosition + count);
					Matcher matcher = pattern.matcher(input.toString());
					if (!matcher.matches()) {
						ignoreChange = true;
						binding.suggestInput.setText(previousText);
						binding.suggestInput.invalidate();
						Toast.makeText(
								FeedbackAddActivity.this,
								"\u4e0d\u652f\u6301\u8868\u60c5\u8f93\u5165",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				ignoreChange = false;
			}
		}

	};

	@Override
	public void onClick(View v) {

		// The preview and add-image views both open AlbumActivity with request code 1, which feeds
		// the first case of onActivityResult.
		switch (v.getId()) {
		case R.id.navigationLayout:// 标题栏细节图标点击事件
			this.onDestroy();
			break;
		case R.id.clearImage:
		case R.id.addImg:
			Intent intent = new Intent(FeedbackAddActivity.this,
					AlbumActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.submitButton:
			submitFeedback();
			break;
		}
	}

	/**
	 * A back-key press calls onDestroy. The method returns false for every key, so no key is
	 * reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.onDestroy();
				break;
			}
		}
		return false;
	}
}
