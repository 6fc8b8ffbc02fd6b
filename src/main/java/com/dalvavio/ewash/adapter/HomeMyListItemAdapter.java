/*
 * Fills a row with icon, title and right-side text, with a divider under every row except the
 * last. The right text is the item's style when it is non-null, otherwise its plain right content.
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

public class HomeMyListItemAdapter extends BaseListAdapter<HomeMyListItem> {

	public HomeMyListItemAdapter(Context context, List<HomeMyListItem> list,
			int rsId) {
		super(context, list, rsId);
	}

	@Override
	public void bindView(ViewHolder holder, HomeMyListItem item, int position) {
		// For a list of 4 rows, position 3 gives 3 + 1 == 4, so only that row hides its divider.
		if ((position + 1) == getCount()) {
			holder.getView(R.id.divider).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.divider).setVisibility(View.VISIBLE);
		}
		holder.setImageResource2(R.id.left_icon, item.getLeftDrawable());
		holder.setText2(R.id.item_title, item.getTitle());
		// A non-null style wins and is put straight on the TextView; rightContent is then ignored.
		if (item.getStyle() != null) {
			((TextView)holder.getView(R.id.right_content)).setText(item.getStyle());
		} else {
			holder.setText2(R.id.right_content, item.getRightContent());
		}
	}
}
