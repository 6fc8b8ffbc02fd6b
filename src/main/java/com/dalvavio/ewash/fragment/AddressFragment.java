/*
 * Lists the washer locations of the user's merchant area and supports searching by washer code and
 * pull-to-refresh. Creating the view binds the widgets, loads format strings and managers, and
 * requests the address list. Both network requests report to the same isNetSuccess listener, which
 * chooses how to read the response by the shared requestType field. buildAddressList splits each
 * area's comma-separated building, dorm and area fields into up to two grouped rows for the
 * adapter, and stores every single building through WasherAddressManager; loadSearchResults later
 * rebuilds the list from those stored records. A code search opens a detail activity, and the
 * apply button broadcasts the id of the latest saved search.
 */
package com.dalvavio.ewash.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.AddressFragmentLayout;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.wash.SearchWashDetailActivity;
import com.dalvavio.ewash.adapter.WasherAddressAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.SearchInfo;
import com.dalvavio.ewash.bean.washer.WasherAddress;
import com.dalvavio.ewash.bean.washer.WasherAddressRsp;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.bean.washer.WasherSearchDetailRsp;
import com.dalvavio.ewash.fragment.base.ZhdsFragment;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.SearchInfoManager;
import com.dalvavio.ewash.manager.WasherAddressManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.WasherAddressHandler;
import com.dalvavio.ewash.net.handler.WasherSearchTaskHandler;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.view.CleanableEditText;
import com.dalvavio.ewash.view.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索洗衣机位置信息
 */

@SuppressLint("NewApi")
public class AddressFragment extends ZhdsFragment implements View.OnClickListener, TaskHandler.OnNetSuccessListener,PullToRefreshLayout.OnRefreshListener {

	private WasherAddressAdapter addressAdapter;
	/**
	 * This one list instance backs the adapter, so it is only cleared and refilled in place, never
	 * reassigned after initData.
	 */
	private List<WasherAddress> addresses;
	private AddressFragmentLayout binding;
	private CleanableEditText searchEdit;
	private TextView searchText; 
	private LinearLayout clearButton;
	private ImageView searchIcon;
	private String searchArea;
	private SearchInfo searchInfo;
	/**
	 * Set in onAttach and used as the context for the adapter, the request handlers and the
	 * broadcasts' lookups.
	 */
	public Activity activity;
	/**
	 * Both are String.format patterns filled with one building value; buildingFormat is used for
	 * dorm value "1" and dormFormat for all others.
	 */
	private String buildingFormat;
	private String dormFormat;
	private WasherAddressManager washerAddressManager;
	private SearchInfoManager searchInfoManager;
	// 1: 地址列表请求, 2: 洗衣机搜索请求
	private int requestType = 1;
	/**
	 * Set by pull-to-refresh so that a successful list response finishes the refresh header.
	 */
	private boolean refreshing = false;

