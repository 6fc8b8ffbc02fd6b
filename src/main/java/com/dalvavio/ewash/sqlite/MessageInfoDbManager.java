/*
 * Stores and reads MESSAGE_INFO rows as MessageInfo objects through a DatabaseUtils helper,
 * pairing each writable open, which begins a transaction, with a close that commits it. Both count
 * methods take that writable path, while selectAll and the max-id lookups open a readable
 * connection and close only their cursor. Several queries match the identify column against the
 * current user's name from UserManager. Delete and the update methods lock on the helper; insert
 * and the counts do not.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.MessageInfo;
import com.dalvavio.ewash.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoDbManager {
	private DatabaseUtils dbUtils;

	public MessageInfoDbManager(Context context) {
		this.dbUtils = new DatabaseUtils(context);

	}

	/**
	 * Builds a MessageInfo from the cursor's current row. Every column named here must be in the
	 * cursor, which getFields provides for selectAll.
	 */
	private MessageInfo getMessageInfo(Cursor c) {

		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setId(c.getInt(c.getColumnIndex("id")));
		messageInfo.setTitle(c.getString(c.getColumnIndex("title")));
		messageInfo
				.setContent(c.getString(c.getColumnIndex("content")));
		messageInfo
				.setIsRead(c.getInt(c.getColumnIndex("isRead")));
		messageInfo.setSendTime(c.getString(c
				.getColumnIndex("sendTime")));
		messageInfo.setReadTime(c.getString(c
				.getColumnIndex("readTime")));
		messageInfo.setType(c.getInt(c.getColumnIndex("type")));
		messageInfo.setUrl(c.getString(c.getColumnIndex("url")));
		messageInfo.setIdentify(c.getString(c
				.getColumnIndex("identify")));
		messageInfo.setJpushMsgId(c.getString(c
				.getColumnIndex("jpushMsgId")));
		messageInfo.setCreateName(c.getString(c
				.getColumnIndex("createName")));
		messageInfo.setDataId(c
				.getLong(c.getColumnIndex("dataId")));
		messageInfo.setStatus(c.getInt(c
				.getColumnIndex("status")));
		messageInfo.setBusinessType(c.getInt(c
				.getColumnIndex("businessType")));

		return messageInfo;
	}

	/**
	 * Leaves out "id", so an insert does not set that column.
	 */
	private ContentValues setContentValues(MessageInfo messageInfo) {
		ContentValues values = new ContentValues();
		values.put("identify", messageInfo.getIdentify());
		values.put("title", messageInfo.getTitle());
		values.put("content", messageInfo.getContent());
		values.put("isRead", messageInfo.getIsRead());
		values.put("sendTime", messageInfo.getSendTime());
		values.put("readTime", messageInfo.getReadTime());
		values.put("type", messageInfo.getType());
		values.put("dataId", messageInfo.getDataId());
		values.put("createName", messageInfo.getCreateName());
		values.put("url", messageInfo.getUrl());
		values.put("jpushMsgId", messageInfo.getJpushMsgId());
		values.put("status", messageInfo.getStatus());
		values.put("businessType", messageInfo.getBusinessType());

		return values;
	}

	// 删除
	public void delete(String conditions) {
		synchronized (dbUtils) {
			dbUtils.open();
			dbUtils.delete("MESSAGE_INFO", conditions);
			dbUtils.close();
		}
	}

	public int getCount(String conditions) {
		// Uses the writable, transactional open even though it only reads, and closes the cursor
		// before close commits and shuts the connection.
		dbUtils.open();
		Cursor c = dbUtils.findAll("MESSAGE_INFO", getFields(),
				conditions, null);
		int count = c.getCount();
		c.close();
		dbUtils.close();
		return count;
	}

	public boolean getCounts(String conditions) {
		dbUtils.open();
		Cursor c = dbUtils.findAll("MESSAGE_INFO", getFields(),
				conditions, null);
		int count = c.getCount();
		c.close();
		dbUtils.close();
		// True as soon as one row matches conditions; a null conditions string matches the whole
		// table.
		if(count>0){
			return true;
		}else{
			return false;
		}
	}

	// 获取库表所有字段名称的数组
	public String[] getFields() {
		return new String[] { "id", "title",
				"content", "isRead", "sendTime",
				"readTime", "type", "url",
				"identify", "jpushMsgId",
				"dataId", "createName",
				"status","businessType" };
	}
	
	//获取最大的jupshId
	public long  getNoticeMaxJpushId(){
		dbUtils.openReadDb();
		Long jpushid = 0l;
		
		// Looks only at type 1 rows that belong to the current user.
		String sql = "select max(jpushMsgId) jpushMsgId from MESSAGE_INFO where identify = ? and type = 1";
		Cursor cursor = dbUtils.sqlFindAll(sql, new String[] {
				String.valueOf(UserManager.getUserName(EApplication.appContext)) });
		// The max aggregate yields a single row, so the loop body runs once; with no matching row
		// that row's column holds NULL.
		while(cursor.moveToNext()){
			jpushid = cursor.getLong(cursor.getColumnIndex("jpushMsgId"));
		}
		cursor.close();
		
		return jpushid;
	}
	public long  getMsgMaxJpushId(String type){
		dbUtils.openReadDb();
		Long jpushid = 0l;
		
		// type 为比较运算符，与 1 比较
		String sql = "select max(jpushMsgId) jpushMsgId from MESSAGE_INFO where "
				+" identify = ?"
				+ " and type "+type+"1";
		// type is pasted into the SQL as it stands, so "!=" gives "type !=1" and "=" gives "type
		// =1". Only the user name is bound as an argument.
		Cursor cursor = dbUtils.sqlFindAll(sql, new String[] {
				String.valueOf(UserManager.getUserName(EApplication.appContext)) });
		while(cursor.moveToNext()){
			jpushid = cursor.getLong(cursor.getColumnIndex("jpushMsgId"));
		}
		cursor.close();
		
		return jpushid;
	}
	
	// 插入
	public void insert(MessageInfo messageInfo) {
		// Runs without the lock the other writes take; the returned row id is dropped and close
		// commits regardless.
		dbUtils.open();
		dbUtils.insert("MESSAGE_INFO", setContentValues(messageInfo));
		dbUtils.close();
	}
	
	// 查找多条
	public List<MessageInfo> selectAll(String conditions, String group) {
		List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
		dbUtils.openReadDb();
		// group is passed as the ORDER BY clause, not as a grouping.
		Cursor c = dbUtils.findAll("MESSAGE_INFO", getFields(), conditions,
				group);
		while (c.moveToNext()) {
			MessageInfo messageInfo = getMessageInfo(c);
			messageInfos.add(messageInfo);
		}
		c.close();

		return messageInfos;
	}

	// 更新
	public void update(MessageInfo messageInfo) {

		synchronized (dbUtils) {
			dbUtils.open();
			ContentValues values = new ContentValues();

			values.put("isRead", messageInfo.getIsRead());
			// Only isRead is written, on the row whose id and identify both match the given
			// message.
			dbUtils.update("MESSAGE_INFO", "id = ? and identify = ?",
					new String[] { String.valueOf(messageInfo.getId()),messageInfo.getIdentify() },
					values);
			dbUtils.close();
		}
	}
	public void updateMessageStatus() {

		synchronized (dbUtils) {
			dbUtils.open();
			ContentValues values = new ContentValues();

			// Sets status to 0 on every row of the current user, of any type; updateNoticeStatus
			// below does the same for type 1 rows only.
			values.put("status", 0);
			dbUtils.update("MESSAGE_INFO", "identify = ? ",
					new String[] { UserManager.getUserName(EApplication.appContext) },
					values);
			dbUtils.close();
		}
	}
	public void updateNoticeStatus() {

		synchronized (dbUtils) {
			dbUtils.open();
			ContentValues values = new ContentValues();

			values.put("status", 0);
			dbUtils.update("MESSAGE_INFO", "identify = ? and type = 1 ",
					new String[] { UserManager.getUserName(EApplication.appContext) },
					values);
			dbUtils.close();
		}
	}
	// 更新
		public void updateNoticeByJupshMsgId(MessageInfo messageInfo) {

			synchronized (dbUtils) {
				dbUtils.open();
				ContentValues values = new ContentValues();

				values.put("isRead", messageInfo.getIsRead());
				// Matches rows by jpushMsgId plus identify rather than by id, and again writes
				// only isRead.
				dbUtils.update("MESSAGE_INFO", " jpushMsgId = ? and identify = ? ",
						new String[] { String.valueOf(messageInfo.getJpushMsgId()),messageInfo.getIdentify() },
						values);
				dbUtils.close();
			}
		}

}
