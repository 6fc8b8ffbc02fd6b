/*
 * Keeps washer addresses in a local SQLite table whose rows are tied to the current user name,
 * which is read from UserManager on each call. A search builds one SQL string and hands it to
 * WasherAddressDbManager to run. Clearing deletes only the current user's rows, and adding inserts
 * a single row.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.washer.WasherAddress;
import com.dalvavio.ewash.sqlite.WasherAddressDbManager;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class WasherAddressManager {
    private WasherAddressDbManager dbManager = null;

    public WasherAddressManager(Context context) {
        dbManager = new WasherAddressDbManager(context);
    }

    /**
     * Returns one row per school area. group_concat joins the building and washAreaId values of
     * every matching row in an area into comma-separated strings. Areas are sorted by schoolAreaId
     * read as an integer, so "10" comes after "9".
     */
    public List<WasherAddress> searchWasherAddresses(String schoolAreaName, String address) {
        String sql = " select  group_concat(building) building, group_concat(washAreaId) washAreaId,schoolAreaId,schoolAreaName from WASHER_ADDRESS"
                + " where identify ="
                + UserManager.getUserName(EApplication.appContext);
        // The area-name filter is added only when EUtils.checkNull accepts schoolAreaName. The
        // address text always filters, matching either the building or the area name.
        if (EUtils.checkNull(schoolAreaName))
            sql += " and schoolAreaName like \"%" + quoteText(schoolAreaName) + "%\"";
        sql += " and  (building like \"%" + quoteText(address) + "%\"  or schoolAreaName"
                + " like \"%" + quoteText(address) + "%\")  group by schoolAreaId,"
                + "schoolAreaName order by  CAST(schoolAreaId"
                + " as INTEGER)";
        return dbManager.findWasherAddressList(sql);
    }

    public void clearWasherAddresses() {
        String where = " identify = " + UserManager.getUserName(EApplication.appContext);
        dbManager.delete(where);
    }

    public void addWasherAddress(WasherAddress address) {
        dbManager.insert(address);
    }

    /**
     * Doubles each double quote so the value stays inside the double-quoted LIKE pattern, e.g. a"b
     * becomes a""b. A null value becomes the text null through String.valueOf.
     */
    private static String quoteText(String value) {
        return String.valueOf(value).replace("\"", "\"\"");
    }

}
