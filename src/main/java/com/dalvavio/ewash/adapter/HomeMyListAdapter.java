/*
 * Fills a settings-style row with an icon, a title and a right-side text, drawing top and bottom
 * lines so the list looks fully framed. Lines depend on position: every row but the first has a
 * top line and only the last row has a bottom line.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.HomeMyListItem;

import java.util.List;

public class HomeMyListAdapter extends BaseListAdapter<HomeMyListItem> {

	public HomeMyListAdapter(Context context, List<HomeMyListItem> list,
			int rsId) {
		super(context, list, rsId);
	}

	@Override
	public void bindView(ViewHolder holder, HomeMyListItem item, int position) {
		// Hiding the first top line lets the frame come from outside the list; each later top line
		// separates it from the row above.
		if (position == 0) {
			holder.getView(R.id.top_line).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.top_line).setVisibility(View.VISIBLE);
		}
		
		// Only the last row shows its bottom line, closing the list without doubling lines between
		// rows.
		if ((position + 1) == getCount()) {
			holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.bottom_line).setVisibility(View.GONE);
		}
		holder.setImageResource2(R.id.left_icon, item.getLeftDrawable());
		holder.setText2(R.id.item_title, item.getTitle());
		// A non-null style replaces the right content entirely and is set directly on the
		// TextView.
		if (item.getStyle() != null) {
			((TextView)holder.getView(R.id.right_content)).setText(item.getStyle());
		} else {
			holder.setText2(R.id.right_content, item.getRightContent());
		}
	}
}
