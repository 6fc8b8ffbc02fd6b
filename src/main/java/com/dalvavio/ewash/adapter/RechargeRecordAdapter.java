/*
 * Fills one recharge-record row with amount, time, wash type, recharge kind and an optional gift
 * amount line. The row's height is resized on every bind to fit whether the gift line is visible,
 * scaled by DensityUtils.scale.
 */
package com.dalvavio.ewash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.RechargeRecord;
import com.dalvavio.ewash.utils.DensityUtils;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class RechargeRecordAdapter extends
		BaseListAdapter<RechargeRecord> {
	private boolean flag = false;
	private Context mContext;

	public RechargeRecordAdapter(Context context, List<RechargeRecord> list, int rsId) {
		super(context, list, rsId);
		this.mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindView(ViewHolder holder, RechargeRecord rr, int position) {
		// 充值金额
		((TextView) holder.getView(R.id.recharge_amount)).setText(String.format(mContext.getResources().getString(R.string.money), rr.getRechargeAmount()));
		((TextView) holder.getView(com.dalvavio.ewash.R.id.time)).setText(rr.getRechargeTime());
		// Kept in a local because its text is set only after the wash type line.
		TextView typeView = (TextView) holder.getView(R.id.recharage_type);
		// 类型
		((TextView) holder.getView(R.id.wash_type)).setText(rr.getTypeName());

		// 充值类型
		typeView.setText(rr.getRechargeType() == 0 ? mContext.getString(R.string.recharge) : mContext.getString(R.string.activity));
		LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.view_root);
		LayoutParams params = linearLayout.getLayoutParams();
		// The base heights below are multiplied by this factor, so a factor of 2.0 turns 112 into
		// 224 and 92 into 184 pixels.
		float dimen = DensityUtils.scale(mContext);
		// The gift amount is converted with EUtils.getInteger, so only a positive integer result
		// shows the gift line.
		if (EUtils.getInteger(rr.getGiftAmount()) > 0) {
			((TextView) holder.getView(R.id.gift_amount)).setText(String.format(mContext.getResources().getString(R.string.money), rr.getGiftAmount()));
			holder.getView(R.id.gift_amount_layout).setVisibility(View.VISIBLE);
			// The taller height makes room for the gift line; both branches set a height, so a
			// reused row never keeps the other case's size.
			params.height = (int) (112f * dimen);
		} else {
			params.height = (int) (92f * dimen);
			holder.getView(R.id.gift_amount_layout).setVisibility(View.GONE);
		}
		// Reassigning the params applies the changed height, since editing the object alone does
		// not relayout the view.
		linearLayout.setLayoutParams(params);
	}
}
