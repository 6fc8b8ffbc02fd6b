/*
 * Reads and writes recorded bike path points through BikePathDbManager, scoping queries to the
 * logged-in user from UserManager.getUserName.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikePath;
import com.dalvavio.ewash.sqlite.BikePathDbManager;

import java.util.List;

public class BikePathManager {

    private BikePathDbManager dbManager = null;
    public BikePathManager(Context context){
        dbManager = new BikePathDbManager(context);
    }

    public List<BikePath> queryBikePaths(String deviceCode,long bikeWorkingId) {
        List<BikePath> list = null;
        // For deviceCode "D1" and bikeWorkingId 7 the condition reads identify = <user name> and
        // deviceCode='D1' and bikeWorkingId=7 ORDER BY rowid asc, so points come back in insertion
        // order.
        String whereCondition = " identify = " + UserManager.getUserName(EApplication.appContext) + " and " + " deviceCode='" + deviceCode + "' and bikeWorkingId="+bikeWorkingId+"  ORDER BY  rowid asc ";
        list = dbManager.selectAll(whereCondition, null);
        return list;
    }

    public void addBikePath(BikePath bikePath) {
        dbManager.insert(bikePath);
    }
}
