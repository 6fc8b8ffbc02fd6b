/*
 * Shows two fixed options and lets the user pick one, storing the choice as a state number: 1 for
 * the first option, 2 for the second. initData builds both items and marks the one matching the
 * cached user's eSpirit value. Tapping an item's submit button records its index, writes the new
 * state to the user cache and posts it to the server. When the server answers with data,
 * isNetSuccess moves the selected flag to that index, refreshes the list and sends the
 * "com.fairy.state" broadcast. setListeners and initData use the binding and views that bindLayout
 * and findViews assign, so those two must run first.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.EMyFairyListBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.UserInfoTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FairyActivity extends ZhdsActivity implements View.OnClickListener,
		TaskHandler.OnNetSuccessListener {

	/**
	 * Set by the item click listener just before the request is sent, and read in isNetSuccess to
	 * decide which item becomes selected.
	 */
	private int selectedIndex;
	private TextView titleText;
	private LinearLayout backLayout;
	private EMyFairyListBinding binding;
	/**
	 * Always holds exactly two items; isNetSuccess relies on that when it clears the other item
	 * with index plus or minus one.
	 */
	private List<FairyItem> items;
	private FairyAdapter adapter;
	private ImageView backImage;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this,
				R.layout.e_my_fairy_list);
	}

	/** 提交数据到服务器 **/
	public void submitSpirit(int state) {
		// The body carries the user details id, the account id and the chosen state under
		// E_SPIRIT; it is wrapped with a Reqhead under "reqhead" and serialized to JSON.
		try {
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("USER_DETAILS_ID",
					UserManager.getUserCache(this).getUserDetailsId());
			bodyMap.put("ACCOUNT_ID", UserManager.getUserCache(this)
					.getAccountId());
			bodyMap.put("E_SPIRIT", state);
			Reqhead reqheads = new Reqhead(16);
			Map<String,Object> requestMap = new HashMap<String,Object>();
			requestMap.put("body", bodyMap);
			requestMap.put("reqhead",reqheads);
			String params = GsonUtils.objectToJson(requestMap);
			UserInfoTaskHandler userInfoTaskHandler = new UserInfoTaskHandler(
					FairyActivity.this);
			userInfoTaskHandler.setMethod("post");
			userInfoTaskHandler.setJsonParams(params);
			userInfoTaskHandler.setUrl("https://api.example/app/sysetting/ssoController/sso");
			userInfoTaskHandler.setListener(FairyActivity.this);
			// This activity registers itself as the listener, so the outcome comes back through
			// isNetSuccess or isErrorSuccess.
			startRequest(2,
					getResources().getString(R.string.progressDialog_loading),
					userInfoTaskHandler);
		} catch (Exception e) {
			// Any exception while building the request is only printed, so no request is sent and
			// the list keeps its current marks.
			e.printStackTrace();
		}
	}

	@Override
	public void findViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		backLayout = (LinearLayout) findViewById(R.id.navigationLayout);
		backImage = (ImageView) findViewById(R.id.navigationImage);
	}

	@SuppressLint("NewApi")
	@Override
	public void setListeners() {
		// 初始化ListView的属性
		binding.listView.setOnTouchListener(new SwipeBackListener(this));
		// Disabling overscroll keeps the list from showing its edge glow while the swipe-back
		// touch listener handles gestures.
		binding.listView
				.setOverScrollMode(android.widget.ListView.OVER_SCROLL_NEVER);
		backLayout.setOnClickListener(this);

		// Swaps the back arrow to a darker drawable while pressed and restores it on release;
		// returning false lets the click listener still fire.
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

		titleText.setText(getResources().getString(R.string.e_my_fairy_text));
		items = new ArrayList<FairyItem>();
		FairyItem item = new FairyItem();
		item.setIcon(R.drawable.my_fairy_logo0);
		item.setTitle(getResources().getString(
				R.string.e_my_fairy_type1_title_text));
		item.setSubtitle(getResources().getString(
				R.string.e_my_fairy_type1_subtitle_text));
		item.setSelected(0);
		items.add(item);

		item = new FairyItem();
		item.setIcon(R.drawable.my_fairy_logo1);
		item.setSubtitle(getResources().getString(
				R.string.e_my_fairy_type2_subtitle_text));
		item.setTitle(getResources().getString(
				R.string.e_my_fairy_type2_title_text));
		item.setSelected(0);
		items.add(item);

		// A cached state of 1 marks the first item and 2 the second; any other value leaves both
		// unselected.
		if (UserManager.getUserCache(this).geteSpirit() == 1) {
			items.get(0).setSelected(1);
		} else if (UserManager.getUserCache(this).geteSpirit() == 2) {
			items.get(1).setSelected(1);
		}
		adapter = new FairyAdapter(FairyActivity.this, items,
				R.layout.e_my_fairy_list_item);
		binding.listView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	@TargetApi(16)
	@Override
	public void onClick(View v) {
		// Only the navigation area is handled; it calls onDestroy, which here just delegates to
		// the superclass.
		switch (v.getId()) {
		case R.id.navigationLayout:// 标题栏细节图标点击事件
			this.onDestroy();
			break;
		}
	}

	/**
	 * Does nothing on failure, so the list keeps its previous marks even though the click listener
	 * already wrote the new state to the user cache.
	 */
	@Override
	public void isErrorSuccess(Object data) {

	}

	@Override
	public void isNetSuccess(Object data) {
		
		// A null result changes nothing. Example: tapping item 1 takes the else branch, clears
		// item 0 and sets item 1; the remove and re-add at the same index keep the order
		// unchanged.
		if (data != null) {
			if (selectedIndex == 0) {
				FairyItem item = items.get(selectedIndex);
				item.setSelected(1);
				items.remove(selectedIndex);
				items.add(selectedIndex, item);
				items.get(selectedIndex + 1).setSelected(0);
				adapter.notifyDataSetChanged();
			} else {
				items.get(selectedIndex - 1).setSelected(0);
				FairyItem item = items.get(selectedIndex);
				item.setSelected(1);
				items.remove(selectedIndex);
				items.add(selectedIndex, item);
				adapter.notifyDataSetChanged();
			}
			// Notifies other components that the selection changed; the intent has only the action
			// and no extras.
			Intent intent = new Intent();
			intent.setAction("com.fairy.state");
			sendBroadcast(intent);
		}

	}

	/**
	 * Binds each FairyItem to its row and wires the row's submit button to submitSpirit.
	 */
	class FairyAdapter extends BaseListAdapter<FairyItem> {

		public FairyAdapter(Context context, List<FairyItem> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);

		}

		@SuppressLint("NewApi")
		@Override
		public void bindView(ViewHolder holder, final FairyItem item,
				final int position) {

			holder.setImageResource2(com.dalvavio.ewash.R.id.icon, item.getIcon());

			holder.setText2(R.id.title, item.getTitle());

			holder.setText2(R.id.subtitle, item.getSubtitle());

			Button submitButton = (Button) holder.getView(R.id.button);

			Button submittedButton = (Button) holder
					.getView(R.id.button_after_selected);

			// A selected row shows the "selected" button instead of the submit button, so the
			// chosen option cannot be submitted again from its own row.
			if (item.getSelected() == 1) {
				submitButton.setVisibility(View.GONE);
				submittedButton.setVisibility(View.VISIBLE);
			} else {
				submitButton.setVisibility(View.VISIBLE);
				submittedButton.setVisibility(View.GONE);
			}
			// Row 0 maps to state 1 and any other row to state 2. The cache is updated before the
			// request, whatever the outcome.
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = position;
					if (position == 0) {
						UserManager.getUserCache(FairyActivity.this).seteSpirit(1);
						submitSpirit(1);
					} else {
						UserManager.getUserCache(FairyActivity.this).seteSpirit(2);
						submitSpirit(2);
					}

				}
			});
		}
	}

	/**
	 * Row model; selected is 1 for the chosen option and 0 otherwise.
	 */
	class FairyItem {

		private String title;
		private String subtitle;
		private int icon;
		private int selected;

		public String getTitle() {
			return title;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getIcon() {

			return icon;
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getSubtitle() {

			return subtitle;
		}

		public int getSelected() {

			return selected;
		}
	}
}
