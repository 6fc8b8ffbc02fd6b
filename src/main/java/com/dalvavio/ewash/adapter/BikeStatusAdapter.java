/*
 * Fills one row of a usage-record list from a BikeStatus: start time, device number and a status
 * plus amount pair. The amount is either the stored total or one computed at bind time from the
 * charge rate, charge unit and start time.
 */
package com.dalvavio.ewash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class BikeStatusAdapter extends BaseListAdapter<BikeStatus> {
	private Context mContext;

	public BikeStatusAdapter(Context context, List<BikeStatus> list, int rsId) {
		super(context, list, rsId);
		this.mContext = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void bindView(ViewHolder holder, BikeStatus item, int position) {
		holder.setText2(R.id.time_view, item.getStartTime());
		// The number label is built by prefixing the MAC address string, so a null address shows
		// as the text null after the prefix.
		holder.setText2(R.id.number_view, "编号：" + item.getMacAddress());
		// isPayment equal to 1 takes priority over isFinish: the row shows the noentry status and
		// the stored chargeTotal whatever the finish state is.
		if (item.getIsPayment() == 1) {
			holder.setText2(R.id.status_view, mContext.getResources()
					.getString(R.string.consume_noentry));
			holder.setText2(R.id.money_view, "￥"
					+ EUtils.formatDouble(item.getChargeTotal()));
		} else {
			// With isPayment not 1, isFinish 1 shows the start status and an amount computed by
			// EUtils.chargeTotal on each bind, so the shown sum changes whenever the row is
			// rebound.
			if (item.getIsFinish() == 1) {
				holder.setText2(R.id.status_view, mContext.getResources()
						.getString(R.string.consume_start));
				holder.setText2(
						R.id.money_view,
						"￥"
								+ EUtils.formatDouble(EUtils.chargeTotal(
										item.getCharge(),
										item.getChargeUnit(),
										item.getStartTime())));
			} else if (item.getIsFinish() == 2) {
				holder.setText2(R.id.status_view, mContext.getResources()
						.getString(R.string.consume_finished));
				holder.setText2(R.id.money_view,
						"￥" + EUtils.formatDouble(item.getChargeTotal()));
			}
		}
	}
}
