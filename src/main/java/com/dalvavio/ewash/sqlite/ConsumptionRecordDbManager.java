/*
 * Persists and lists consumption records (wash charges, payment and refund flags, machine and area
 * names, MAC address) in the CONSUMPTION_RECORD table through a DatabaseUtils helper owned by each
 * instance. insert converts a record with setContentValues, while selectAll queries the getFields
 * column list with caller-supplied condition and group text and maps each row back with
 * getRechargeRecord. Writes lock on the helper and open and close it around the call; the read
 * opens the read database and closes only its cursor.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.ConsumptionRecord;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionRecordDbManager {
	
	private DatabaseUtils dbUtils;

	public ConsumptionRecordDbManager(Context context) {

		this.dbUtils = new DatabaseUtils(context);
	}
	
	/**
	 * Maps the current cursor row to a ConsumptionRecord; every column read here must appear in
	 * getFields, since getColumnIndex gives -1 for columns the query did not select.
	 */
	private ConsumptionRecord getRechargeRecord(Cursor c) {

		ConsumptionRecord record = new ConsumptionRecord();

		record.setId(c.getInt(c.getColumnIndex("id")));
		record.setIdentify(c.getString(c
				.getColumnIndex("identify")));
		record.setStartWashingTime(c.getString(c
				.getColumnIndex("startWashingTime")));
		record.setWasherId(c.getString(c.getColumnIndex("washerId")));
		record.setCharge(c.getDouble(c.getColumnIndex("charge")));
		// The payment and refund flags are stored as integer columns and read back with getInt.
		record.setIsPayment(c.getInt(c.getColumnIndex("isPayment")));
		record.setExpectedWorkingTime(c
				.getInt(c.getColumnIndex("expectedWorkingTime")));
		record.setWashAreaName(c.getString(c
				.getColumnIndex("washAreaName")));
		record.setWashMainboardName(c.getString(c.getColumnIndex("washMainboardName")));
		record.setMacAddress(c.getString(c.getColumnIndex("macAddress")));
		record.setIsRefund(c.getInt(c.getColumnIndex("isRefund")));

		return record;
	}
	
	// 封装库表的实体类
	private ContentValues setContentValues(ConsumptionRecord record) {

		// id is omitted, so an insert never sets it and the row's id is left to the database.
		ContentValues values = new ContentValues();
		values.put("identify", record.getIdentify());
		values.put("startWashingTime",
				record.getStartWashingTime());
		values.put("washerId", record.getWasherId());
		values.put("charge", record.getCharge());
		values.put("isPayment", record.getIsPayment());
		values.put("expectedWorkingTime",
				record.getExpectedWorkingTime());
		values.put("washAreaName",
				record.getWashAreaName());
		values.put("washMainboardName",
				record.getWashMainboardName());
		values.put("macAddress",
				record.getMacAddress());
		values.put("isRefund",
				record.getIsRefund());

		return values;
	}
	
	// 删除
	public void delete(String conditions) {
		synchronized (dbUtils) {
			dbUtils.open();
			dbUtils.delete("CONSUMPTION_RECORD", conditions);
			dbUtils.close();
		}
	}
	
	// 获取库表所有字段名称的数组
	public String[] getFields() {
		// Order here does not matter to getRechargeRecord, which looks each column up by name.
		return new String[] { "id", "identify",
				"startWashingTime", "washerId",
				"charge", "isPayment",
				"expectedWorkingTime",
				"washAreaName",
				"washerTypeName","isRefund","macAddress","washMainboardName"};
	}
	
		// 插入
		public void insert(ConsumptionRecord record) {

			// Locking on the helper keeps open, insert and close of one thread from interleaving
			// with another writer using the same manager.
			synchronized (dbUtils) {
				dbUtils.open();
				dbUtils.insert("CONSUMPTION_RECORD", setContentValues(record));
				dbUtils.close();
			}
	
		}
	
		// 查找多条
		public List<ConsumptionRecord> selectAll(String conditions, String group) {
			List<ConsumptionRecord> notices = new ArrayList<ConsumptionRecord>();
			dbUtils.openReadDb();
			Cursor c = dbUtils.findAll("CONSUMPTION_RECORD", getFields(),
					conditions, group);
			// moveToNext starts before the first row, so a query with no matches returns an empty
			// list, never null.
			while (c.moveToNext()) {
				ConsumptionRecord notice = getRechargeRecord(c);
				notices.add(notice);
			}
			c.close();
	
			return notices;
		}
}
