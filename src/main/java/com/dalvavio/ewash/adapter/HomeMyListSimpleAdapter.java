/*
 * Fills a minimal row with only an icon and a title from a HomeMyListItem.
 */
package com.dalvavio.ewash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.HomeMyListItem;

import java.util.List;

public class HomeMyListSimpleAdapter extends BaseListAdapter<HomeMyListItem> {
	private boolean flag = false;

	public HomeMyListSimpleAdapter(Context context, List<HomeMyListItem> list,
			int rsId) {
		super(context, list, rsId);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindView(ViewHolder holder, HomeMyListItem item, int position) {
		// Right content, style and divider fields of the item are not shown by this adapter.
		holder.setImageResource2(R.id.left_icon, item.getLeftDrawable());
		holder.setText2(R.id.item_title, item.getTitle());
	}
}
