/*
 * Lists the sub-washers of one washer on a floor and lets the user call a number or choose a
 * washing mode to pay for. The adapter gets a Handler built on this activity's callback, and a
 * what 2 message picks a row by index and sends a detail query. The CaptureRsp reply opens a
 * dialog of mainboards, and a choice goes to ConfirmpaymentActivity together with washerPay. While
 * the activity is resumed, a broadcast receiver takes status updates for single sub-washers. It
 * copies each update into the matching entry, moves that entry to the end and refreshes the
 * adapter.
 */
package com.dalvavio.ewash.activity.wash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dalvavio.ewash.adapter.WasherDetailAdapter;
import com.dalvavio.ewash.adapter.WashMainboardAdapter;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.databinding.EWasherSubDataListBinding;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CaptureTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WashDetailActivity extends ZhdsActivity implements Handler.Callback, View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private EWasherSubDataListBinding binding;
	private ListView listView;
	/**
	 * Same list object as washer.getSubData(). The adapter is built with it, and handleMessage
	 * indexes it by selIndex.
	 */
	private List<WasherDetail> washerDetails;
	/**
	 * Washer from the launching intent, whose sub-data the receiver updates and reorders.
	 */
	private Washer washer;
	private WashMainboardAdapter mainboardAdapter;
	private WasherPay washerPay;
	private TextView titleView;
	private ImageView backIcon;
	private LinearLayout backLayout;
	private Handler handler;
	private WasherDetailAdapter washerAdapter;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_washer_sub_data_list);
	}

	/**
	 * Builds the same body/reqhead JSON POST. Every non-null reply is read in isNetSuccess as a
	 * CaptureRsp, since this class has no request-type switch.
	 */
	public void loadWasherDetail(String washerId) {
		try {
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
		listView = (ListView) findViewById(R.id.washer_sub_list);
	}

	@Override
	public void setListeners() {
		listView.setOnTouchListener(new SwipeBackListener(this));
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Only swaps the back icon on down and up. Returning false keeps the event
				// unconsumed, so onClick still finishes the activity.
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
	@Override
	public void initData() {
		// The washer extra must be present. EUtils.getInteger turns its floors value into an int,
		// which is given to the adapter and put before the goods string, so floor 3 shows 3
		// followed by that string.
		washer = (Washer) getIntent().getSerializableExtra("washer");
		int floor = EUtils.getInteger(washer.getFloors());
		titleView.setText(floor + getResources().getString(R.string.goods));
		handler = new Handler(this);
		washerDetails = washer.getSubData();
		washerAdapter = new WasherDetailAdapter(this, floor, handler, washerDetails, R.layout.e_wash_list_item_less4);
		listView.setAdapter(washerAdapter);
		listView.setVerticalScrollBarEnabled(false);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			final String phone = bundle.getString("mPhone");
			PopupWindow popupWindow = new PopupWindow(WashDetailActivity.this);
			View view = LayoutInflater.from(this).inflate(R.layout.e_wash_popup_phone, null);
			Button button = (Button) view.findViewById(R.id.wash_popup_phone);
			button.setText(phone);
			popupWindow.setContentView(view);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ebw_bg_color_shape));
			popupWindow.setFocusable(true);
			popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
			// Full display width and a fixed height of 400 pixels, anchored to the bottom.
			popupWindow.setHeight(400);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("tel:" + phone);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					// Dials the number from the message with ACTION_CALL.
					startActivity(intent);
				}
			});
			break;
		case 2:
			// selIndex is a position in washerDetails as currently ordered. Because the receiver
			// moves updated entries to the end, [A, B, C] becomes [B, C, A] after an update for A,
			// and index 0 then means B. A null entry, or an id that fails EUtils.checkNull, sends
			// no request.
			int selIndex = bundle.getInt("selIndex");
			WasherDetail detail = washerDetails.get(selIndex);
			if (detail != null && EUtils.checkNull(detail.getWasherId())) {
				loadWasherDetail(detail.getWasherId());
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Left empty, so a failed request shows nothing to the user here.
	 */
	@Override
	public void isErrorSuccess(Object result) {

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void isNetSuccess(Object result) {
		// washerPay is replaced before the mainboard check, so it holds the latest reply even when
		// the toast path returns.
		if (result != null) {
			CaptureRsp rsp = (CaptureRsp) result;
			washerPay = rsp.getBody().getWasher();
			final List<WashMainboard> mainboards = rsp.getBody().getWashMainboards();
			if (mainboards == null || mainboards.size() == 0) {
				Toast.makeText(this, "该考拉没有添加工作类型", 2).show();
				return;
			}
			LinearLayout view = new LinearLayout(this);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
			// list.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
			view.setLayoutParams(params);
			ListView mainboardsListView = new ListView(this);
			mainboardsListView.setFadingEdgeLength(0);
			mainboardAdapter = new WashMainboardAdapter(this, mainboards, R.layout.e_wash_mainboard_list_item);
			mainboardsListView.setAdapter(mainboardAdapter);
			LinearLayout layout2 = new LinearLayout(this);
			params = new ViewGroup.LayoutParams(-1, -2);
			layout2.setLayoutParams(params);
			view.addView(mainboardsListView);
			View title = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.e_wash_title_dialog, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(title).setView(view).create();
			// Outside touches do not close the dialog; it closes on back or once a mainboard is
			// picked.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			mainboardsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("washerPay", washerPay);
					bundle.putSerializable("washMainboard", mainboards.get(arg2));
					Intent intent = new Intent(WashDetailActivity.this, ConfirmpaymentActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					dialog.cancel();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ebw_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	IntentFilter stateFilter;
	/**
	 * Takes a serializable WasherDetail under washerDetail. A bad extra, a missing washer or
	 * sub-data list, or a null id drops the broadcast silently, and an id with no match changes
	 * nothing.
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Object extra;
			try {
				extra = intent.getSerializableExtra("washerDetail");
			} catch (RuntimeException e) {
				return;
			}
			if (!(extra instanceof WasherDetail) || washer == null || washer.getSubData() == null) {
				return;
			}
			WasherDetail wd = (WasherDetail) extra;
			if (wd.getWasherId() == null) {
				return;
			}
			for (WasherDetail detail : washer.getSubData()) {
				if (detail != null && wd.getWasherId().equals(detail.getWasherId())) {
					// Only the timing and status fields are copied; other fields of the entry keep
					// their values.
					detail.setLocalEndTime(wd.getLocalEndTime());
					detail.setLocalStartTime(wd.getLocalStartTime());
					detail.setEndWashingTime(wd.getEndWashingTime());
					detail.setWasherStatus(wd.getWasherStatus());
					detail.setExpectedWorkingTime(wd.getExpectedWorkingTime());
					detail.setSysTime(wd.getSysTime());
					detail.setStartWashingTime(wd.getStartWashingTime());
					// the updated entry is moved to the end of the list
					washer.getSubData().remove(detail);
					washer.getSubData().add(detail);
					// washerDetails keeps pointing at the same reordered list, and
					// notifyDataSetChanged redraws the rows in the new order.
					washerDetails = washer.getSubData();
					washerAdapter.notifyDataSetChanged();
					// This break is required: continuing the for-each after the remove and add
					// would throw ConcurrentModificationException.
					break;
				}
			}
		}
	};

	private void registerStateReceiver() {
		stateFilter = new IntentFilter("com.washDetail.state");
		// Matches the com.washDetail.state action and accepts only senders holding the given
		// permission string.
		registerReceiver(stateReceiver, stateFilter, "com.dalvavio.ewash.permission.BROADCAST", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with registration in onResume, so updates arrive only while the activity is in
		// the foreground. An unregister without an earlier register throws
		// IllegalArgumentException.
		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerStateReceiver();
	}

}
