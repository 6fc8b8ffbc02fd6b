/*
 * Stores and reads washer records in the HOME_WASH table through one DatabaseUtils helper. Writes
 * lock on that helper, open a writable connection inside a transaction, then commit and close it.
 * Reads open a readable connection, close only their cursor and leave the connection open. Every
 * query asks for the getFields columns, which getWasherTypes reads back by name, and each
 * conditions string is passed as raw WHERE text with no bound arguments.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.washer.WasherDetail;

import java.util.ArrayList;
import java.util.List;

public class HomeWashDbManager {

	/**
	 * Holds the connection and its open transaction between open and close, so those calls must
	 * pair up; the synchronized blocks use it as their lock.
	 */
	private DatabaseUtils dbUtils;

	public HomeWashDbManager(Context context) {

		this.dbUtils = new DatabaseUtils(context);
	}
	
	/**
	 * Copies the cursor's current row into a new WasherDetail. The cursor must already sit on a
	 * row and carry every column named here, since getColumnIndex gives -1 for a missing column
	 * and the getter then fails.
	 */
	private WasherDetail getWasherTypes(Cursor c) {

		WasherDetail washerDetail = new WasherDetail();

		washerDetail.setId(c.getInt(c.getColumnIndex("id")));
		washerDetail.setWasherId(c.getString(c.getColumnIndex("washerId")));
		washerDetail.setIdentify(c.getString(c.getColumnIndex("identify")));
		washerDetail.setWasherStatus(c.getInt(c
				.getColumnIndex("washerStatus")));
		washerDetail.setStartWashingTime(c.getString(c
				.getColumnIndex("startWashingTime")));
		washerDetail.setEndWashingTime(c.getString(c
				.getColumnIndex("endWashingTime")));
		washerDetail.setWashAreaName(c.getString(c.getColumnIndex("washAreaName")));

		washerDetail.setExpectedWorkingTime(c.getInt(c
				.getColumnIndex("expectedWorkingTime")));
		washerDetail.setLocalStartTime(c.getString(c
				.getColumnIndex("localStartTime")));
		washerDetail.setLocalEndTime(c.getString(c
				.getColumnIndex("localEndTime")));
		washerDetail.setSysTime(c.getString(c.getColumnIndex("sysTime")));
		washerDetail.setWashingType(c.getInt(c.getColumnIndex("washingType")));
		washerDetail.setWashMainboardId(c.getLong(c.getColumnIndex("washMainboardId")));
		washerDetail.setWashMainboardName(c.getString(c.getColumnIndex("washMainboardName")));
		washerDetail.setMacAddress(c.getString(c.getColumnIndex("macAddress")));
		return washerDetail;
	}

	// 封装库表的实体类
	private ContentValues setContentValues(WasherDetail washerDetail) {

		// "id" is not put, so an insert leaves that column to the table itself.
		ContentValues values = new ContentValues();
		values.put("identify", washerDetail.getIdentify());
		values.put("washerId", washerDetail.getWasherId());
		values.put("washerStatus", washerDetail.getWasherStatus());
		values.put("startWashingTime",
				washerDetail.getStartWashingTime());
		values.put("endWashingTime",
				washerDetail.getEndWashingTime());
		values.put("washAreaName",
				washerDetail.getWashAreaName());
		values.put("localStartTime",
				washerDetail.getLocalStartTime());
		values.put("localEndTime", washerDetail.getLocalEndTime());
		values.put("expectedWorkingTime",
				washerDetail.getExpectedWorkingTime());
		values.put("washingType", washerDetail.getWashingType());
		values.put("sysTime", washerDetail.getSysTime());
		values.put("macAddress", washerDetail.getMacAddress());
		values.put("washMainboardId", washerDetail.getWashMainboardId());
		values.put("washMainboardName", washerDetail.getWashMainboardName());

		return values;
	}
	
	// 删除
	public void delete(String conditions) {
		synchronized (dbUtils) {
			// open begins a transaction and close marks it successful, so the delete is committed
			// at close; a null conditions string matches every row.
			dbUtils.open();
			dbUtils.delete("HOME_WASH", conditions);
			dbUtils.close();
		}
	}
	
	public int getCount(String conditions) {

		dbUtils.openReadDb();
		// findId runs a DISTINCT query, but "id" is among the fields, so rows that differ only in
		// id still count separately.
		Cursor c = dbUtils.findId("HOME_WASH", getFields(),
				conditions);
		int count = c.getCount();
		c.close();
		return count;
	}
	
	// 获取库表所有字段名称的数组
	public String[] getFields() {
		return new String[] { "id", "washerId",
				"identify", "washerStatus",
				"localStartTime", "startWashingTime",
				"endWashingTime", "localEndTime",
				"washAreaName", "expectedWorkingTime",
				"washingType", "sysTime",
				"macAddress","washMainboardId","washMainboardName" };
	}

	// 插入
	public void insert(WasherDetail washerDetail) {

		synchronized (dbUtils) {
			dbUtils.open();
			// The row id that insert returns, -1 on failure, is dropped, and close commits either
			// way.
			dbUtils.insert("HOME_WASH", setContentValues(washerDetail));
			dbUtils.close();
		}
	}

	// 查找多条
	public List<WasherDetail> selectAll(String conditions, String group) {
		List<WasherDetail> washerDetails = new ArrayList<WasherDetail>();
		dbUtils.openReadDb();
		Cursor c = dbUtils.findAll("HOME_WASH", getFields(),
				conditions, group);
		while (c.moveToNext()) {
			WasherDetail notice = getWasherTypes(c);
			washerDetails.add(notice);
		}
		c.close();

		return washerDetails;
	}
	
	public WasherDetail selectOne(String conditions) {
		dbUtils.openReadDb();
		Cursor c = dbUtils.findId("HOME_WASH", getFields(),
				conditions);
		WasherDetail washerDetail = null;
		// findId has already moved to the first row, so only that row is read; with no match the
		// method returns null.
		if (c.getCount() > 0) {
			washerDetail = getWasherTypes(c);
		}
		c.close();

		return washerDetail;
	}
}
