/*
 * Wraps a RechargeRecordDbManager built per instance, inserting recharge records and deleting the
 * ones stored under the current user's name.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.RechargeRecord;
import com.dalvavio.ewash.sqlite.RechargeRecordDbManager;

public class RechargeRecordManager {
    private RechargeRecordDbManager rechargeRecordDbManager = null;
    public RechargeRecordManager(Context context){
        rechargeRecordDbManager = new RechargeRecordDbManager(context);
    }

    public void clearRecords(){
        // Matches the identify column against the user name from the application context, appended
        // as-is into the where clause.
        String whereCondition = " identify = " + UserManager.getUserName(EApplication.appContext);
        rechargeRecordDbManager.delete(whereCondition);
    }

    public void addRecord(RechargeRecord rechargeRecord) {
        rechargeRecordDbManager.insert(rechargeRecord);
    }

}
