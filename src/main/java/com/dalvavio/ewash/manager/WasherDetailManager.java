/*
 * Reads and writes washer detail rows through WashDetailDbManager, with every query scoped to the
 * current user name from UserManager; inserts and updates pass the bean straight to the database
 * layer.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.sqlite.WashDetailDbManager;

import java.util.List;

public class WasherDetailManager {
	private WashDetailDbManager dbManager = null;

	public WasherDetailManager(Context context) {
		dbManager = new WashDetailDbManager(context);
	}

	public WasherDetail getWasherDetail(String washerId) {
		String where = " identify = " + UserManager.getUserName(EApplication.appContext)
				+ " and  washerId=" + washerId;
		return dbManager.selectOne(where);

	}

	/**
	 * Rows are sorted by washerId cast to an integer, so "10" comes after "9" rather than after
	 * "1"; the ids are spliced into the clause without quotes.
	 */
	public List<WasherDetail> getWasherDetails(String washAreaId, String floors) {
		String where = " identify = " + UserManager.getUserName(EApplication.appContext)
				+ " and  washAreaId=" + washAreaId + " and floors=" + floors
				+ "  ORDER BY  CAST(washerId as INTEGER) asc ";
		return dbManager.selectAll(where, null);
	}

	public void addWasherDetail(WasherDetail washer) {
		dbManager.insert(washer);
	}

	public void updateWasherDetail(WasherDetail washer) {
		dbManager.update(washer);
	}
}
