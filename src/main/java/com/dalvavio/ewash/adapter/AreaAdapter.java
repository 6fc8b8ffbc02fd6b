/*
 * Binds each Area row of the province and city list by putting the area's name into the R.id.name
 * text view of the layout given to the base adapter.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.Area;

import java.util.List;

/**
 * 省市列表适配器
 */
public class AreaAdapter extends BaseListAdapter<Area> {

	public AreaAdapter(Context context, List<Area> list, int rsId) {
		super(context, list, rsId);
	}

	@Override
	public void bindView(ViewHolder holder, Area area, int position) {
		holder.setText2(R.id.name, area.getAreaName());
	}
}
