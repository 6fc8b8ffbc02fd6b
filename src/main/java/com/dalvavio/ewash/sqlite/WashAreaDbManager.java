/*
 * Saves Washer counts per wash area in the WASH_AREA table and reads them back through a
 * DatabaseUtils helper. Inserts write every field except id. update overwrites only the working
 * and not-working counts of rows that match the wash area id, identify and floor. selectAll maps
 * each row through getWasherTypes. selectOne returns an empty Washer when findId finds nothing.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.washer.Washer;

import java.util.ArrayList;
import java.util.List;

public class WashAreaDbManager {
    /**
     * The helper belongs to this manager alone, so the locks on it only order calls made through
     * the same instance.
     */
    private DatabaseUtils dbUtils;

    public WashAreaDbManager(Context ctx) {
        dbUtils = new DatabaseUtils(ctx);
    }

    /**
     * All Washer fields except id reach the table through setContentValues.
     */
    public void insert(Washer washer) {
        dbUtils.open();
        dbUtils.insert("WASH_AREA", setContentValues(washer));
        dbUtils.close();
    }

    public void delete(String whereArgs) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.delete("WASH_AREA", whereArgs);
            dbUtils.close();
        }
    }

    public void update(Washer washer) {
        synchronized (dbUtils) {
            dbUtils.open();
            ContentValues values = new ContentValues();
            values.put("workCount", washer.getWorkCount());
            values.put("notWorkingCount", washer.getNotWorkingCount());

            // All three conditions must match. For example, a washer with area id 12, identify
            // "u1" and floor "3" updates only rows holding those three values. totalCount and
            // faultCount are not changed.
            dbUtils.update("WASH_AREA", "washAreaId = ? and identify = ? and floors=?",
                    new String[]{String.valueOf(washer.getWashAreaId()), washer.getIdentify(), washer.getFloors()}, values);
            dbUtils.close();
        }
    }


    private ContentValues setContentValues(Washer washer) {
        ContentValues values = new ContentValues();
        values.put("identify", washer.getIdentify());
        values.put("floors", washer.getFloors());
        values.put("totalCount", washer.getTotalCount());
        values.put("workCount", washer.getWorkCount());
        values.put("notWorkingCount", washer.getNotWorkingCount());
        values.put("faultCount", washer.getFaultCount());
        values.put("washAreaId", washer.getWashAreaId());

        return values;
    }

    public List<Washer> selectAll(String identify, String orderBy) {
        List<Washer> list = new ArrayList<Washer>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findAll("WASH_AREA", getFields(), identify, orderBy);
        while (cur.moveToNext()) {
            list.add(getWasherTypes(cur));
        }
        cur.close();

        return list;
    }

    public Washer selectOne(String identify) {
        // If findId returns no rows, the caller gets this new, empty Washer rather than null.
        Washer washer = new Washer();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findId("WASH_AREA", getFields(), identify);
        if (cur.getCount() > 0) {
            washer = getWasherTypes(cur);
        }
        cur.close();

        return washer;
    }


    /**
     * The area id, floor and identify are read as strings; the four counts and id are read as
     * ints.
     */
    private Washer getWasherTypes(Cursor cur) {
        Washer washer = new Washer();
        washer.setId(cur.getInt(cur.getColumnIndex("id")));
        washer.setWashAreaId(cur.getString(cur.getColumnIndex("washAreaId")));
        washer.setFloors(cur.getString(cur.getColumnIndex("floors")));
        washer.setIdentify(cur.getString(cur.getColumnIndex("identify")));
        washer.setTotalCount(cur.getInt(cur.getColumnIndex("totalCount")));
        washer.setWorkCount(cur.getInt(cur.getColumnIndex("workCount")));
        washer.setNotWorkingCount(cur.getInt(cur.getColumnIndex("notWorkingCount")));
        washer.setFaultCount(cur.getInt(cur.getColumnIndex("faultCount")));

        return washer;
    }


    /**
     * This projection is passed to findAll and findId, and it must contain each column read in
     * getWasherTypes.
     */
    public String[] getFields() {
        return new String[]{"id", "floors", "identify", "totalCount", "workCount",
                "notWorkingCount", "faultCount", "washAreaId"};
    }
}
