/*
 * Keeps washer address rows in the WASHER_ADDRESS table and reads them back through a
 * DatabaseUtils helper. Each write locks the helper, opens it, runs one statement and closes it.
 * Rows come back through findAll with the getFields projection or through a caller-supplied SQL
 * string. Both read paths map rows with getWasherTypes, which fills only the building, wash area
 * id and school area fields.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.washer.WasherAddress;

import java.util.ArrayList;
import java.util.List;

public class WasherAddressDbManager {
    /**
     * The helper is private to this manager, so the locks only order writes made through this
     * instance.
     */
    private DatabaseUtils dbUtils;

    public WasherAddressDbManager(Context ctx) {
        dbUtils = new DatabaseUtils(ctx);
    }

    public void insert(WasherAddress washerAddress) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.insert("WASHER_ADDRESS", setContentValues(washerAddress));
            dbUtils.close();
        }
    }

    public void delete(String whereArgs) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.delete("WASHER_ADDRESS", whereArgs);
            dbUtils.close();
        }
    }

    /**
     * The SQL runs as given, with no bind arguments. Its result must include the columns building,
     * washAreaId, schoolAreaName and schoolAreaId, since getWasherTypes looks each one up by name.
     */
    public List<WasherAddress> findWasherAddressList(String sql) {
        List<WasherAddress> list = new ArrayList<WasherAddress>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.sqlFindAll(sql, null);
        while (cur.moveToNext()) {
            list.add(getWasherTypes(cur));
        }
        cur.close();

        return list;
    }

    public List<WasherAddress> selectAll(String identify, String orderBy) {
        List<WasherAddress> list = new ArrayList<WasherAddress>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findAll("WASHER_ADDRESS", getFields(), identify, orderBy);
        while (cur.moveToNext()) {
            list.add(getWasherTypes(cur));
        }
        cur.close();

        return list;
    }


    /**
     * Only four columns are copied back. id, dorm, washAreaName and identify are never set here,
     * even though getFields selects them.
     */
    private WasherAddress getWasherTypes(Cursor cur) {
        WasherAddress washerAddress = new WasherAddress();
        washerAddress.setBuilding(cur.getString(cur.getColumnIndex("building")));
        washerAddress.setWashAreaId(cur.getString(cur.getColumnIndex("washAreaId")));
        washerAddress.setSchoolAreaName(cur.getString(cur.getColumnIndex("schoolAreaName")));
        washerAddress.setSchoolAreaId(cur.getString(cur.getColumnIndex("schoolAreaId")));

        return washerAddress;
    }


    /**
     * The insert writes seven of these columns, all except id.
     */
    public String[] getFields() {
        return new String[]{"id", "building", "dorm", "washAreaId", "washAreaName",
                "identify", "schoolAreaId", "schoolAreaName"};
    }

    private ContentValues setContentValues(WasherAddress washerAddress) {
        ContentValues values = new ContentValues();
        values.put("building", washerAddress.getBuilding());
        values.put("dorm", washerAddress.getDorm());
        values.put("washAreaId", washerAddress.getWashAreaId());
        values.put("washAreaName", washerAddress.getWashAreaName());
        values.put("identify", washerAddress.getIdentify());
        values.put("schoolAreaId", washerAddress.getSchoolAreaId());
        values.put("schoolAreaName", washerAddress.getSchoolAreaName());

        return values;
    }
}
