/*
 * Fills one campus row with its area name and a nested grid of buildings. The item packs building
 * names and area ids into two comma-separated strings, which are split and paired by index into
 * new WasherAddress entries for a fresh grid adapter each bind.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.washer.WasherAddress;
import com.dalvavio.ewash.view.XGridView;

import java.util.ArrayList;
import java.util.List;

public class WasherAddressAdapter extends BaseListAdapter<WasherAddress> {
	private Context mContext;

	public WasherAddressAdapter(Context context, List<WasherAddress> list,
			int rsId) {
		super(context, list, rsId);
		this.mContext = context;
	}

	@Override
	public void bindView(ViewHolder holder, WasherAddress item, int position) {
		holder.setText2(R.id.school_name, item.getSchoolAreaName());
		// A new list per bind keeps entries from a reused row out of this row's grid; a null
		// building yields an empty grid.
		List<WasherAddress> dataList = new ArrayList<WasherAddress>();
	    if(item.getBuilding()!=null) {
	    
				String building = item.getBuilding();
				// Names and ids are matched by index: building A,B with ids 11,12 gives A/11 and
				// B/12.
				String[] build = building.split(",");
				// A null id string throws here, and fewer ids than names throws
				// ArrayIndexOutOfBoundsException inside the loop.
				String[] areaId = item.getWashAreaId().split(",");
				if(build != null && build.length > 0){
					for (int i = 0; i < build.length; i++) {
						WasherAddress building2 = new WasherAddress();
						building2.setBuilding(build[i]);
						building2.setWashAreaId(areaId[i]);
						// Each entry copies the campus name so the grid item carries it alongside
						// its building and id.
						building2.setSchoolAreaName(item.getSchoolAreaName());
						dataList.add(building2);
					}
				}
	    }
		XGridView gridView = (XGridView) holder.getView(R.id.gridview);
		// A new grid adapter is created and set on every bind, replacing whatever the reused row
		// showed.
		WasherAddressGridViewAdapter adapter = new WasherAddressGridViewAdapter(
				mContext, dataList, R.layout.washer_address_grid_item);
		gridView.setAdapter(adapter);
	}
}
