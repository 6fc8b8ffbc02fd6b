/*
 * Deletes rows cached for the signed-in user, either across several tables, for one wash area, or
 * from the search history, through a DatabaseUtils helper owned by each instance. Each method
 * holds the helper's lock for its whole open, delete and close sequence, so the multi-table clears
 * are not interleaved with other writers on the same helper. The user filter comes from
 * quotedUserName, which reads the user name through the application context.
 */
package com.dalvavio.ewash.sqlite;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ClearDbManager {

	private DatabaseUtils dbUtils;

	public ClearDbManager(Context context) {

			this.dbUtils = new DatabaseUtils(context);
	}

	public void clearUserData() {

		synchronized (dbUtils) {
			dbUtils.open();
			// sqlEscapeString wraps the name in single quotes and doubles any inner quote, e.g.
			// ab'c becomes 'ab''c', giving identify = 'ab''c'.
			String conditions = "identify = " + quotedUserName();
			dbUtils.delete("WASH_LIST", conditions);
			dbUtils.delete("WASH_AREA", conditions);
			dbUtils.delete("WASH_TYPE", conditions);
			dbUtils.delete("WASH_DETAIL", conditions);
			dbUtils.delete("HOME_WASH", conditions);
			dbUtils.delete("WASHER_ADDRESS", conditions);
			dbUtils.delete("RECHARGE_RECORD", conditions);
			dbUtils.delete("CONSUMPTION_RECORD", conditions);
			dbUtils.close();
		}
	}
	public void clearClientWasherDatas(String washAreaId){
		synchronized (dbUtils) {
			dbUtils.open();
			// washAreaId is joined without quotes or escaping, so the caller must pass valid SQL
			// text, e.g. 12 gives washAreaId =12 and identify = 'name'.
			String conditions = "washAreaId =" + washAreaId + " and identify = "
					+ quotedUserName();
			dbUtils.delete("WASH_AREA", conditions);
			dbUtils.delete("WASH_TYPE", conditions);
			dbUtils.delete("WASH_DETAIL", conditions);
			dbUtils.close();
		}
	}

	public static List<String> goodString = new ArrayList<String>();

	/**
	 * 清除所有搜索过的记录
	 */
	public void deleteAll(){
		synchronized (dbUtils) {
			dbUtils.open();
			String conditions = "identify = " + quotedUserName();
			dbUtils.delete("SEARCH_INFO", conditions);
			dbUtils.close();
		}
	}

	/**
	 * Reads the name on every call, so a change of user takes effect on the next clear.
	 */
	private static String quotedUserName() {
		return android.database.DatabaseUtils.sqlEscapeString(
				String.valueOf(UserManager.getUserName(EApplication.appContext)));
	}
}
