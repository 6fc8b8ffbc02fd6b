/*
 * Stores and reads bike path points (owner identify, latitude, longitude, device code, bike
 * working id, creation time) in the BIKE_PATH table through a DatabaseUtils helper that each
 * manager instance creates for itself. Writes and deletes lock on that helper and wrap the call
 * between open() and close(); reads call openReadDb() and close only the cursor. getFields fixes
 * the column list used by every query, and getBikePaths maps the cursor's current row back to a
 * BikePath, so both must name the same columns. Callers pass raw SQL condition text, which goes
 * straight to the helper.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.BikePath;

import java.util.ArrayList;
import java.util.List;

public class BikePathDbManager {

	private DatabaseUtils dbUtils;

	public BikePathDbManager(Context context) {

		this.dbUtils = new DatabaseUtils(context);
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must position the cursor first;
	 * a column not selected through getFields would make getColumnIndex return -1.
	 */
	private BikePath getBikePaths(Cursor c) {

		BikePath bikePath = new BikePath();

		bikePath.setId(c.getInt(c.getColumnIndex("id")));
		bikePath.setIdentify(c.getString(c.getColumnIndex("identify")));
		bikePath
				.setLatitude(c.getDouble(c
						.getColumnIndex("latitude")));
		bikePath.setLongitude(c.getDouble(c
				.getColumnIndex("longitude")));
		bikePath.setDeviceCode(c.getString(c
				.getColumnIndex("deviceCode")));
		bikePath.setBikeWorkingId(c.getLong(c
				.getColumnIndex("bikeWorkingId")));
		bikePath.setCreateTime(c.getString(c
				.getColumnIndex("createTime")));

		return bikePath;
	}

	// 封装库表的实体类
	private ContentValues setContentValues(BikePath bikePath) {

		// id is not written here, so an insert never sets it; every other column mirrors what
		// getBikePaths reads.
		ContentValues values = new ContentValues();
		values.put("identify", bikePath.getIdentify());
		values.put("latitude", bikePath.getLatitude());
		values.put("longitude", bikePath.getLongitude());
		values.put("createTime", bikePath.getCreateTime());
		values.put("bikeWorkingId", bikePath.getBikeWorkingId());
		values.put("deviceCode", bikePath.getDeviceCode());

		return values;
	}

	// 删除
	public void delete(String conditions) {
		// Locking on the helper keeps this thread's open, delete and close from interleaving with
		// another writer using the same manager instance.
		synchronized (dbUtils) {
			dbUtils.open();
			dbUtils.delete("BIKE_PATH", conditions);
			dbUtils.close();
		}
	}

	public int getCount(String conditions) {

		dbUtils.openReadDb();
		Cursor c = dbUtils.findId("BIKE_PATH", getFields(), conditions);
		// The count comes from the cursor's rows, so every matching row is fetched rather than
		// counted in SQL.
		int count = c.getCount();
		c.close();

		return count;
	}

	// 获取库表所有字段名称的数组
	public String[] getFields() {
		return new String[] { "id", "identify",
				"latitude", "longitude", "createTime",
				"bikeWorkingId","deviceCode"};
	}

	// 插入
	public void insert(BikePath bikePath) {

		synchronized (dbUtils) {
			dbUtils.open();
			dbUtils.insert("BIKE_PATH", setContentValues(bikePath));
			dbUtils.close();
		}
	}

	// 查找多条
	public List<BikePath> selectAll(String conditions, String group) {
		List<BikePath> bikePaths = new ArrayList<BikePath>();
		dbUtils.openReadDb();
		Cursor c = dbUtils.findAll("BIKE_PATH", getFields(),
				conditions, group);
		// moveToNext starts before the first row, so an empty result leaves the list empty rather
		// than null.
		while (c.moveToNext()) {
			BikePath bikePath = getBikePaths(c);
			bikePaths.add(bikePath);
		}
		c.close();

		return bikePaths;
	}

	public BikePath selectOne(String conditions) {
		dbUtils.openReadDb();
		Cursor c = dbUtils.findId("BIKE_PATH", getFields(),
				conditions);
		BikePath bikePath = null;
		// Returns null when nothing matches; a BikePath is built only when rows are present.
		if (c.getCount() > 0) {
			bikePath = getBikePaths(c);
		}
		c.close();

		return bikePath;
	}
}
