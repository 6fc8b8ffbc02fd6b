/*
 * Stores RechargeRecord beans in the RECHARGE_RECORD table and reads them back, through a
 * DatabaseUtils helper built from the given Context. Each write holds a lock on that helper while
 * it opens it, runs one insert or delete, and closes it again. A read opens the helper for
 * reading, queries with findAll using the columns from getFields, and turns each row into a bean
 * with getRechargeRecord. The column names in setContentValues, getRechargeRecord and getFields
 * have to agree with each other and with the table.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordDbManager {
    /**
     * Each manager creates its own helper, so the synchronized blocks only serialize calls made
     * through this same manager instance.
     */
    private DatabaseUtils dbUtils;

    public RechargeRecordDbManager(Context ctx) {
        dbUtils = new DatabaseUtils(ctx);
    }

    public void insert(RechargeRecord entity) {
        synchronized (dbUtils) {
            // The finally block closes the helper even when the insert throws, so a failed write
            // does not leave it open.
            try {
                dbUtils.open();
                dbUtils.insert("RECHARGE_RECORD", setContentValues(entity));
            } finally {
                dbUtils.close();
            }
        }
    }

    /**
     * Every bean property except id goes into the values; getRechargeRecord later reads id from
     * the row.
     */
    private ContentValues setContentValues(RechargeRecord rechargeRecord) {
        ContentValues values = new ContentValues();
        values.put("identify", rechargeRecord.getIdentify());
        values.put("rechargeAmount", rechargeRecord.getRechargeAmount());
        values.put("giftAmount", rechargeRecord.getGiftAmount());
        values.put("rechargeTime", rechargeRecord.getRechargeTime());
        values.put("typeName", rechargeRecord.getTypeName());
        values.put("rechargeType", rechargeRecord.getRechargeType());

        return values;
    }

    public void delete(String identify) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.delete("RECHARGE_RECORD", identify);
            dbUtils.close();
        }
    }

    /**
     * Rows come back in the order given by orderBy; when findAll yields no rows, the result is an
     * empty list rather than null.
     */
    public List<RechargeRecord> selectAll(String identify, String orderBy) {
        List<RechargeRecord> list = new ArrayList<RechargeRecord>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findAll("RECHARGE_RECORD", getFields(), identify, orderBy);
        while (cur.moveToNext()) {
            list.add(getRechargeRecord(cur));
        }
        cur.close();

        return list;
    }

    private RechargeRecord getRechargeRecord(Cursor cur) {
        RechargeRecord rechargeRecord = new RechargeRecord();
        rechargeRecord.setId(cur.getInt(cur.getColumnIndex("id")));
        rechargeRecord.setIdentify(cur.getString(cur.getColumnIndex("identify")));
        rechargeRecord.setRechargeAmount(cur.getString(cur.getColumnIndex("rechargeAmount")));
        rechargeRecord.setGiftAmount(cur.getString(cur.getColumnIndex("giftAmount")));
        rechargeRecord.setRechargeTime(cur.getString(cur.getColumnIndex("rechargeTime")));
        rechargeRecord.setTypeName(cur.getString(cur.getColumnIndex("typeName")));
        // rechargeType is read as an int, while both amounts and the time are read as strings.
        rechargeRecord.setRechargeType(cur.getInt(cur.getColumnIndex("rechargeType")));

        return rechargeRecord;
    }

    /**
     * This is the projection passed to findAll, and it must name every column that
     * getRechargeRecord looks up.
     */
    public String[] getFields() {
        return new String[]{"id", "identify", "rechargeAmount", "giftAmount",
                "rechargeTime", "typeName", "rechargeType"};
    }
}
