/*
 * Lays out building cells for one wash area. Tapping a cell first records the choice as a recent
 * search in the local database, then opens the washer list for that building. The area id, school
 * area name and building go into the intent under the keys washerAreaId, schoolAreaName and
 * building.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.wash.WasherListActivity;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.SearchInfo;
import com.dalvavio.ewash.bean.washer.WasherAddress;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.sqlite.SearchInfoDbManager;
import com.dalvavio.ewash.utils.EUtils;

import java.util.Date;
import java.util.List;

/**
 * 洗衣区域里的楼栋格子：点击后记下选择并打开该楼栋的洗衣机列表
 */
public class WasherAddressGridViewAdapter extends BaseListAdapter<WasherAddress> {

	public WasherAddressGridViewAdapter(Context context, List<WasherAddress> list, int rsId) {
		super(context, list, rsId);
	}

	@Override
	public void bindView(ViewHolder holder, final WasherAddress item, int position) {
		holder.setText2(R.id.name, item.getBuilding());
		// The listener sits on the whole item view, so a tap anywhere in the cell triggers it.
		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存最近选择的洗衣区域
				SearchInfo searchInfo = new SearchInfo();
				searchInfo.setDataId(item.getWashAreaId());
				// The display name joins the school area and the building with no separator.
				// Search type 1 and the current user name tag the entry.
				searchInfo.setSearchName(item.getSchoolAreaName() + item.getBuilding());
				searchInfo.setSearchType(1);
				searchInfo.setIdentify(UserManager.getUserName(context));
				searchInfo.setSearchTime(EUtils.formatDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
				new SearchInfoDbManager(context).insert(searchInfo);
				// 打开洗衣机列表
				Intent intent = new Intent(context, WasherListActivity.class);
				intent.putExtra("washerAreaId", item.getWashAreaId());
				intent.putExtra("schoolAreaName", item.getSchoolAreaName());
				intent.putExtra("building", item.getBuilding());
				context.startActivity(intent);
			}
		});
	}
}
