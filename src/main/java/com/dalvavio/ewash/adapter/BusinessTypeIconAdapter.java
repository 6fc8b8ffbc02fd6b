/*
 * Fills a business-type grid or list cell with an icon and the type name, choosing the icon from
 * the type code.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.BusinessType;

import java.util.List;

public class BusinessTypeIconAdapter extends BaseListAdapter<BusinessType> {
	public BusinessTypeIconAdapter(Context context, List<BusinessType> list, int rsId) {
		super(context, list, rsId);
	}

	@Override
	public void bindView(ViewHolder holder, BusinessType bt, int position) {
		// Calling equals on the literal makes a null type code fall into the default branch
		// instead of throwing; only the exact code ZI_XING_CHE gets the zxc icon.
		if ("ZI_XING_CHE".equals(bt.getTypeCode())) {
			holder.setImageResource2(R.id.icon, R.drawable.zxc_home_qi_icon);
		} else {
			holder.setImageResource2(R.id.icon, R.drawable.business_bike_icon);
		}
		holder.setText2(R.id.name, bt.getTypeName());
	}
}
