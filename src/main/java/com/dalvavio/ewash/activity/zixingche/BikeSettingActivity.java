/*
 * Shows a four-row settings list and runs an action for the tapped row position: clear the cache,
 * check for an app update, open the password screen, or log out. The setup methods depend on each
 * other: findViews reads the list from the binding that bindLayout creates, and setListeners and
 * initData use the views that findViews stores. Cache clearing and logout each ask for
 * confirmation first, and clearing runs in an AsyncTask behind a progress dialog that cannot be
 * cancelled. Network replies arrive in isNetSuccess, which branches on the requestType field that
 * checkUpdate sets before sending.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.user.ModifyPasswordActivity;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.ClientInfo;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.EHomeMyPsetListBinding;
import com.dalvavio.ewash.download.UpdateManager;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CheckUpdateTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.DeviceUtils;
import com.dalvavio.ewash.utils.FileUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.BusinessHintDialog;
import com.dalvavio.ewash.view.EwashMaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置.
 */
public class BikeSettingActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	/** The context. */
	public Context context;
	
	/**
	 * Set by bindLayout; findViews reads the list view from it, so bindLayout must run before
	 * findViews.
	 */
	private EHomeMyPsetListBinding binding;

	/** The title view. */
	private TextView titleView;

	/** The adapter. */
	private SettingItemAdapter adapter;

	/** The my p_set data. */
	private List<SettingItem> settingItems;

	/** The list view. */
	private ListView listView;

	/** The progress dialog. */
	private ProgressDialog progressDialog;

	
	/** The laundry complete remind. */
	private int laundryCompleteRemind;

	/** The back layout. */
	private LinearLayout backLayout;

	/** The back icon. */
	private ImageView backIcon;

	/** The logout dialog. */
	private BusinessHintDialog logoutDialog;

	/** The clear cache dialog. */
	private BusinessHintDialog clearCacheDialog;

	/** The request type. */
	private int requestType = 1;

	/** The cache manager. */
	private ClearDataManager cacheManager;

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#bindLayout()
	 */
	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_home_my_pset_list);
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#findViews()
	 */
	@Override
	public void findViews() {
		// Kept as a field because the item click listener and ClearCacheTask, both inner classes,
		// need a Context.
		context = this;
		titleView = (TextView) findViewById(R.id.title);
		listView = binding.psetList;
		backLayout = (LinearLayout) findViewById(R.id.page_back);
		backIcon = (ImageView) findViewById(R.id.back_icon);
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#setListeners()
	 */
	@SuppressLint("NewApi")
	@Override
	public void setListeners() {
		listView.setOnTouchListener(new SwipeBackListener(BikeSettingActivity.this));
		// Turns off the list's overscroll effect.
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		backLayout.setOnClickListener(this);
		// Swaps the back icon to its pressed image on ACTION_DOWN and back to the normal image on
		// ACTION_UP.
		backLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.back_img);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN)  {
					backIcon.setBackgroundResource(R.drawable.back2_img);
				}
				// Returning false leaves the event unconsumed, so the click listener on backLayout
				// still receives the tap and onClick runs.
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions 0 to 3 match the order in which initData adds rows: 0 clear cache, 1
				// update check, 2 change password, 3 logout. Any other position does nothing.
				switch (position) {
				case 0: {
					// A new confirm dialog is built whenever clearCacheDialog is null; only a
					// non-null held dialog is reopened.
					if (clearCacheDialog == null) {
						showClearCacheConfirm(getResources().getString(R.string.clear_cache), R.string.clear_cache_confirm);
					} else {
						clearCacheDialog.show();
					}
				}
					break;
				case 1: {
					checkUpdate();
				}
					break;
				case 2: {
					// The intent is created on every tap but only this case uses it.
					intent.setClass(context, ModifyPasswordActivity.class);
					startActivity(intent);
				}
					break;
				case 3: {
					// Follows the same rule as the clear-cache row: a new logout confirmation is
					// built while logoutDialog is null.
					if (logoutDialog == null) {
						showLogoutConfirm(getResources().getString(R.string.logout), R.string.logout_confirm);
					} else {
						logoutDialog.show();
					}
				}
					break;
				default:
					break;
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#initData()
	 */
	@Override
	public void initData() {
		// The rows must be added in the order the item click switch expects, because taps are
		// dispatched by position, not by title.
		titleView.setText(getResources().getString(R.string.my_setting));
		settingItems = new ArrayList<BikeSettingActivity.SettingItem>();
		// logout later calls cacheManager.clearUserData(), so initData must run before a logout
		// can be confirmed.
		cacheManager = new ClearDataManager(this);
		SettingItem settingItem1 = new SettingItem();
		settingItem1.setIconRes(R.drawable.icon_add_card);
		settingItem1.setTitle(getResources().getString(R.string.clear_cache));
		settingItems.add(settingItem1);
		SettingItem settingItem2 = new SettingItem();
		settingItem2.setIconRes(R.drawable.check_index);
		settingItem2.setTitle(getResources().getString(R.string.upgrade_version));
		settingItems.add(settingItem2);
		SettingItem settingItem3 = new SettingItem();
		settingItem3.setIconRes(R.drawable.modify_index);
		settingItem3.setTitle(getResources().getString(R.string.modify_password));
		settingItems.add(settingItem3);
		SettingItem settingItem4 = new SettingItem();
		settingItem4.setIconRes(R.drawable.index_personal_center_icon);
		settingItem4.setTitle(getResources().getString(R.string.logout));
		settingItems.add(settingItem4);
		// Each SettingItem is drawn into the item layout by SettingItemAdapter.bindView.
		adapter = new SettingItemAdapter(this, settingItems, R.layout.e_home_my_pset_item_list);
		listView.setAdapter(adapter);
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener#isErrorSuccess(java.lang.Object)
	 */
	@Override
	public void isErrorSuccess(Object obj) {
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener#isNetSuccess(java.lang.Object)
	 */
	@Override
	public void isNetSuccess(Object obj) {
		// requestType tells which request this reply answers. checkUpdate sets it to 1, and case 2
		// treats the reply as confirming a reminder setting.
		switch (requestType) {
		case 1: {
			// A null reply is taken to mean no newer version and only shows a toast. A non-null
			// reply is cast to ClientInfo and handed to UpdateManager with the argument 2.
			if (obj != null) {
				new UpdateManager(context, (ClientInfo) obj, 2);
			} else {
				Toast.makeText(this, getResources().getString(R.string.new_version), Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 2: {
			// Writes laundryCompleteRemind into the cached UserInfo and saves it back after the
			// list is refreshed.
			UserInfo info = UserManager.getUserCache(this);
			info.setLaundryCompleteRemind(laundryCompleteRemind);
			// Removing item 0 and inserting the same item back at index 0 leaves the row order
			// unchanged. notifyDataSetChanged then redraws the rows.
			SettingItem item = settingItems.get(0);
			settingItems.remove(0);
			settingItems.add(0, item);
			adapter.notifyDataSetChanged();
			UserManager.saveUserCache(this, info);
			Toast.makeText(this, getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
		}
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// Only the page_back id is handled; the tap calls this activity's onDestroy directly.
		switch (v.getId()) {
		case R.id.page_back: {
			this.onDestroy();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The Class SettingItemAdapter.
	 */
	class SettingItemAdapter extends BaseListAdapter<SettingItem> {

		/**
		 * Instantiates a new setting item adapter.
		 *
		 * @param context the context
		 * @param data the data
		 * @param layoutId the layout id
		 */
		public SettingItemAdapter(Context context, List<SettingItem> data, int layoutId) {
			super(context, data, layoutId);
		}

		/* (non-Javadoc)
		 * @see com.dalvavio.ewash.adapter.base.BaseListAdapter#convert(com.dalvavio.ewash.adapter.base.ViewHolder, java.lang.Object, int)
		 */
		@SuppressLint("NewApi")
		@Override
		public void bindView(ViewHolder holder, SettingItem item, int po) {
			// Fills each row's icon and title views from the SettingItem at that position.
			holder.setImageResource2(R.id.icon, item.getIconRes());
			holder.setText2(R.id.item_title, item.getTitle());
		}
	}

	/**
	 * The Class SettingItem.
	 */
	class SettingItem {

		/** The title. */
		private String title;

		/** The icon res. */
		private int iconRes;

		/**
		 * Gets the title.
		 *
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * Sets the icon res.
		 *
		 * @param iconRes the new icon res
		 */
		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		/**
		 * Sets the title.
		 *
		 * @param title the new title
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Gets the icon res.
		 *
		 * @return the icon res
		 */
		public int getIconRes() {
			return iconRes;
		}
	}

	/**
	 * Check update.
	 */
	private void checkUpdate() {
		// Set before sending so that isNetSuccess routes the reply to the update branch.
		requestType = 1;
		try {
			// The device info map gets OS_TYPE 1 and becomes the "body" entry, while Reqhead(4)
			// becomes "reqhead". Gson serializes both into the JSON string that is posted.
			Map<String, Object> deviceInfo = DeviceUtils.getUserDeviceInfo(this);
			deviceInfo.put("OS_TYPE",1);
			Reqhead reqhead = new Reqhead(4);
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("body", deviceInfo);
			requestMap.put("reqhead", reqhead);
			String requestStr = GsonUtils.objectToJson(requestMap);
			CheckUpdateTaskHandler checkUpdateTaskHandler = new CheckUpdateTaskHandler(this);
			checkUpdateTaskHandler.setMethod("post");
			checkUpdateTaskHandler.setJsonParams(requestStr);
			checkUpdateTaskHandler.setUrl("https://server.example/ewash/sysetting/ssoController/sso");
			checkUpdateTaskHandler.setListener(this);
			// requestType is passed along with the check_version text shown while the request
			// runs.
			startRequest(requestType, getResources().getString(R.string.check_version), checkUpdateTaskHandler);
		} catch (Exception e) {
			// Any exception while building or starting the request is printed and swallowed, so no
			// request goes out and the user sees no message.
			e.printStackTrace();
		}
	}

	/**
	 * The Class ClearCacheTask.
	 */
	private class ClearCacheTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * onPreExecute runs on the UI thread before doInBackground, so the dialog is showing
		 * before clearing starts.
		 */
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		/**
		 * Show progress dialog.
		 */
		public void showProgressDialog() {
			// A new dialog is created on each run and stored in the activity field so the
			// post-execute step can dismiss it. setCancelable(false) stops the back key from
			// closing it while files are cleared.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getResources().getString(R.string.clearing_cache));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread, keeping file deletion off the UI thread.
			FileUtils.clearCache(context);
			return null;
		}

		protected void dismissProgressDialog(Void result) {
			// Dismisses only a dialog that exists and is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread after doInBackground returns, which makes it
			// safe to touch the dialog there.
			dismissProgressDialog(result);
		}
	}

	/**
	 * Show logout confirm.
	 *
	 * @param title the title
	 * @param descId the desc id
	 */
	public void showLogoutConfirm(String title, int descId) {
		// Builds a cancel/confirm dialog from the given title and description resource and shows
		// it. Only the confirm button has an effect.
		android.support.v7.app.AlertDialog.Builder confirmDialog = EwashMaterialDialog.createConfirmMaterialDialog(BikeSettingActivity.this, title, getResources().getString(descId),
				getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new EwashMaterialDialog.ConfirmCancelListener() {
					@Override
					public void onConfirm() {
						logout();
					}

					@Override
					public void onCancel() {
					}
				});
		confirmDialog.show();
	}

	/**
	 * Show clear cache confirm.
	 *
	 * @param title the title
	 * @param descId the desc id
	 */
	public void showClearCacheConfirm(String title, int descId) {
		android.support.v7.app.AlertDialog.Builder confirmDialog = EwashMaterialDialog.createConfirmMaterialDialog(BikeSettingActivity.this, title, getResources().getString(descId), getResources()
				.getString(R.string.cancel), getResources().getString(R.string.confirm), new EwashMaterialDialog.ConfirmCancelListener() {
			@Override
			public void onConfirm() {
				// Each confirmation creates a fresh ClearCacheTask, because an AsyncTask instance
				// can be executed only once.
				new ClearCacheTask().execute();
			}

			@Override
			public void onCancel() {
			}
		});
		confirmDialog.show();
	}

	/**
	 * Logout.
	 */
	private void logout() {
		// Steps run in this order: close any held dialogs, clear stored user data and the global
		// map, set IS_LOGIN to false and IS_SHOW_GUIDE to 2, start LoginActivity, then call
		// finishAllActivities.
		try {
			if (logoutDialog != null) {
				logoutDialog.cancel();
			}
			if (clearCacheDialog != null) {
				clearCacheDialog.cancel();
			}
			cacheManager.clearUserData();
			EApplication.globalData.clear();
			UserManager.setSharedPreferencesBoolean(BikeSettingActivity.this, "IS_LOGIN", false);
			UserManager.setSharedPreferencesInt(BikeSettingActivity.this, "IS_SHOW_GUIDE", 2);
			EApplication application = (EApplication) getApplicationContext();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			application.finishAllActivities();
		} catch (Exception e) {
			// An exception at any step is printed and the later steps are skipped. Steps already
			// done, such as clearing user data, are not undone.
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
