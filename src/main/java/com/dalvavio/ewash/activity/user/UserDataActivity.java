/*
 * Shows the signed-in user's profile as a six-row list built from the cached UserInfo, and lets
 * rows 1 to 5 be edited through a text dialog, a date picker, a sex chooser or AreaActivity. Each
 * editor writes the new value into userInfo first and then calls submitUserInfo, which posts only
 * the changed field plus the user's ids. isNetSuccess then refreshes the row at selectedIndex,
 * saves userInfo back to the cache and shows a toast. selectedIndex is the shared link: an item
 * click sets it, and the response handler uses it to pick the row. initData must run before any
 * row is tapped, because it loads userInfo.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.UserDataAdapter;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserDataItem;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.EHomeMyDataListBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.UserInfoTaskHandler;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.CleanableEditText;
import com.dalvavio.ewash.view.EwashMaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名: 个人资料 功能: 可以查看个人信息,修改个人信息(昵称,所在地,出生日期)
 */
public class UserDataActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private EHomeMyDataListBinding dataBinding;
	private UserInfo userInfo = null;
	private UserDataAdapter adapter;
	/**
	 * Same list instance the adapter holds; row order 0 account, 1 nickname, 2 birthday, 3 sex, 4
	 * school, 5 location must match the switch cases in the item click and in isNetSuccess.
	 */
	private List<UserDataItem> dataItems;
	private TextView titleView;
	private LinearLayout backLayout;
	/**
	 * Row last tapped; it is still set when the server replies or when AreaActivity returns, which
	 * is how the reply is tied to its row.
	 */
	private int selectedIndex;
	private ImageView backIcon;

	/**
	 * Reads a fresh copy of the cache rather than the userInfo field, builds the rows in index
	 * order and appends them to dataItems.
	 */
	private void buildDataItems() {
		UserInfo info = UserManager.getUserCache(this);
		List<UserDataItem> items = new ArrayList<UserDataItem>();
		UserDataItem item = new UserDataItem();
		item.setLeftText(getResources().getString(R.string.my_account));
		StringBuffer buffer = new StringBuffer();
		// Only the account row is guarded; the other rows pass the getters' values through
		// unchanged.
		if (EUtils.checkNull(info.getLoginAccount())) {
			String accsuntStr = info.getLoginAccount();
			// Keeps the first three characters and everything from index 7 on, so an 11-character
			// account "abcdefghijk" becomes "abc****hijk"; the account needs at least seven
			// characters.
			buffer.append(accsuntStr.substring(0, 3)).append("****")
					.append(accsuntStr.substring(7, accsuntStr.length()));
			item.setRightText(buffer.toString());
		}
		buffer.setLength(0);
		items.add(item);

		item = new UserDataItem();
		item.setLeftText(getResources().getString(R.string.nick_name));
		item.setRightText(info.getNikeName());
		items.add(item);

		item = new UserDataItem();
		item.setLeftText(getResources().getString(R.string.birthday));
		item.setRightText(info.getDateOfBirth());
		items.add(item);

		item = new UserDataItem();
		item.setLeftText(getResources().getString(R.string.sex));
		item.setRightText(info.getSex());
		items.add(item);

		item = new UserDataItem();
		item.setLeftText(getResources().getString(R.string.school));
		item.setRightText(info.getSchoolName());
		items.add(item);
		
		// 所在地
		item = new UserDataItem();
		item.setLeftText(getResources().getString(R.string.location));
		// Province and city are joined with three spaces here, while isNetSuccess drops the spaces
		// and the city when the city is null or empty.
		item.setRightText(info.getProvinceName() + "   " + info.getCityName());
		items.add(item);

		this.dataItems.addAll(items);
	}

	@Override
	public void bindLayout() {
		dataBinding = DataBindingUtil.setContentView(this,
				R.layout.e_home_my_data_list);
	}

	/**
	 * Adds USER_DETAILS_ID and ACCOUNT_ID to the caller's map, wraps it as "body" next to a
	 * Reqhead(16) "reqhead", and serializes the pair to JSON for a POST whose replies come back to
	 * this activity's isNetSuccess or isErrorSuccess.
	 */
	public void submitUserInfo(Map<String, Object> params) {
		try {
			Reqhead reqhead = new Reqhead(16);
			params.put("USER_DETAILS_ID", userInfo.getUserDetailsId());
			params.put("ACCOUNT_ID", userInfo.getAccountId());
			Map<String, Object> all = new HashMap<String, Object>();
			all.put("body", params);
			all.put("reqhead", reqhead);
			String jsonParams = GsonUtils.objectToJson(all);
			UserInfoTaskHandler infoTaskHandler = new UserInfoTaskHandler(
					this);
			infoTaskHandler.setMethod("post");
			infoTaskHandler.setJsonParams(jsonParams);
			infoTaskHandler.setUrl("https://server.example/app/sysetting/ssoController/sso");
			infoTaskHandler.setListener(this);
			startRequest(1,
					getResources().getString(R.string.updateing), infoTaskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void findViews() {
		titleView = (TextView) findViewById(R.id.titleView);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backIcon=(ImageView)findViewById(R.id.backIcon);
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public void setListeners() {
		backLayout.setOnClickListener(this);
		
		// Swaps the back icon between its pressed and normal images; returning false leaves the
		// event unconsumed so the click listener on backLayout still fires.
		backLayout.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if(ev.getActionMasked()==MotionEvent.ACTION_UP){
					backIcon.setBackgroundResource(R.mipmap.back_img_normal);
				}else if(ev.getActionMasked()==MotionEvent.ACTION_DOWN){
					backIcon.setBackgroundResource(R.mipmap.back_img_pressed);
				}
				return false;
			}
			
		});
		dataBinding.dataList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		dataBinding.dataList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// Stored before the switch, so tapping row 0 also updates selectedIndex
						// even though no editor opens for it.
						selectedIndex = position;
						switch (position) {
						case 1:// 昵称
							View v1 = LayoutInflater.from(
									UserDataActivity.this).inflate(
									R.layout.e_home_profile_dialog_one, null);
							final CleanableEditText editText = (CleanableEditText) v1
									.findViewById(R.id.edit);
							// The dialog starts filled with the current nickname; confirming
							// copies the text into userInfo before the request is sent.
							editText.setText(userInfo.getNikeName());
							AlertDialog alertDialog1 = EwashMaterialDialog
									.createChoiseMaterialDialog(
											UserDataActivity.this,
											getString(R.string.nick_name),
											v1,
											getResources().getString(
													R.string.ok),
											null,
											null,
											new EwashMaterialDialog.PositiveListener() {
												@Override
												public void onPositive() {
													userInfo.setNikeName(editText
															.getText() + "");
													Map<String, Object> params = new HashMap<String, Object>();
													params.put("NICK_NAME",
															editText.getText()
																	+ "");
													submitUserInfo(params);
												}
											});
							alertDialog1.show();
							break;
						case 2:// 出生年月日
							// The picker is built once and reused, so later opens keep the date
							// last shown in it instead of reloading the birthday.
							if (datePickerDialog != null) {
								datePickerDialog.show();
							} else {
								Calendar c = Calendar.getInstance();
								if (EUtils.checkNull(userInfo.getDateOfBirth())) {
									// When a birthday is stored, it is parsed as yyyy-MM-dd to
									// preset the picker; otherwise the picker starts at today.
									c.setTime(DateUtils.formatStrToDate(
											userInfo.getDateOfBirth(),
											"yyyy-MM-dd"));
								}
								year = c.get(Calendar.YEAR);
								month = c.get(Calendar.MONTH);
								day = c.get(Calendar.DAY_OF_MONTH);
								datePickerDialog = new DatePickerDialog(
										UserDataActivity.this, null, year,
										month, day);
								// Formatting now as yyyy-MM-dd and parsing it back drops the time
								// of day, so the upper limit is today's midnight.
								c.setTime(EUtils.formatStrToDate(
										EUtils.formatDateToStr(new Date(),
												"yyyy-MM-dd"), "yyyy-MM-dd"));
								datePickerDialog.getDatePicker().setMaxDate(
										c.getTimeInMillis());
								datePickerDialog
										.setButton(
												UserDataActivity.this
														.getResources()
														.getString(
																R.string.ok),
												new DialogInterface.OnClickListener() {
													@Override
													@SuppressLint("NewApi")
													public void onClick(
															DialogInterface dialog,
															int arg1) {
														DatePicker picketer = datePickerDialog
																.getDatePicker();
														year = picketer
																.getYear();
														int m = picketer
																.getMonth();
														// DatePicker months are zero-based; for 5 March
														// 1990, getMonth returns 2 and month becomes 3,
														// giving "1990-3-5" with no zero padding.
														month = ++m;
														day = picketer
																.getDayOfMonth();
														userInfo.setDateOfBirth(year
																+ "-" + month
																+ "-" + day);
														Map<String, Object> params = new HashMap<String, Object>();
														params.put(
																"DATE_OF_BIRTH",
																userInfo.getDateOfBirth());
														submitUserInfo(params);
													}
												});
								datePickerDialog.show();
							}
							break;
						case 3:// 性别
							View v2 = LayoutInflater.from(
									UserDataActivity.this).inflate(
									R.layout.e_home_profile_dialog_two, null);
							// This dialog gets an empty positive label and no listener; choosing a
							// row below is what submits the change and dismisses it.
							final AlertDialog alertDialog2 = EwashMaterialDialog
									.createChoiseMaterialDialog(
											UserDataActivity.this,
											getString(R.string.sex), v2, "",
											null, null, null);
							alertDialog2.show();
							// Only the exact R.string.man text marks the man option as selected;
							// any other stored value marks woman.
							RelativeLayout mMan = (RelativeLayout) v2
									.findViewById(R.id.manLayout);
							RelativeLayout woMan = (RelativeLayout) v2
									.findViewById(R.id.womanLayout);
							final ImageView manSelectIcon = (ImageView) v2
									.findViewById(R.id.manSelectIcon);
							final ImageView womanSelectIcon = (ImageView) v2
									.findViewById(R.id.womanSelectIcon);
							/* 根据用户的性别选中不同 的选项 */
							if (userInfo
									.getSex()
									.equals(getResources().getString(
											R.string.man))) {
								manSelectIcon.setVisibility(View.VISIBLE);
								womanSelectIcon.setVisibility(View.GONE);
							} else {
								manSelectIcon.setVisibility(View.GONE);
								womanSelectIcon.setVisibility(View.VISIBLE);
							}
							// 选择男性
							mMan.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									userInfo.setSex(getResources().getString(
											R.string.man));
									Map<String, Object> params = new HashMap<String, Object>();
									// Sex is sent as a code, 1 for man and 2 for woman, while
									// userInfo keeps the display string.
									params.put("SEX", 1);
									submitUserInfo(params);
									alertDialog2.dismiss();
								}
							});

							// 选择女性
							woMan.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									userInfo.setSex(getResources().getString(
											R.string.woman));
									Map<String, Object> params = new HashMap<String, Object>();
									params.put("SEX", 2);
									submitUserInfo(params);
									alertDialog2.dismiss();
								}
							});
							break;
						case 4:// 所在校区
							View v3 = LayoutInflater.from(
									UserDataActivity.this).inflate(
									R.layout.e_home_profile_dialog_one, null);
							final CleanableEditText editText1 = (CleanableEditText) v3
									.findViewById(R.id.edit);
							editText1.setText(userInfo.getSchoolName());
							AlertDialog alertDialog3 = EwashMaterialDialog
									.createChoiseMaterialDialog(
											UserDataActivity.this,
											getString(R.string.school),
											v3,
											getResources().getString(
													R.string.ok),
											null,
											null,
											new EwashMaterialDialog.PositiveListener() {

												@Override
												public void onPositive() {
													userInfo.setSchoolName(editText1
															.getText() + "");
													// An empty school is refused with a toast and no
													// request, but userInfo has already been set to the
													// empty text.
													if (!EUtils
															.checkNull(userInfo
																	.getSchoolName())) {
														Toast.makeText(
																UserDataActivity.this,
																getResources().getString(R.string.school_empty),
																Toast.LENGTH_SHORT)
																.show();
													} else {
														Map<String, Object> params = new HashMap<String, Object>();
														params.put(
																"SCHOOL_NAME",
																userInfo.getSchoolName());
														submitUserInfo(params);
													}
												}
											});
							alertDialog3.show();
							break;
						case 5:// 所在地点
							// Request code 1 is matched in onActivityResult, which sends the area
							// change.
							Intent phoneAreaIntent = new Intent(UserDataActivity.this,AreaActivity.class);
							startActivityForResult(phoneAreaIntent, 1);
							break;
						}
					}
				});
	}

	@Override
	public void initData() {
		dataBinding.dataList.setLongClickable(true);
		// The list's touch listener is SwipeBackListener, so swipes on the rows go to it.
		dataBinding.dataList.setOnTouchListener(new SwipeBackListener(this));
		// Must come before buildDataItems and any click, since the editors and submitUserInfo read
		// this field.
		userInfo = UserManager.getUserCache(this);
		titleView.setText(getResources().getString(R.string.edit_data));
		dataItems = new ArrayList<UserDataItem>();
		adapter = new UserDataAdapter(this, dataItems,
				R.layout.e_home_my_data_item);
		dataBinding.dataList.setAdapter(adapter);
		// Fills the same list the adapter was given just above.
		buildDataItems();
	}

	@Override
	public void isErrorSuccess(Object dataContent) {
		// On failure only a toast appears: the row and the cache stay unchanged, but userInfo
		// keeps the edited value.
		Toast.makeText(this, getResources().getString(R.string.update_error),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Date picker state; month holds the zero-based month while the picker is set up and the
	 * one-based month after a confirm.
	 */
	int year = 0;
	int month = 0;
	int day = 0;
	DatePickerDialog datePickerDialog;

	@Override
	public void isNetSuccess(Object dataContent) {
		if (dataContent != null) {
			UserDataItem item = dataItems.get(selectedIndex);
			// The row is removed and later added back at the same index, so the row keeps its
			// position once its text is changed.
			dataItems.remove(selectedIndex);
			switch (selectedIndex) {
			case 1:// 昵称
				item.setRightText(userInfo.getNikeName());
				
				// Only a nickname change sends the "com.userInfo.state" broadcast.
				Intent uiUpIntent = new Intent();
				uiUpIntent.setAction("com.userInfo.state");
				sendBroadcast(uiUpIntent);
				
				break;
			case 2:// 出生日期
				item.setRightText(userInfo.getDateOfBirth());
				break;
			case 3:// 性别
				item.setRightText(userInfo.getSex());
				break;
			case 4:// 学校
				item.setRightText(userInfo.getSchoolName());
				break;
			case 5:// 所在地点
				// A null or empty city shows the province alone, as an area can come back with no
				// city.
				if (userInfo.getCityName() == null
						|| ("").equals(userInfo.getCityName())) {
					item.setRightText(userInfo.getProvinceName());
				} else {
					item.setRightText(userInfo.getProvinceName() + "   "
							+ userInfo.getCityName());
				}
				break;

			}
			dataItems.add(selectedIndex, item);
			adapter.notifyDataSetChanged();
			// The cache is written only after a successful reply, so later buildDataItems calls
			// show the confirmed values.
			UserManager.saveUserCache(this, userInfo);
			Toast.makeText(this, getResources().getString(R.string.update_ok),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled AreaActivity sends nothing; a result sets province, city and area id
		// locally, then sends the raw area code string.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				userInfo.setProvinceName(data.getStringExtra("provinceName"));
				userInfo.setCityName(data.getStringExtra("cityName"));
				// The area code is parsed with EUtils.getLong for the local copy but sent to the
				// server as the original string.
				userInfo.setAreaId(EUtils.getLong(data.getStringExtra("areaCode")));
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("AREA_ID", data.getStringExtra("areaCode"));
				submitUserInfo(params);
				break;
			default:
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// backLayout is the only view this activity registers with itself as click listener.
		switch (v.getId()) {
		case R.id.backLayout:
			onDestroy();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
