/*
 * Counts, lists, adds and deletes washer entries through HomeWashDbManager. Every query and delete
 * is limited to rows whose identify equals the quoted current user name and, where a device is
 * given, whose washerId equals the device code.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.sqlite.HomeWashDbManager;

import java.util.List;

public class HomeWashManager {
    private HomeWashDbManager homeWashDbManager = null;
    public HomeWashManager(Context context){
        homeWashDbManager = new HomeWashDbManager(context);
    }

    public int getWasherCount(String deviceCode) {
        int count = 0;
        String whereCondition = " identify = '" + UserManager.getUserName(EApplication.appContext) + "' and " + " washerId="+deviceCode;
        count = homeWashDbManager.getCount(whereCondition);
        return count;
    }

    public int getWasherCountByStatus(String deviceCode,int status) {
        int count = 0;
        // Same filter as getWasherCount plus washerStatus = status, so it counts one device's
        // entries in that status.
        String whereCondition = " identify = '" + UserManager.getUserName(EApplication.appContext) + "' and " + " washerId="+deviceCode +" and washerStatus="+status;
        count = homeWashDbManager.getCount(whereCondition);
        return count;
    }

    public WasherDetail getWasherDetail(String deviceCode,String orderCode) {
        // Uses the same user and washerId filter, puts orderCode in the washerStatus comparison,
        // and returns the row from selectOne.
        String whereCondition = " identify = '" + UserManager.getUserName(EApplication.appContext) + "' and " + " washerId="+deviceCode +" and washerStatus="+orderCode;
        return homeWashDbManager.selectOne(whereCondition);
    }

    public List<WasherDetail> queryAllWashers() {
        List<WasherDetail> list = null;
        // Applies no device filter: returns all of the user's washers, ordered by startWashingTime
        // ascending.
        String whereCondition = " identify = '" + UserManager.getUserName(EApplication.appContext) + "' " + "  ORDER BY startWashingTime asc ";
        list = homeWashDbManager.selectAll(whereCondition, null);
        return list;
    }

    public void addWasher(WasherDetail washerDetail) {
        homeWashDbManager.insert(washerDetail);
    }

    public void deleteWasher(String deviceCode) {
        // Removes all of this user's rows for that washerId in a single delete.
        String whereCondition = " identify = '" + UserManager.getUserName(EApplication.appContext) + "' and " + " washerId="+deviceCode;
        homeWashDbManager.delete(whereCondition);
    }
}
