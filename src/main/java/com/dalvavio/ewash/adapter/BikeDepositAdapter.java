/*
 * Fills one row of a deposit-record list from a BikeYaJin item: creation time, formatted recharge
 * amount, payment type label and status label. Both labels come from fixed integer codes mapped to
 * string resources, so a code outside the mapped range leaves that text view untouched.
 */
package com.dalvavio.ewash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.BikeYaJin;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class BikeDepositAdapter extends BaseListAdapter<BikeYaJin> {
	/**
	 * Kept only to look up the label strings during bindView.
	 */
	private Context mContext;

	public BikeDepositAdapter(Context context, List<BikeYaJin> list, int rsId) {
		super(context, list, rsId);
		this.mContext = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void bindView(ViewHolder holder, BikeYaJin item, int position) {
		holder.setText2(R.id.deposit_time_view, item.getCreateTime());
		holder.setText2(R.id.deposit_money_view,
				EUtils.formatDouble(item.getRechargeAmount()));
		// Pay type 1 shows the android string and 2 shows the apple string; any other value sets
		// no text, so a reused row view keeps its previous label.
		if (item.getPayType() == 1) {
			holder.setText2(R.id.wxpay_view, mContext.getResources()
					.getString(R.string.android));
		} else if (item.getPayType() == 2) {
			holder.setText2(R.id.wxpay_view, mContext.getResources()
					.getString(R.string.apple));
		}
		// Status 1, 2 and 3 map to the process, succeeded and failure strings; other codes set
		// nothing.
		if (item.getStatus() == 1) {
			holder.setText2(R.id.deposit_status_view, mContext.getResources()
					.getString(R.string.bike_process));
		} else if (item.getStatus() == 2) {
			holder.setText2(R.id.deposit_status_view, mContext.getResources()
					.getString(R.string.bike_successed));
		} else if (item.getStatus() == 3) {
			holder.setText2(R.id.deposit_status_view, mContext.getResources()
					.getString(R.string.bike_failure));
		}
	}
}
