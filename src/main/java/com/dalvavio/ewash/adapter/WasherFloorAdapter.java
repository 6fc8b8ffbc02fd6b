/*
 * Shows washers grouped by floor, with each row holding its own nested ListView. When a floor has
 * sub-washers, the label is the floor number plus a localized suffix. A new WasherDetailAdapter is
 * then built for that floor's items and shares this adapter's Handler. Floors without sub-items
 * get an empty label and no nested adapter.
 */
package com.dalvavio.ewash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.Utility;

import java.util.List;

public class WasherFloorAdapter extends BaseListAdapter<Washer> {
	private String floorSuffix = "";
	private WasherDetailAdapter detailAdapter;
	private ListView listView;
	private Handler handler;

	public WasherFloorAdapter(Context context, Handler handler,
			List<Washer> list, int rsId) {
		super(context, list, rsId);
		this.handler = handler;
		// The suffix is read once here and reused on every bind, so floor 3 is shown as "3"
		// followed by the suffix.
		floorSuffix = context.getResources().getString(R.string.floor);
	}

	@SuppressLint("NewApi") @Override
	public void bindView(ViewHolder helper, Washer item, int position) {
		int floor = EUtils.getInteger(item.getFloors());

		if (item.getSubData() != null && item.getSubData().size() > 0) {
			helper.setText2(R.id.floor_name, floor + floorSuffix);
			// Each bind overwrites these fields, so they refer only to the row bound most
			// recently.
			listView = (ListView) helper.getView(R.id.sub_listview);
			detailAdapter = new WasherDetailAdapter(context, floor,
					handler, item.getSubData(),
					R.layout.washer_detail_layout_item);
			listView.setAdapter(detailAdapter);
			listView.setOnTouchListener(new SwipeBackListener(context));
			listView.setVerticalScrollBarEnabled(false);
			// The nested list's height is set from its child items after the adapter is attached.
			Utility.setListViewHeightBasedOnChildren(context, listView);
		} else {
			// The adapter is cleared so a recycled row does not keep another floor's washers.
			helper.setText2(R.id.floor_name, "");
			((ListView) helper.getView(R.id.sub_listview)).setAdapter(null);
		}
	}
}
