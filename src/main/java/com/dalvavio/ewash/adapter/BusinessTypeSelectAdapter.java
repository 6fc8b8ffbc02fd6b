/*
 * Shows business types as a single-choice list where each row has a title, a divider and a radio
 * button. The chosen row lives only in selectedPosition; a click stores the clicked position and
 * redraws every row so bindView checks exactly the row matching it.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.BusinessType;

import java.util.List;

public class BusinessTypeSelectAdapter extends BaseListAdapter<BusinessType> {
	private boolean flag = false;
	/**
	 * -1 means nothing is selected, which checks no radio button; callers read and set it through
	 * the accessors below.
	 */
	private int selectedPosition = -1;

	public BusinessTypeSelectAdapter(Context context, List<BusinessType> list, int rsId) {
		super(context, list, rsId);
		this.context = context;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public void bindView(final ViewHolder holder, final BusinessType nc, final int position) {
		holder.setText2(R.id.title, nc.getTypeName());
		// Only the last row hides its divider, so no line is drawn under the final item.
		if ((position + 1) == getCount()) {
			holder.getView(R.id.dividing_line).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.dividing_line).setVisibility(View.VISIBLE);
		}
		final RadioButton radioButton = (RadioButton) holder.getView(R.id.select_item);
		// The position is stored on the button so the click handler reads the row it was last
		// bound to, not the one captured when the listener was created.
		radioButton.setTag(position);
		// Setting checked explicitly in both branches clears a check left on a reused row view.
		if (selectedPosition == position) {
			radioButton.setChecked(true);
		} else {
			radioButton.setChecked(false);
		}
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) radioButton.getTag();
				setSelectedPosition(position);
				// Rebinding all rows unchecks the previously selected button, since RadioButtons
				// in separate rows share no RadioGroup.
				notifyDataSetChanged();
			}
		});
	}
}
