/*
 * Reuses the floor washer rows for search results and takes the floor from the first result. The
 * list must therefore be non-empty, and every result is reported with that one floor.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.os.Handler;

import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

/**
 * 搜索到的洗衣机列表（同一楼层），行和消息同WasherDetailAdapter
 */
public class WasherSearchDetailAdapter extends WasherDetailAdapter {

	public WasherSearchDetailAdapter(Context context, Handler handler,
			List<WasherDetail> list, int rsId) {
		super(context, EUtils.getInteger(list.get(0).getFloors()), handler, list, rsId);
	}
}
