/*
 * Looks up stored search records for the current user through SearchInfoDbManager, filtering by
 * the logged-in user name and by a search type.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.SearchInfo;
import com.dalvavio.ewash.sqlite.SearchInfoDbManager;

public class SearchInfoManager {
	private SearchInfoDbManager dbManager = null;

	public SearchInfoManager(Context context) {
		dbManager = new SearchInfoDbManager(context);
	}

	/**
	 * The clause sorts by id descending and adds limit 0,1, so at most one row comes back: the
	 * newest search of that type for this user.
	 */
	public SearchInfo getLatestSearchInfo(int searchType) {
		String where = " identify = " + UserManager.getUserName(EApplication.appContext)
				+ " and searchType=" + searchType + " ORDER BY  id desc limit 0,1";
		return dbManager.selectOne(where);

	}

}
