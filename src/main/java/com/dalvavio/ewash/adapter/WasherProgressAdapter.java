/*
 * Fills one floor row of washers with a floor label and a progress bar showing working washers
 * against the total. Each bind clears the progress container and inflates a new spring_progress
 * layout, so reused rows never stack bars.
 */
package com.dalvavio.ewash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.view.SpringProgressView;

import java.util.List;

public class WasherProgressAdapter extends BaseListAdapter<Washer> {
	/**
	 * Appended after the floor number, so floor 3 shows as 3 followed by the floor string.
	 */
	private String floorSuffix = "";
	private Context mContext;

	public WasherProgressAdapter(Context context, List<Washer> list, int rsId) {
		super(context, list, rsId);
		this.mContext = context;
		floorSuffix = context.getResources().getString(R.string.floor);
	}

	/**
	 * Called from bindView with the same holder; it rebuilds the bar rather than updating an
	 * existing one.
	 */
	@SuppressLint("NewApi") public void bindProgress(ViewHolder holder, Washer washer) {
		try {
			LinearLayout progressLayout = (LinearLayout) holder
					.getView(R.id.progress_layout);
			// Removing old children first is what keeps a recycled row to a single bar.
			progressLayout.removeAllViews();

			// Inflating with a null parent ignores the layout's root params, so explicit
			// MATCH_PARENT by WRAP_CONTENT params are added below.
			View view = LayoutInflater.from(mContext).inflate(R.layout.spring_progress, null);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			progressLayout.addView(view, params);
			SpringProgressView progressView = (SpringProgressView) view.findViewById(R.id.progressView);
			// With 10 washers and 3 working, the bar gets max 10 and current 3 and the label reads
			// 3/10.
			int totalCount = washer.getTotalCount();
			int currentNum = washer.getWorkCount();
			progressView.setMaxCount(totalCount);
			progressView.setCurrentCount(currentNum);
			((TextView) view.findViewById(R.id.count_text)).setText(currentNum
					+ "/" + totalCount);
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi") @Override
	public void bindView(ViewHolder holder, Washer washer, int position) {
		// getFloors is joined to the suffix by string concatenation, whatever its type.
		holder.setText2(R.id.floor_tv, washer.getFloors() + floorSuffix);
		holder.getView(R.id.divider).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// 绑定progress
		bindProgress(holder, washer);
	}
}
