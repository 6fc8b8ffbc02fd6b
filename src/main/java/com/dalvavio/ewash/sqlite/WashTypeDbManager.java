/*
 * Stores SubData wash types in the WASH_TYPE table and reads them back through a DatabaseUtils
 * helper. insert and delete each open the helper, run one statement and close it. selectAll opens
 * the helper for reading, runs findAll with the getFields projection, and builds a SubData from
 * each row with getWasherTypes.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.washer.SubData;

import java.util.ArrayList;
import java.util.List;

public class WashTypeDbManager {
    private DatabaseUtils dbUtils;

    public WashTypeDbManager(Context ctx) {
        dbUtils = new DatabaseUtils(ctx);
    }

    /**
     * setContentValues supplies every field except id, which is only read back when rows are
     * mapped.
     */
    public void insert(SubData subData) {
        dbUtils.open();
        dbUtils.insert("WASH_TYPE", setContentValues(subData));
        dbUtils.close();
    }

    public void delete(String whereArgs) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.delete("WASH_TYPE", whereArgs);
            dbUtils.close();
        }
    }


    /**
     * Results follow orderBy; when findAll yields no rows, the list is empty rather than null.
     */
    public List<SubData> selectAll(String identify, String orderBy) {
        List<SubData> list = new ArrayList<SubData>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findAll("WASH_TYPE", getFields(), identify, orderBy);
        while (cur.moveToNext()) {
            list.add(getWasherTypes(cur));
        }
        cur.close();

        return list;
    }


    /**
     * id is read as an int and the other five columns as strings.
     */
    private SubData getWasherTypes(Cursor cur) {
        SubData subData = new SubData();
        subData.setId(cur.getInt(cur.getColumnIndex("id")));
        subData.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
        subData.setIdentify(cur.getString(cur.getColumnIndex("identify")));
        subData.setTypeName(cur.getString(cur.getColumnIndex("typeName")));
        subData.setWashAreaId(cur.getString(cur.getColumnIndex("washAreaId")));
        subData.setFloors(cur.getString(cur.getColumnIndex("floors")));

        return subData;
    }


    /**
     * This projection must contain each column that getWasherTypes reads by name.
     */
    public String[] getFields() {
        return new String[]{"id", "typeId", "identify", "typeName", "washAreaId", "floors"};
    }

    private ContentValues setContentValues(SubData subData) {
        ContentValues values = new ContentValues();
        values.put("identify", subData.getIdentify());
        values.put("typeId", subData.getTypeId());
        values.put("typeName", subData.getTypeName());
        values.put("washAreaId", subData.getWashAreaId());
        values.put("floors", subData.getFloors());

        return values;
    }
}
