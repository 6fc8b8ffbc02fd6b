/*
 * Pages, clears and inserts consumption records through ConsumptionRecordDbManager. Every query
 * and delete is scoped to the current user name from UserManager.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.ConsumptionRecord;
import com.dalvavio.ewash.sqlite.ConsumptionRecordDbManager;

import java.util.List;

public class ConsumptionRecordManager {
    private ConsumptionRecordDbManager consumptionRecordDbManager = null;
    public ConsumptionRecordManager(Context context){
        consumptionRecordDbManager = new ConsumptionRecordDbManager(context);
    }

    public List<ConsumptionRecord> queryRecords(int pageSize, int pageNo) {
        List<ConsumptionRecord> list = null;
        // pageNo starts at 1. For example, pageSize 10 and pageNo 3 give offset (3-1)*10 = 20, so
        // the string ends with "limit 20,10", and rows are ordered by id ascending. The ORDER BY
        // and limit travel inside the condition string passed to selectAll.
        String whereCondition = " identify = " + UserManager.getUserName(EApplication.appContext) + " ORDER BY  id asc " + "limit " + String.valueOf((pageNo-1) * pageSize) + "," + String.valueOf(pageSize);
        list = consumptionRecordDbManager.selectAll(whereCondition, null);
        return list;
    }

    /**
     * Deletes every record of the current user, not just one page.
     */
    public void clearRecords(){
        String whereCondition = " identify = " + UserManager.getUserName(EApplication.appContext);
        consumptionRecordDbManager.delete(whereCondition);
    }

    public void addRecord(ConsumptionRecord consumptionRecord) {
        consumptionRecordDbManager.insert(consumptionRecord);
    }
}
