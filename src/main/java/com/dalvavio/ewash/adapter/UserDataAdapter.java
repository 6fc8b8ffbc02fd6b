/*
 * Fills a two-column row with a label and a value, substituting a no-input placeholder when the
 * value fails EUtils.checkNull.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.UserDataItem;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class UserDataAdapter extends BaseListAdapter<UserDataItem> {
	/**
	 * Resolved once in the constructor so each bind reuses the same placeholder string.
	 */
	private String defaultText = "";

	public UserDataAdapter(Context context, List<UserDataItem> list, int rsId) {
		super(context, list, rsId);
		defaultText = context.getResources().getString(R.string.no_input_text);
	}

	@Override
	public void bindView(ViewHolder holder, UserDataItem item, int position) {
		holder.setText2(R.id.text1, item.getLeftText());
		// The right text is shown only when EUtils.checkNull accepts it; otherwise text2 gets the
		// no_input_text placeholder.
		if (EUtils.checkNull(item.getRightText())) {
			holder.setText2(R.id.text2, item.getRightText());
		} else {
			holder.setText2(R.id.text2, defaultText);
		}
	}
}
