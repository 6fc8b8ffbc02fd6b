/*
 * Fills each consumption-record row with the wash area and machine, the wash type, the start time
 * and the charged amount, each read through EUtils.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.ConsumptionRecord;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

/**
 * 消费记录列表适配器
 */
public class ConsumptionRecordAdapter extends BaseListAdapter<ConsumptionRecord> {

	public ConsumptionRecordAdapter(Context context, List<ConsumptionRecord> list, int rsId) {
		super(context, list, rsId);
	}

	@Override
	public void bindView(ViewHolder holder, ConsumptionRecord record, int position) {
		// 洗衣地点和洗衣机
		holder.setText2(R.id.title, EUtils.getStr(record.getWashAreaName()) + " " + EUtils.getStr(record.getMacAddress()));
		// 洗衣类型
		holder.setText2(R.id.wash_type, EUtils.getStr(record.getWashMainboardName()));
		// 开始时间
		holder.setText2(R.id.time, EUtils.getStr(record.getStartWashingTime()));
		// 消费金额，已退款的注明
		holder.setText2(R.id.amount, String.format(context.getString(R.string.money), EUtils.formatDouble(EUtils.getDouble(record.getCharge())))
				+ (record.getIsRefund() == 1 ? " (已退款)" : ""));
	}
}