	/**
	 * Must run before setListeners, which attaches handlers to these four views.
	 */
	public void findViews() {
		searchEdit = (CleanableEditText) binding.getRoot().findViewById(R.id.search_et);
		clearButton = (LinearLayout) binding.getRoot().findViewById(R.id.home_address_clear);
		searchIcon = (ImageView) binding.getRoot().findViewById(R.id.home_address_search);
		searchText= (TextView) binding.getRoot().findViewById(R.id.searchTextApply);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		EApplication.globalData.clear();
		searchEdit.setText("");
		// The flag is set before the request so the response can finish the refresh header.
		refreshing = true;
		requestAddressList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	/**
	 * 加载搜索列表
	 */
	public void loadSearchResults(String washerArea) {
		// Queries the records stored by buildAddressList, filtered by searchArea and the typed
		// text.
		List<WasherAddress> results = washerAddressManager.searchWasherAddresses(searchArea, washerArea);
		if (results != null && results.size() > 0) {

			String washerBuilding;
			String  washerDorm, washerWashArea;
			String[] washerBuildingSplits, dormSplits, washerWashAreaSplits;
			WasherAddress washerAddress = null;
			WasherAddress washerAddress1 = null;
			
			// The list is cleared only when the query returns rows; with no rows the old entries
			// remain and the adapter is still notified.
			addresses.clear();
			for (WasherAddress address : results) {
				washerAddress = new WasherAddress();
				washerAddress1 = new WasherAddress();
				// Records are used only when building, dorm and area id all pass EUtils.checkNull.
				if (EUtils.checkNull(address.getBuilding()) && EUtils.checkNull(address.getDorm()) && EUtils.checkNull(address.getWashAreaId())) {
					washerBuilding = address.getBuilding();
					washerDorm = address.getDorm();
					washerWashArea = address.getWashAreaId();
					
					// The three arrays are parallel: index i of each describes the same entry, so
					// dorm and area need at least as many items as building.
					washerBuildingSplits = washerBuilding.split(",");
					dormSplits  = washerDorm.split(",");
					washerWashAreaSplits = washerWashArea.split(",");

					String building0 = "", building1 = "", dorm0 = "", dorm1 = "", washArea0 = "", washArea1 = "";
					if (washerBuildingSplits != null && washerBuildingSplits.length > 0) {
						String buildings = "", dorms = "", washAreas = "";
						String buildings1 = "", dorms1 = "", washAreas1 = "";
						for (int i=0; i<washerBuildingSplits.length; i++) {
							String tempWasher = "";
							
							// Example: building "7,9", dorm "1,0" and area "a,b" put
							// format(buildingFormat,"7") with dorm "1" and area "a" into the
							// second group, and format(dormFormat,"9") with "0" and "b" into the
							// first.
							if (dormSplits[i].equals("1")) {
								tempWasher = String.format(buildingFormat, washerBuildingSplits[i]);
								buildings1 = buildings1 + tempWasher + ",";
								dorms1 = dorms1 + dormSplits[i] + ",";
								washAreas1 = washAreas1 + washerWashAreaSplits[i] + ",";
							} else {
								tempWasher = String.format(dormFormat, washerBuildingSplits[i]);
								buildings = buildings + tempWasher + ",";
								dorms = dorms + dormSplits[i] + ",";
								washAreas = washAreas + washerWashAreaSplits[i] + ",";
							}
						}
						// Each joined string drops its trailing comma.
						building0 = buildings.substring(0, buildings.length()-1) ;
						building1 = buildings1.substring(0, buildings1.length()-1) ;
						dorm0 = dorms.substring(0, dorms.length()-1);
						dorm1 = dorms1.substring(0, dorms1.length()-1);
						washArea0 = washAreas.substring(0, washAreas.length()-1);
						washArea1 = washAreas1.substring(0, washAreas1.length()-1);
					}
					
					// Every matching record yields two rows, with school area id "0" for the first
					// group and "1" for the second, and names suffixed with the building or home
					// resource string.
					washerAddress.setBuilding(building0);
					washerAddress.setDorm(dorm0);
					washerAddress.setSchoolAreaId("0");
					washerAddress.setWashAreaId(washArea0);
					washerAddress.setSchoolAreaName(address.getWashAreaName() + getString(R.string.building));
					washerAddress.setIdentify(UserManager.getUserName(getActivity()));
					
					washerAddress1.setBuilding(building1);
					washerAddress1.setDorm(dorm1);
					washerAddress1.setWashAreaId(washArea1);
					washerAddress1.setSchoolAreaId("1");
					washerAddress1.setSchoolAreaName(address.getWashAreaName() + getString(R.string.home));
					washerAddress1.setIdentify(UserManager.getUserName(getActivity()));
					addresses.add(washerAddress);
					addresses.add(washerAddress1);
				}
			}
		}
		addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike loadSearchResults, a group row is added only when it holds at least one entry, and
	 * every single building is also saved as its own record for later searches. dbIndex counts
	 * each record in bodyList, including skipped ones.
	 */
	public void buildAddressList(List<WasherAddress> bodyList) {
		String washerBuilding;
		String  washerDorm, washerWashArea;
		String[] washerBuildingSplits, washerDormSplits, washerWashAreaSplits;
		WasherAddress washerAddress = null;
		WasherAddress washerAddress1 = null;
		int dbIndex = 0;
		if (bodyList != null && bodyList.size() > 0) {
			for (WasherAddress address : bodyList) {
				washerAddress = new WasherAddress();
				washerAddress1 = new WasherAddress();
				// Only building is checked here; dorm and area id are split as given.
				if (EUtils.checkNull(address.getBuilding())) {
					washerBuilding = address.getBuilding();
					washerDorm = address.getDorm();
					washerWashArea = address.getWashAreaId();

					washerBuildingSplits = washerBuilding.split(",");
					washerDormSplits  = washerDorm.split(",");
					washerWashAreaSplits = washerWashArea.split(",");

					String building = "" ,building1 = "", dorm ="", dorm1 = "", washArea = "", washArea1 = "";
					if (washerBuildingSplits != null && washerBuildingSplits.length > 0) {

						for (int i=0; i<washerBuildingSplits.length; i++) {
							WasherAddress washerAddress2 = new WasherAddress();
							String tempWasher = "";
							
							
							washerAddress2.setWashAreaId(washerWashAreaSplits[i]);
							// Example: every building of the third record in bodyList is stored
							// with school area id "2".
							washerAddress2.setSchoolAreaId("" + dbIndex);
							washerAddress2.setSchoolAreaName(address.getWashAreaName());
							washerAddress2.setIdentify(UserManager.getUserName(getActivity()));
							if (washerDormSplits[i].equals("1")) {
								tempWasher = String.format(buildingFormat, washerBuildingSplits[i]);
								building1 = building1 + tempWasher + ",";
								dorm1 = dorm1 + washerDormSplits[i] + ",";
								washArea1 = washArea1 + washerWashAreaSplits[i] + ",";
							} else {
								tempWasher = String.format(dormFormat, washerBuildingSplits[i]);
								building = building + tempWasher + ",";
								dorm = dorm + washerDormSplits[i] + ",";
								washArea = washArea + washerWashAreaSplits[i] + ",";
							}
							
							// The stored record keeps the formatted label, the same text that
							// appears in the grouped row.
							washerAddress2.setBuilding(tempWasher);
							washerAddressManager.addWasherAddress(washerAddress2);
						}
						// The group is only trimmed and added when it collected something, so
						// removing the last comma never runs on an empty string.
						if (EUtils.checkNull(building)) {
							building = building.substring(0, building.length()-1) ;
							dorm = dorm.substring(0, dorm.length()-1);
							washArea = washArea.substring(0, washArea.length()-1);

							washerAddress.setBuilding(building);
							washerAddress.setDorm(dorm);
							washerAddress.setSchoolAreaId("0");
							washerAddress.setWashAreaId(washArea);
							washerAddress.setSchoolAreaName(address.getWashAreaName());
							washerAddress.setIdentify(UserManager.getUserName(getActivity()));
							addresses.add(washerAddress);
						}
						if (EUtils.checkNull(building1)) {
							building1 = building1.substring(0, building1.length()-1) ;
							dorm1 = dorm1.substring(0, dorm1.length()-1);
							washArea1 = washArea1.substring(0, washArea1.length()-1);

							washerAddress1.setBuilding(building1);
							washerAddress1.setDorm(dorm1);
							washerAddress1.setWashAreaId(washArea1);
							washerAddress1.setSchoolAreaId("1");
							washerAddress1.setSchoolAreaName(address.getWashAreaName());
							washerAddress1.setIdentify(UserManager.getUserName(getActivity()));
							addresses.add(washerAddress1);
						}
					}
				}
				// Incremented for skipped records too, so ids follow each record's position in
				// bodyList.
				dbIndex ++;
			}
		}
	}
	
	/**
	 * Requires binding and the views from findViews to be set.
	 */
	public void setListeners() {
		binding.addressList.setLoading(false);
		binding.refreshLayout.setOnRefreshListener(this);
		clearButton.setOnClickListener(this);
		binding.applyButton.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isExec = false;
				// Either the keyboard's search action or an Enter key event runs the search, and
				// returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String washerArea = searchEdit.getText().toString();
					// searchArea is reset before the request so that later local searches are not
					// filtered by an old area.
					searchArea = "";
					// Empty input sends no request, but the event is still consumed.
					if (EUtils.checkNull(searchEdit.getText())) {
						requestWasherDetail(washerArea);
					}
					isExec = true;
				}
				return isExec;
			}
		});
		
		searchText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String washerArea = searchEdit.getText().toString();
				searchArea = "";
				if (EUtils.checkNull(searchEdit.getText())) {
					requestWasherDetail(washerArea);
				}
			}
		});

	}
	
	public void requestWasherDetail(String washerCode){
		try {
			// Set before sending so the shared callback reads the response as a
			// WasherSearchDetailRsp.
			requestType = 2;
			Map<String,Object> paramMap = new HashMap<String, Object>();
			paramMap.put("WASHER_CODE", washerCode);
			
			Reqhead reqhead = new Reqhead(2, 1006);
			
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("body", paramMap);
			params.put("reqhead", reqhead);
			
			// Gson serialises the map as a JSON object with a "body" holding WASHER_CODE and a
			// "reqhead" built from the two request codes.
			String reqParams = GsonUtils.objectToJson(params);
			
			WasherSearchTaskHandler task = new WasherSearchTaskHandler(activity);
			task.setMethod("post");
			task.setJsonParams(reqParams);
			task.setUrl("https://service.example/ewash/mi/mainController/main");
			task.setListener(this);
			
			sendRequest(1, getResources().getString(R.string.connect), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public void initData() {
		buildingFormat = getResources().getString(R.string.building_format);
		dormFormat = getResources().getString(R.string.dorm_format);
		washerAddressManager = new WasherAddressManager(getActivity());
		searchInfoManager = new SearchInfoManager(getActivity());
		searchInfo = searchInfoManager.getLatestSearchInfo(1);
		// The latest saved search name is shown only when present; onClick's apply branch checks
		// this same text before broadcasting.
		if (EUtils.checkNull(searchInfo.getSearchName())) {
			binding.searchNameText.setText(searchInfo.getSearchName());
		}
		addresses = new ArrayList<WasherAddress>();
		addressAdapter = new WasherAddressAdapter(activity, addresses, R.layout.select_adapter_adapter);
		binding.addressList.setAdapter(addressAdapter);
		// addresses was just created empty, so this always sends the list request on each view
		// creation.
		loadAddressesIfEmpty();
	}

	public void requestAddressList() {
		// Set first so isNetSuccess reads the reply as a WasherAddressRsp.
		requestType = 1;
		try {
			Map<String, Object> requestParamsMap = new HashMap<String, Object>();
			// The request carries the merchant id, merchant area id and county code stored for the
			// current user.
			requestParamsMap.put("CREATE", UserManager.getBusinessType(getActivity()).getMerchantId());
			requestParamsMap.put("WASHER_AREA_ID", UserManager.getBusinessType(getActivity()).getMerchantAreaId());
			requestParamsMap.put("AREA_CODE", UserManager.getSharedPreferencesString(activity,Constants.countyCodeKey));

			Reqhead reqhead = new Reqhead(2,1005);

			Map<String,Object> postMap = new HashMap<String, Object>();
			postMap.put("body", requestParamsMap);
			postMap.put("reqhead", reqhead);

			String reqParams = GsonUtils.objectToJson(postMap);
			WasherAddressHandler task = new WasherAddressHandler(activity);
			task.setMethod("post");
			task.setJsonParams(reqParams);
			task.setUrl("https://service.example/ewash/mi/mainController/main");
			task.setListener(this);

			sendRequest(1, getResources().getString(
						R.string.connect), task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadAddressesIfEmpty() {
		// The list is requested only when it is missing or empty.
		if (addresses == null || addresses.size() == 0)
			requestAddressList();
	}

	@Override
	public void isErrorSuccess(Object errorObj) {
		// Ends whichever gesture the layout is in, with state 2 for refresh and state 4 for
		// load-more, passing result 1, while a successful list load passes 0. Any other state is
		// left alone.
		switch (binding.refreshLayout.getState()) {
			case 2:
				binding.refreshLayout.refreshFinish(1);
				break;
			case 4:
				binding.refreshLayout.loadMoreFinish(1);
				break;
			default:
				break;
		}
	}

	@Override
	public void isNetSuccess(Object obj) {
		// A null response changes nothing, and an active refresh header is not finished.
		if (obj != null) {
			// requestType holds whatever the latest request set, and it decides how obj is cast.
			switch (requestType) {
				case 1:
					WasherAddressRsp rsp = (WasherAddressRsp) obj;
					addresses.clear();
					// The visible rows and the stored per-building records are both cleared before
					// rebuilding, so later local searches see only this response.
					washerAddressManager.clearWasherAddresses();
					buildAddressList(rsp.getBody().getWashAreaNameList());
					if (refreshing) {
						binding.refreshLayout.refreshFinish(0);
					}
					addressAdapter.notifyDataSetChanged();

					// The guide image is shown once: the first load finds 0, stores 1 and shows
					// it, and every later load hides it.
					if(UserManager.getSharedPreferencesInt(getActivity(),"IS_SHOW_GUIDE")==0){
						UserManager.setSharedPreferencesInt(getActivity(),"IS_SHOW_GUIDE",1);
						ImageView guideView=(ImageView) activity.findViewById(R.id.load_guide);
						guideView.setVisibility(View.VISIBLE);
					}else {
						activity.findViewById(R.id.load_guide).setVisibility(View.GONE);
					}
					break;
				case 2:
					List<WasherDetail> washersDetails = ((WasherSearchDetailRsp)obj).getBody().getWasherMapList();
					if(washersDetails == null || washersDetails.size() == 0){
						Toast.makeText(getActivity(), getString(R.string.search_no_result), Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(activity,SearchWashDetailActivity.class);
						Bundle bundle = new Bundle();
						// The result list travels in the bundle as a Serializable, so its runtime
						// List type must implement Serializable or the cast fails.
						bundle.putSerializable("washersDetails",(Serializable)washersDetails);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach so the activity is available by the time onCreateView runs.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.home_address_clear:
			searchArea = "";
			searchEdit.setText("");
			// Clearing the search reloads from the stored records with empty text and searchArea.
			loadSearchResults("");
			break;
		case R.id.serch_apply:
			// Broadcasts only when a saved search name is displayed: first the saved dataId as
			// washAreaId, then a UI update asking for layout 1 with the washer fragment shown.
			if (EUtils.checkNull(EUtils.getStr(binding.searchNameText.getText()))) {
				Intent intent = new Intent();
				intent.putExtra("washAreaId", searchInfo.getDataId());
				intent.setAction("com.washData.state");
				getActivity().sendBroadcast(intent);
				Intent applyIntent = new Intent();
				applyIntent.putExtra("homeFragmentLayoutId", 1);
				applyIntent.putExtra("showWasherFragment", 1);
				applyIntent.setAction("com.homeUiUpdate.state");
				getActivity().sendBroadcast(applyIntent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i("AddressFragment", "onCreateView...");
		// Inflated without attaching to container. findViews must precede setListeners, and
		// initData needs binding to be set.
		binding = DataBindingUtil.inflate(inflater, R.layout.address_fragment,container, false);
		findViews();
		initData();
		setListeners();
		return binding.getRoot();
	}

}
