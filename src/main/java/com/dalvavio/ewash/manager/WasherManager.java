/*
 * Reads and writes Washer rows, keyed by wash area and floor, through WashAreaDbManager, with
 * every query scoped to the current user name; getWashersPage turns page numbers into a SQL limit
 * clause.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.sqlite.WashAreaDbManager;

import java.util.List;

public class WasherManager {
	private WashAreaDbManager dbManager = null;

	public WasherManager(Context context) {
		dbManager = new WashAreaDbManager(context);
	}

	public Washer getWasher(String washAreaId, String floors) {
		String where = " identify = " + UserManager.getUserName(EApplication.appContext)
				+ " and  washAreaId=" + washAreaId + " and floors=" + floors;
		return dbManager.selectOne(where);

	}

	/**
	 * On refresh, every page loaded so far is fetched again from the start: pageSize 10 and pageNo
	 * 3 give limit 0,30; otherwise the same input gives limit 20,10, only the third page.
	 */
	public List<Washer> getWashersPage(int pageSize, int pageNo, boolean isRefresh,
			String washAreaId) {
		int start = 0;
		if (isRefresh)
			pageSize *= pageNo;
		else
			start = (pageNo - 1) * pageSize;
		String where = " identify = " + UserManager.getUserName(EApplication.appContext)
				+ " and washAreaId=" + washAreaId
				+ "  ORDER BY CAST(floors as INTEGER) asc limit " + String.valueOf(start) + ","
				+ String.valueOf(pageSize) + "";
		return dbManager.selectAll(where, null);
	}

	public void addWasher(Washer washer) {
		dbManager.insert(washer);
	}

	public void updateWasher(Washer washer) {
		dbManager.update(washer);
	}
}
