/*
 * Thin wrapper over ClearDbManager that offers three deletions: everything, one device code's
 * washer data, and the user data.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.sqlite.ClearDbManager;

public class ClearDataManager {
    private ClearDbManager clearDbManager = null;
    public ClearDataManager(Context context){
        clearDbManager = new ClearDbManager(context);
    }

    public void clearAll(){
        clearDbManager.deleteAll();
    }

    public void clearWasherDatas(String deviceCode) {
        clearDbManager.clearClientWasherDatas(deviceCode);
    }

    public void clearUserData(){
        clearDbManager.clearUserData();
    }
}
