/*
 * Keeps per-machine washer detail rows in the WASH_DETAIL table and reads them back through a
 * DatabaseUtils helper created from the Context. insert writes every WasherDetail field except id.
 * update rewrites only the status, time and washing-mode columns of the row matched by identify
 * and washerId. delete passes a single argument through to the helper. selectAll and selectOne
 * query with the 23-column projection from getFields and map rows with getWasherDetail. Writes
 * hold a lock on the helper and open and close it around a single operation, while reads only open
 * it for reading.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.washer.WasherDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗衣机详情
 */
public class WashDetailDbManager {
    /**
     * Each manager owns a separate helper, so its synchronized blocks do not order writes made
     * through other managers.
     */
    private DatabaseUtils dbUtils;

    public WashDetailDbManager(Context ctx) {
        dbUtils = new DatabaseUtils(ctx);
    }

    /**
     * The lock is held across open, insert and close, so another write through this manager cannot
     * close the helper in between.
     */
    public void insert(WasherDetail washerDetail) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.insert("WASH_DETAIL", setContentValues(washerDetail));
            dbUtils.close();
        }
    }

    public void delete(String identify) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.delete("WASH_DETAIL", identify);
            dbUtils.close();
        }
    }

    /**
     * Nine columns are overwritten: washerStatus, sysTime, startWashingTime, endWashingTime,
     * localStartTime, localEndTime, expectedWorkingTime, washingType and washMainboardName.
     * Columns such as charge, washerTypeId, floors and macAddress keep their stored values.
     */
    public void update(WasherDetail washerDetail) {
        synchronized (dbUtils) {
            dbUtils.open();
            ContentValues values = new ContentValues();
            values.put("washerStatus", washerDetail.getWasherStatus());
            values.put("sysTime", washerDetail.getSysTime());
            values.put("startWashingTime", washerDetail.getStartWashingTime());
            values.put("endWashingTime", washerDetail.getEndWashingTime());
            values.put("localStartTime", washerDetail.getStartWashingTime());
            values.put("localEndTime", washerDetail.getLocalEndTime());
            values.put("expectedWorkingTime", washerDetail.getExpectedWorkingTime());
            values.put("washingType", washerDetail.getWashingType());
            values.put("washMainboardName", washerDetail.getWashMainboardName());

            // A row must match both identify and washerId; both are bound as string arguments.
            dbUtils.update("WASH_DETAIL", " identify = ? and washerId = ?",
                    new String[]{washerDetail.getIdentify(), washerDetail.getWasherId()}, values);
            dbUtils.close();

        }
    }

    /**
     * Each row found by findAll becomes a full WasherDetail, in the order given by orderBy.
     */
    public List<WasherDetail> selectAll(String identify, String orderBy) {
        List<WasherDetail> list = new ArrayList<WasherDetail>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findAll("WASH_DETAIL", getFields(), identify, orderBy);
        while (cur.moveToNext()) {
            list.add(getWasherDetail(cur));
        }
        cur.close();

        return list;
    }


    public WasherDetail selectOne(String identify) {
        // If findId returns no rows, this new, empty WasherDetail is returned instead of null.
        WasherDetail washerDetail = new WasherDetail();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findId("WASH_DETAIL", getFields(), identify);
        if (cur.getCount() > 0) {
            washerDetail = getWasherDetail(cur);
        }
        cur.close();

        return washerDetail;
    }

    /**
     * There are 23 columns in all: id plus the 22 that setContentValues writes. getWasherDetail
     * reads every one of them by name, so adding a column means changing all three places.
     */
    public String[] getFields() {
        return new String[]{"id", "washerId", "identify", "washerStatus",
                "charge", "startWashingTime", "endWashingTime", "washerTypeId",
                "washAreaName", "mphone", "expectedWorkingTime", "washingType",
                "washAreaId", "localStartTime", "localEndTime", "sysTime",
                "dryCharge", "dryingTime", "washingTime", "floors",
                "washMainboardName", "macAddress", "washMainboardNames"};
    }

    /**
     * Every property except id goes into the insert values.
     */
    private ContentValues setContentValues(WasherDetail washerDetail) {
        ContentValues cv = new ContentValues();
        cv.put("identify", washerDetail.getIdentify());
        cv.put("washerId", washerDetail.getWasherId());
        cv.put("washerStatus", washerDetail.getWasherStatus());
        cv.put("charge", washerDetail.getCharge());
        cv.put("startWashingTime", washerDetail.getStartWashingTime());
        cv.put("endWashingTime", washerDetail.getEndWashingTime());
        cv.put("washerTypeId", washerDetail.getWasherTypeId());
        cv.put("washAreaName", washerDetail.getWashAreaName());
        cv.put("mphone", washerDetail.getMphone());
        cv.put("expectedWorkingTime", washerDetail.getExpectedWorkingTime());
        cv.put("washingType", washerDetail.getWashingType());
        cv.put("washAreaId", washerDetail.getWashAreaId());
        cv.put("localStartTime", washerDetail.getStartWashingTime());
        cv.put("localEndTime", washerDetail.getLocalEndTime());
        cv.put("sysTime", washerDetail.getSysTime());
        cv.put("dryCharge", washerDetail.getDryCharge());
        cv.put("dryingTime", washerDetail.getDryingTime());
        cv.put("washingTime", washerDetail.getWashingTime());
        cv.put("floors", washerDetail.getFloors());
        cv.put("macAddress", washerDetail.getMacAddress());
        cv.put("washMainboardName", washerDetail.getWashMainboardName());
        cv.put("washMainboardNames", washerDetail.getWashMainboardNames());

        return cv;
    }

    /**
     * washerStatus, expectedWorkingTime, washingType and id are read with getInt; every other
     * column is read as a string.
     */
    private WasherDetail getWasherDetail(Cursor cur) {
        WasherDetail washerDetail = new WasherDetail();
        washerDetail.setId(cur.getInt(cur.getColumnIndex("id")));
        washerDetail.setWasherId(cur.getString(cur.getColumnIndex("washerId")));
        washerDetail.setIdentify(cur.getString(cur.getColumnIndex("identify")));
        washerDetail.setWasherStatus(cur.getInt(cur.getColumnIndex("washerStatus")));
        washerDetail.setCharge(cur.getString(cur.getColumnIndex("charge")));
        washerDetail.setStartWashingTime(cur.getString(cur.getColumnIndex("startWashingTime")));
        washerDetail.setEndWashingTime(cur.getString(cur.getColumnIndex("endWashingTime")));
        washerDetail.setWasherTypeId(cur.getString(cur.getColumnIndex("washerTypeId")));
        washerDetail.setWashAreaName(cur.getString(cur.getColumnIndex("washAreaName")));
        washerDetail.setMphone(cur.getString(cur.getColumnIndex("mphone")));
        washerDetail.setExpectedWorkingTime(cur.getInt(cur.getColumnIndex("expectedWorkingTime")));
        washerDetail.setWashingType(cur.getInt(cur.getColumnIndex("washingType")));
        washerDetail.setWashAreaId(cur.getString(cur.getColumnIndex("washAreaId")));
        washerDetail.setLocalStartTime(cur.getString(cur.getColumnIndex("localStartTime")));
        washerDetail.setLocalEndTime(cur.getString(cur.getColumnIndex("localEndTime")));
        washerDetail.setSysTime(cur.getString(cur.getColumnIndex("sysTime")));
        washerDetail.setDryCharge(cur.getString(cur.getColumnIndex("dryCharge")));
        washerDetail.setDryingTime(cur.getString(cur.getColumnIndex("dryingTime")));
        washerDetail.setWashingTime(cur.getString(cur.getColumnIndex("washingTime")));
        washerDetail.setFloors(cur.getString(cur.getColumnIndex("floors")));
        washerDetail.setMacAddress(cur.getString(cur.getColumnIndex("macAddress")));
        washerDetail.setWashMainboardName(cur.getString(cur.getColumnIndex("washMainboardName")));
        washerDetail.setWashMainboardNames(cur.getString(cur.getColumnIndex("washMainboardNames")));

        return washerDetail;
    }
}
