/*
 * Counts, pages, deletes, inserts and updates messages through MessageInfoDbManager. For listing
 * and deletion, a business type above 1 selects exactly that type, while any lower value selects
 * every type below 2. Listing and deletion are also scoped to the current user name.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.MessageInfo;
import com.dalvavio.ewash.sqlite.MessageInfoDbManager;

import java.util.List;

public class MessageInfoManager {
    private MessageInfoDbManager messageInfoDbManager = null;
    public MessageInfoManager(Context context){
        messageInfoDbManager = new MessageInfoDbManager(context);
    }

    /**
     * Passes the caller's condition to getCount unchanged, with no user scoping added.
     */
    public int countMessages(String whereCondition) {
        int count = 0;
        count = messageInfoDbManager.getCount(whereCondition);
        return count;
    }

    public List<MessageInfo> queryMessages(int pageSize, int pageNo,boolean fromCount,int businessType) {
        List<MessageInfo> list = null;
        int offset = 0;
        // With fromCount, every page up to pageNo loads from offset 0: pageSize 10 and pageNo 3
        // give "limit 0,30". Without it, only that page loads: "limit 20,10".
        if(fromCount)
            pageSize = pageNo * pageSize;
        else
            offset = (pageNo-1) * pageSize;
        // Only rows with status=1 are returned, sorted by isRead ascending and then by id
        // descending.
        String whereCondition = (businessType > 1 ? " businessType = " + businessType : "" + "businessType < 2") + "  and " + "identify = "+ UserManager.getUserName(EApplication.appContext) + " and status=1 ORDER BY isRead,id desc " + "limit " + String.valueOf(offset) + "," + String.valueOf(pageSize);
        list = messageInfoDbManager.selectAll(whereCondition, null);
        return list;
    }

    public void deleteMessages(int businessType) {
        // Uses the same type split and user scope as queryMessages, but with no status filter.
        String whereCondition = (businessType > 1 ? "businessType = " + businessType : "" + "businessType < 2");
        whereCondition += " and identify = " + UserManager.getUserName(EApplication.appContext);
        messageInfoDbManager.delete(whereCondition);
    }

    public void addMessage(MessageInfo messageInfo) {
        messageInfoDbManager.insert(messageInfo);
    }

    public void updateMessage(MessageInfo messageInfo) {
        messageInfoDbManager.update(messageInfo);
    }
}
