/*
 * Fills one washer-board row with its name, charge and expected washing time, formatting the
 * numbers with two string templates read from resources once at construction.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class WashMainboardAdapter extends
		BaseListAdapter<WashMainboard> {
	/**
	 * Both templates are cached so bindView does no resource lookups per row.
	 */
	private String chargeFormat;
	private String timeFormat;

	public WashMainboardAdapter(Context context, List<WashMainboard> list, int rsId) {
		super(context, list, rsId);
		chargeFormat = context.getResources().getString(R.string.washer_charge);
		timeFormat = context.getResources().getString(R.string.washer_time);
	}

	@Override
	public void bindView(ViewHolder holder, WashMainboard washMainboard, int position) {
		holder.setText2(R.id.wash_mainboard_number, washMainboard.getWashMainboardName());
		// The charge goes through EUtils.getDouble first, so the washer_charge template is given a
		// double.
		holder.setText2(R.id.wash_mainboard_charge,
				String.format(chargeFormat, EUtils.getDouble(washMainboard.getCharge())));
		// The expected washing time is passed to washer_time exactly as the bean returns it.
		holder.setText2(R.id.wash_mainboard_time, String.format(timeFormat, washMainboard.getExpectedWashingTime()));
	}
}
