/*
 * Fills a message list row with title, send time, an icon and text colors chosen from two flags on
 * MessageInfo. The type picks the icon family (1 for order icons, anything else for bill icons)
 * and the read flag picks normal versus selected icon and colors.
 */
package com.dalvavio.ewash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.MessageInfo;

import java.util.List;

public class MessageInfoAdapter extends BaseListAdapter<MessageInfo> {
	private boolean flag = false;
	/**
	 * Used only to resolve color resources during bindView.
	 */
	private Context mContext;

	public MessageInfoAdapter(Context context, List<MessageInfo> list, int rsId) {
		super(context, list, rsId);
		this.mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindView(ViewHolder holder, MessageInfo msg,
			final int position) {
		// Both TextViews are fetched once because text and color are set on them in every branch.
		TextView titleView = (TextView) holder.getView(R.id.message_title);
		TextView timeView = (TextView) holder.getView(R.id.time);
		titleView.setText(msg.getTitle());
		timeView.setText(msg.getSendTime());
		if (msg.getType() == 1) {
			// isRead 0 means unread; in the order branch unread rows get color_212121 for both
			// title and time.
			if (msg.getIsRead() == 0) {
				holder.setImageResource2(R.id.message_icon, R.drawable.message_order_icon_normal);
				titleView.setTextColor(mContext.getResources().getColor(R.color.color_212121));
				timeView.setTextColor(mContext.getResources().getColor(R.color.color_212121));
			} else {
				holder.setImageResource2(R.id.message_icon, R.drawable.message_order_icon_selected);
				titleView.setTextColor(mContext.getResources().getColor(R.color.color_bdbdbd));
				timeView.setTextColor(mContext.getResources().getColor(R.color.color_bdbdbd));
			}
		} else {
			// Unread messages of any type other than 1 use the bill icon and color_f25353.
			if (msg.getIsRead() == 0) {
				holder.setImageResource2(R.id.message_icon, R.drawable.message_bill_icon_hormal);
				titleView.setTextColor(mContext.getResources().getColor(R.color.color_f25353));
				timeView.setTextColor(mContext.getResources().getColor(R.color.color_f25353));
			} else {
				holder.setImageResource2(R.id.message_icon, R.drawable.message_bill_icon_selected);
				titleView.setTextColor(mContext.getResources().getColor(R.color.color_bdbdbd));
				timeView.setTextColor(mContext.getResources().getColor(R.color.color_bdbdbd));
			}
		}
	}

	/**
	 * Stores the flag on the adapter; bindView's output does not depend on it.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
