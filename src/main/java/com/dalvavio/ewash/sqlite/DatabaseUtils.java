package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvavio.ewash.sqlite.base.DatabaseHelper;

public class DatabaseUtils {

	private SQLiteDatabase sDatabase;
	private DatabaseHelper dHelper;
	private Context mContext;

	public DatabaseUtils(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 提交事务并关闭连接
	 */
	public void close() {
		sDatabase.setTransactionSuccessful();
		sDatabase.endTransaction();
		if (sDatabase != null && sDatabase.isOpen()) {
			sDatabase.close();
		}
	}

	/**
	 * delete
	 */
	public boolean delete(String tableName, String where) {
		int ret = sDatabase.delete(tableName, where, null);
		return ret > 0;
	}

	public Cursor findAll(String tableName, String[] fields, String where,
			String orderby) {

		return sDatabase.query(tableName, fields, where, null, null, null,
				orderby);

	}

	/**
	 * find distinct rows matching where, moved to the first row
	 * 
	 * @param fields
	 *            fields must all exist in table given in tableName
	 */
	public Cursor findId(String tableName, String[] fields, String where) {
		Cursor cursor = sDatabase.query(true, tableName, fields, where, null,
				null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	// Creates a new row for the given ContentValues map and return the rowId of
	// the inserted row.
	// The nullColumnHack argument is null here.
	public long insert(String tableName, ContentValues args) {
		return sDatabase.insert(tableName, null, args);
	}

	/**
	 * 插入时指定 nullColumnHack
	 * 
	 * @param nullColumnHack
	 *            空列的名称
	 */
	public long insertAll(String tableName, String nullColumnHack,
			ContentValues args) {
		return sDatabase.insert(tableName, nullColumnHack, args);
	}

	/**
	 * 连接数据库并开启事务
	 */
	public void open() {
		dHelper = DatabaseHelper.getInstance(mContext);
		if (sDatabase == null || !sDatabase.isOpen()) {
			sDatabase = dHelper.getWritableDatabase();
		}
		sDatabase.beginTransaction();
	}

	/**
	 * 以只读的方式打开数据库
	 */
	public void openReadDb() {
		dHelper = DatabaseHelper.getInstance(mContext);
		if (sDatabase == null || !sDatabase.isOpen()) {
			sDatabase = dHelper.getReadableDatabase();
		}
	}

	/**
	 * 执行自定义的查询语句
	 */
	public Cursor sqlFindAll(String sql,String[] selectionargs){
		return sDatabase.rawQuery(sql,selectionargs);
	}
	/**
	 * update the record
	 */
	public boolean update(String tableName, String where, String[] args,
			ContentValues values) {
		int ret = sDatabase.update(tableName, values, where, args);
		return ret > 0;
	}
}
