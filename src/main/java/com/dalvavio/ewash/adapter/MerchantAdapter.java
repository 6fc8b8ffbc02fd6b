/*
 * Fills a merchant list row with the merchant's name and a divider shown under every row but the
 * last.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.view.View;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.Merchant;

import java.util.List;

public class MerchantAdapter extends BaseListAdapter<Merchant> {
	private boolean flag = false;

	public MerchantAdapter(Context context, List<Merchant> list, int rsId) {
		super(context, list, rsId);
		this.context = context;
	}

	@Override
	public void bindView(final ViewHolder holder, final Merchant merchant,
			final int position) {
		// Reads the public merchantName field directly rather than through a getter.
		holder.setText2(R.id.title, merchant.merchantName);
		// position + 1 equal to getCount marks the final row, whose divider is hidden.
		if ((position + 1) == getCount()) {
			holder.getView(R.id.dividing_line).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.dividing_line).setVisibility(View.VISIBLE);
		}
	}
}
