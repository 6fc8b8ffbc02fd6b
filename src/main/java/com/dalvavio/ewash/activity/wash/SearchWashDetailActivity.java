/*
 * Lists the washers found by a search, titled from the first entry, and lets the user call a phone
 * number or pick a washing mode to pay for. The adapter is given a Handler built on this
 * activity's callback, so messages posted to it reach handleMessage: what 1 opens a call popup and
 * what 2 sends a detail query for the first washer. Replies reach isNetSuccess, where requestType
 * separates a washer-detail reply from an advertisement reply. A detail reply opens a mainboard
 * popup that leads to ConfirmpaymentActivity, and an advertisement reply is stored through
 * UserManager. Failed requests show a dialog in isErrorSuccess.
 */
package com.dalvavio.ewash.activity.wash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.pay.ConfirmpaymentActivity;
import com.dalvavio.ewash.adapter.WasherSearchDetailAdapter;
import com.dalvavio.ewash.adapter.WashMainboardAdapter;
import com.dalvavio.ewash.bean.AdvSort;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.CouponRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.databinding.EWasherSubDataListBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CaptureTaskHandler;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchWashDetailActivity extends ZhdsActivity implements Handler.Callback, View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private EWasherSubDataListBinding binding;
	private ListView listView;
	private List<WasherDetail> washerDetails;
	private WashMainboardAdapter mainboardAdapter;
	/**
	 * Washer payment data from the latest detail reply. It travels with the chosen mainboard to
	 * ConfirmpaymentActivity, and isNetSuccess sets it before the popup can open.
	 */
	private WasherPay washerPay;
	/**
	 * First entry of washerDetails. It supplies the title and is the washer queried for every what
	 * 2 message, whichever row posted it.
	 */
	private WasherDetail washerDetail;
	private TextView titleView;
	private ImageView backIcon;
	private LinearLayout backLayout;
	private Handler handler;
	private WasherSearchDetailAdapter washerAdapter;
	// 1: washer mainboard query, 2: advertisement list
	private int requestType = 0;

	/**
	 * Opens a full-screen, focusable popup that lists the mainboards from a detail reply. Picking
	 * row n sends washerPay and mainboards.get(n) to ConfirmpaymentActivity, finishes this
	 * activity and dismisses the popup. The click indexes the given list directly, so the list
	 * must not change while the popup is shown.
	 */
	private void showMainboardPopup(final List<WashMainboard> mainboards) {
		final View contentView = getLayoutInflater().inflate(R.layout.e_wash_mainboard_list, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		ListView listView = (ListView) contentView.findViewById(R.id.wash_mainboard_listView);
		mainboardAdapter = new WashMainboardAdapter(this, mainboards, R.layout.e_wash_mainboard_list_item);
		listView.setAdapter(mainboardAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("washerPay", washerPay);
				bundle.putSerializable("washMainboard", mainboards.get(arg2));
				Intent intent = new Intent(SearchWashDetailActivity.this, ConfirmpaymentActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		// Translucent black ARGB backdrop behind the list.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.e_washer_sub_data_list, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_washer_sub_data_list);
	}

	/**
	 * Posts JSON made of a body map (washer id plus the CHECK_WASHER flag) and a reqhead, and the
	 * reply comes back through isNetSuccess. requestType is set to 1 first so that the reply is
	 * read as a CaptureRsp. Any exception while building or starting the request is only printed.
	 */
	public void loadWasherDetail(String washerId) {
		try {
			requestType = 1;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("WASHER_ID", washerId);
			params.put("CHECK_WASHER", 1);

			Reqhead reqhead = new Reqhead(2, 20);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("body", params);
			map.put("reqhead", reqhead);

			String json = GsonUtils.objectToJson(map);
			CaptureTaskHandler handler = new CaptureTaskHandler(this);
			handler.setMethod("post");
			handler.setJsonParams(json);
			handler.setUrl("https://laundry-service.example/ewash/mi/mainController/main");
			handler.setListener(this);
			startRequest(1, getResources().getString(R.string.ebw_load_data), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.ebw_back_layout);
		backIcon = (ImageView) findViewById(R.id.ebw_back);
		titleView = (TextView) findViewById(R.id.ebw_title);
		// getDimensionPixelSize has already converted the dimension to pixels, so the size is
		// applied in raw pixels to avoid scaling it a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ebw_title_size));
		listView = (ListView) findViewById(R.id.washer_sub_list);
	}

	@SuppressLint("NewApi")
	@Override
	public void setListeners() {
		listView.setOnTouchListener(new SwipeBackListener(this));
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Shows the pressed icon on down and the normal one on up. Returning false leaves
				// the event unconsumed, so the click listener still fires and finishes the
				// activity.
				if (arg1.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.ebw_back_normal);
				} else if (arg1.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.ebw_back_click);
				}
				return false;
			}

		});

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// Expects a non-empty serializable list under washersDetails, because an empty list fails
		// at get(0). titleView and listView must already be found, so findViews has to run before
		// this.
		washerDetails = (List<WasherDetail>) getIntent().getSerializableExtra("washersDetails");
		washerDetail = washerDetails.get(0);
		// Parts are joined with no separators. Example: area A, building 3 and floors 2 give A, 3,
		// the ebw_title string, 2 and then the goods string.
		titleView.setText(washerDetail.getWasherAreaName() + washerDetail.getBuilding() + getString(R.string.ebw_title) + washerDetail.getFloors() + getResources().getString(R.string.goods));
		// The Handler uses this activity as its callback and is handed to the adapter, so any
		// messages the adapter posts arrive in handleMessage on the thread that built the Handler.
		handler = new Handler(this);
		washerAdapter = new WasherSearchDetailAdapter(this, handler, washerDetails, R.layout.e_wash_list_item_less4);
		listView.setAdapter(washerAdapter);
		listView.setVerticalScrollBarEnabled(false);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
		// what 1 carries a phone number under mPhone, and what 2 needs no data. Returning false
		// lets the Handler's own handleMessage run too, which does nothing for a plain Handler.
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			final String phone = bundle.getString("mPhone");
			PopupWindow popupWindow = new PopupWindow(SearchWashDetailActivity.this);
			View view = LayoutInflater.from(this).inflate(R.layout.e_wash_popup_phone, null);
			Button button = (Button) view.findViewById(R.id.wash_popup_phone);
			button.setText(phone);
			popupWindow.setContentView(view);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ebw_bg_color_shape));
			popupWindow.setFocusable(true);
			popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("tel:" + phone);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					// The call starts only when PermissionUtils.verifyCallPhonePermission returns
					// true; otherwise the tap does nothing here.
					if (PermissionUtils.verifyCallPhonePermission(SearchWashDetailActivity.this)) {
						startActivity(intent);
					}
				}
			});
			break;
		case 2:
			// Always queries the first washer of the list, never a row taken from the message.
			loadWasherDetail(washerDetail.getWasherId());
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void isErrorSuccess(Object object) {
		// A null error object falls back to the ebw_com_excep string; otherwise its toString
		// becomes the message. The negative button has no listener and only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.e_wash_title_dialog, null);
		TextView textView = (TextView) layout.findViewById(R.id.washdialogtitle);
		textView.setText("提示");
		builder.setCustomTitle(layout);
		if (object == null) {
			builder.setMessage(getResources().getString(R.string.ebw_com_excep));
		} else {
			builder.setMessage(object.toString());
		}
		builder.setNegativeButton("确认", null);
		builder.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	@SuppressLint("ResourceAsColor")
	public void isNetSuccess(Object result) {
		if (result != null) {
			// requestType records which request this reply answers: 1 means a CaptureRsp for the
			// washer query and 2 a CouponRsp. A null result or any other value is ignored.
			if (requestType == 1) {
				CaptureRsp rsp = (CaptureRsp) result;
				washerPay = rsp.getBody().getWasher();
				final List<WashMainboard> mainboards = rsp.getBody().getWashMainboards();
				// Without mainboards there is nothing to choose, so only a toast appears, although
				// washerPay has already been replaced.
				if (mainboards == null || mainboards.size() == 0) {
					Toast.makeText(this, "该考拉没有添加工作类型", 2).show();
					return;
				}
				showMainboardPopup(mainboards);
			} else if (requestType == 2) {
				CouponRsp rsp = (CouponRsp) result;
				if (rsp.getBody().getAdvLists() != null) {
					// Rebuilds the stored sort list from the current coupon objects. Plans no
					// longer returned drop out, and new plans start hidden.
					List<CouponObject> objects = rsp.getBody().getAdvLists().getData();
					List<AdvSort> oriList = UserManager.getAdvSorts(this, "XIYIJI_SEARCH_SORT");
					List<AdvSort> advSorts = new ArrayList<>();
					for (CouponObject couponObject : objects) {
						AdvSort advSort = new AdvSort();
						advSort.setDetailsId(couponObject.getPlanId());
						advSort.setPriority(couponObject.getCouponPlan().getPriority());
						advSort.setShow(false);
						// keep the visibility chosen earlier for the same plan
						for (AdvSort old : oriList) {
							// Example: stored [{plan 5, show true}] and a reply with plans 5 and 7
							// give {5, true} and {7, false}. If several stored entries share one
							// plan, the last match's flag wins.
							if (couponObject.getPlanId() == old.getDetailsId()) {
								advSort.setShow(old.isShow());
							}
						}
						advSorts.add(advSort);
					}
					// Sort entries and raw coupon objects are saved under paired keys with the
					// same prefix.
					UserManager.saveAdvSorts(this, "XIYIJI_SEARCH_SORT", advSorts);
					UserManager.saveAdvertisements(this, "XIYIJI_SEARCH", objects);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ebw_back_layout:
			// Tapping back closes the activity; the touch listener above only changes the icon.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
