/*
 * Binds one floor's washers to rows and reports taps to the owning screen through a Handler
 * instead of acting itself. The call button posts what=1 with the manager phone. A tap elsewhere
 * on the row posts what=2 with the floor given at construction, the row position and the washer
 * id.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

/**
 * 一层楼的洗衣机列表：编号、状态、结束时间，可联系管理员或选择洗衣机
 * 消息 what=1：mPhone 管理员电话；what=2：floor、selIndex、washerId 选中的洗衣机
 */
public class WasherDetailAdapter extends BaseListAdapter<WasherDetail> {
	private int floor;
	private Handler handler;

	public WasherDetailAdapter(Context context, int floor, Handler handler,
			List<WasherDetail> list, int rsId) {
		super(context, list, rsId);
		this.floor = floor;
		this.handler = handler;
	}

	@Override
	public void bindView(ViewHolder holder, final WasherDetail item, final int position) {
		holder.setText2(R.id.mac_text, item.getMacAddress());
		// Status 1 maps to in use and 2 to fault. Any other value shows as idle.
		int status = EUtils.getInteger(item.getWasherStatus());
		// 0 空闲，1 使用中，2 故障
		holder.setText2(R.id.wash_type, status == 1 ? "使用中" : (status == 2 ? "故障" : "空闲"));
		// The expected end time shows only when the washer is in use and checkNull accepts the end
		// time. Otherwise the field is set to an empty string, so a recycled row does not keep old
		// text.
		holder.setText2(R.id.time, status == 1 && EUtils.checkNull(item.getLocalEndTime())
				? "预计" + item.getLocalEndTime() + "结束" : "");
		holder.getView(R.id.call_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("mPhone", item.getMphone());
				sendMessage(1, bundle);
			}
		});
		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("floor", floor);
				bundle.putInt("selIndex", position);
				bundle.putString("washerId", item.getWasherId());
				sendMessage(2, bundle);
			}
		});
	}

	private void sendMessage(int what, Bundle bundle) {
		Message msg = handler.obtainMessage(what);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
