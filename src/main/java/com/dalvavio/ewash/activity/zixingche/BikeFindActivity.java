/*
 * Lists the bikes of the user's campus with each bike's straight-line distance from the user,
 * nearest first. initData attaches the adapter to the shared bikes list and requests the list for
 * the cached merchant and campus. isNetSuccess refills bikes, fills distances by device id when
 * the user's position is known, sorts, and refreshes the adapter. The inner adapter reads the same
 * distances map while drawing rows, so the two collections are refilled together in one answer.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.ZiXingCheFindLayout;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.BikeInfo;
import com.dalvavio.ewash.bean.BikeListRsp;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeListTaskHandler;
import com.dalvavio.ewash.utils.GpsUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找车：列出本校区的自行车，按离我的距离由近到远
 */
public class BikeFindActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private ListView bikeListView;
	/**
	 * Owned by the activity and given to the adapter; each answer clears and refills it in place.
	 */
	private List<BikeInfo> bikes = new ArrayList<>();
	/**
	 * Metres from the user to each bike, keyed by device id. It is empty when no position is
	 * known, and rows then show no distance.
	 */
	private Map<String, Float> distances = new HashMap<>();
	private BikeFindAdapter adapter;
	private ZiXingCheFindLayout binding;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.zixingche_find_list);
	}

	@Override
	public void findViews() {
		titleView = binding.titleView;
		backLayout = (LinearLayout) findViewById(R.id.page_back);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		bikeListView = binding.listCenter;
	}

	@SuppressLint("NewApi")
	@Override
	public void setListeners() {
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.back_img);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.back2_img);
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {
		titleView.setText(getResources().getString(R.string.bike_find_title));
		adapter = new BikeFindAdapter(this, bikes, R.layout.zixingche_find_item);
		bikeListView.setAdapter(adapter);
		// The empty text shows whenever the list has no rows, including before the first answer
		// arrives.
		bikeListView.setEmptyView(binding.emptyText);
		loadBikeList();
	}

	/**
	 * 加载本校区的自行车列表
	 */
	private void loadBikeList() {
		try {
			// Merchant and campus ids come from the locally cached business type, which limits the
			// list to that campus.
			BusinessType businessType = UserManager.getBusinessType(this);
			Map<String, Object> body = new HashMap<>();
			body.put("MERCHANT_ID", businessType.getMerchantId()); //商户ID
			body.put("MERCHANT_AREA_ID", businessType.getMerchantAreaId()); //商户校区ID
			Reqhead reqhead = new Reqhead(11, 1302);
			Map<String, Object> pramMap = new HashMap<>();
			pramMap.put("body", body);
			pramMap.put("reqhead", reqhead);
			String jsonString = GsonUtils.objectToJson(pramMap);
			BikeListTaskHandler handler = new BikeListTaskHandler(this);
			handler.setMethod("post");
			handler.setJsonParams(jsonString);
			handler.setUrl("https://server.example/ewash/mi/mainController/main");
			handler.setListener(this);
			startRequest(1, getResources().getString(R.string.message_load_bike_list), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void isNetSuccess(Object obj) {
		// A null answer leaves the current rows on screen untouched.
		if (obj != null) {
			List<BikeInfo> bikeInfos = ((BikeListRsp) obj).getBody().getBikeLists();
			bikes.clear();
			distances.clear();
			// When the answer has no list, both collections stay cleared and the empty view shows.
			if (bikeInfos != null) {
				LatLng myLatLng = UserManager.getBikeLatLng(this);
				for (BikeInfo bikeInfo : bikeInfos) {
					// With a position, every bike gets a distance, so the comparator below never
					// looks up a missing key. Two bikes sharing a device id share one entry, the
					// later bike's value.
					if (myLatLng != null) {
						distances.put(bikeInfo.getDeviceId(), AMapUtils.calculateLineDistance(myLatLng, GpsUtils.gps2LatLng(this, bikeInfo)));
					}
					bikes.add(bikeInfo);
				}
				if (myLatLng != null) {
					// Sorted only when a position exists; otherwise the server's order is kept.
					// For example, distances 20.3 and 85.0 put the 20.3 bike first.
					Collections.sort(bikes, new Comparator<BikeInfo>() {
						@Override
						public int compare(BikeInfo b1, BikeInfo b2) {
							// Float.compare gives ascending order, nearest first.
							return Float.compare(distances.get(b1.getDeviceId()), distances.get(b2.getDeviceId()));
						}
					});
				}
			}
			// Also runs when the list ends up empty, so old rows disappear.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void isErrorSuccess(Object obj) {
		if (obj != null) {
			Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 自行车列表：车号和距离
	 */
	private class BikeFindAdapter extends BaseListAdapter<BikeInfo> {

		public BikeFindAdapter(Context context, List<BikeInfo> list, int rsId) {
			super(context, list, rsId);
		}

		@SuppressLint("NewApi")
		@Override
		public void bindView(ViewHolder holder, BikeInfo item, int position) {
			holder.setText2(R.id.item_title, item.getDeviceId());
			Float distance = distances.get(item.getDeviceId());
			// Rounded to whole metres, so 19.6 shows as 20米; a bike with no entry shows an empty
			// string.
			holder.setText2(R.id.right_content, distance == null ? "" : Math.round(distance) + "米");
		}
	}
}
