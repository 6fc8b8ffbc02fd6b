/*
 * Fills one row of a discount detail list with the recharge and gift amounts and the active time,
 * or with a single open-amount text when both amounts are zero.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.DiscountSub;

import java.util.List;

public class DiscountSubDetailAdapter extends
		BaseListAdapter<DiscountSub> {

	public DiscountSubDetailAdapter(Context context,
			List<DiscountSub> list, int rsId) {
		super(context, list, rsId);
	}

	@Override
	public void bindView(ViewHolder holder, DiscountSub discount, int position) {
		long amount = discount.getRechargeAmount();
		// In the zero-amount case amount_other_view is not written, so it keeps its previous text.
		if (discount.getGiftAmount() == 0 && amount == 0) {
			holder.setText2(R.id.amount_face_view, context.getString(R.string.any_charge));
		} else {
			holder.setText2(R.id.amount_face_view, String.format(context.getString(R.string.pay_and_send), discount.getRechargeAmount(), discount.getGiftAmount()));
			// The active_time format receives the value of getActiveTime unchanged.
			holder.setText2(R.id.amount_other_view, String.format(context.getString(R.string.active_time), discount.getActiveTime()));
		}
	}
}
