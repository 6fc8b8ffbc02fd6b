/*
 * Fills one row of a discount-choice list with a recharge and gift amount text, highlighting the
 * row whose position equals selectedPosition. Selection is set from outside through
 * setSelectedPosition or the public field.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.DiscountSub;

import java.util.List;

public class DiscountSelectAdapter extends BaseListAdapter<DiscountSub> {
	/**
	 * -1 means no row is highlighted.
	 */
	public int selectedPosition = -1;

	public DiscountSelectAdapter(Context context, List<DiscountSub> list, int rsId) {
		super(context, list, rsId);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public void bindView(ViewHolder holder, DiscountSub sub, int position) {
		long amount = sub.getRechargeAmount();
		// Both amounts zero marks the open-amount option and shows the any_charge text; this
		// branch does not touch the background, so it keeps whatever it had.
		if (sub.getGiftAmount() == 0 && amount == 0) {
			holder.setText2(R.id.amount, context.getString(R.string.any_charge));
		} else {
			// The pay_and_send format gets recharge amount first, then gift amount.
			String text = String.format(context.getString(R.string.pay_and_send), sub.getRechargeAmount(), sub.getGiftAmount());
			TextView amText = (TextView) holder.getView(R.id.amount);
			amText.setText(text);
			// The position check covers reused rows: an unselected row is reset to white.
			if (selectedPosition >= 0 && selectedPosition == position) {
				amText.setBackgroundResource(R.color.discount_border_selected);
			} else {
				amText.setBackgroundColor(Color.WHITE);
			}
		}
	}
}
