/*
 * Keeps search history in the SEARCH_INFO table. Each write locks the DatabaseUtils helper, opens
 * it, runs one insert or delete and closes it. Reads open the helper for reading and query through
 * findAll, findId or a raw SQL string. setContentValues maps a SearchInfo bean to a row and
 * getSearchInfo maps a row back. selectSearchName and findAllByType return only searchName
 * strings, and getCounts only reports whether any row matched.
 */
package com.dalvavio.ewash.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvavio.ewash.bean.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录存储管理
 */
public class SearchInfoDbManager {

    /**
     * There is one helper per manager, so the locks only order writes made through this instance.
     */
    private DatabaseUtils dbUtils;

    public SearchInfoDbManager(Context ctx) {
        dbUtils = new DatabaseUtils(ctx);
    }

    public void insert(SearchInfo searchInfo) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.insert("SEARCH_INFO", setContentValues(searchInfo));
            dbUtils.close();
        }
    }

    public void delete(String searchName) {
        synchronized (dbUtils) {
            dbUtils.open();
            dbUtils.delete("SEARCH_INFO", searchName);
            dbUtils.close();
        }
    }

    /**
     * 数据库是否有值
     */
    public boolean getCounts(String identify) {
        dbUtils.openReadDb();
        Cursor cursor = dbUtils.findAll("SEARCH_INFO", getFields(), identify, null);
        // The answer depends only on the row count: zero rows gives false, and one or more gives
        // true.
        int re = cursor.getCount();
        cursor.close();
        return re > 0 ? true : false;
    }

    public SearchInfo selectOne(String identify) {
        // If findId returns no rows, the caller gets this new, empty SearchInfo, never null.
        SearchInfo searchInfo = new SearchInfo();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findId("SEARCH_INFO", getFields(), identify);
        if (cur.getCount() > 0) {
            searchInfo = getSearchInfo(cur);
        }
        cur.close();
        return searchInfo;
    }

    /**
     * Every matching row becomes a full SearchInfo, in the order given by orderBy.
     */
    public List<SearchInfo> selectAll(String identify, String orderBy) {
        List<SearchInfo> result = new ArrayList<SearchInfo>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findAll("SEARCH_INFO", getFields(), identify, orderBy);
        while (cur.moveToNext()) {
            result.add(getSearchInfo(cur));
        }
        cur.close();
        return result;
    }


    /**
     * Runs the same query as selectAll but keeps only each row's searchName, in the same order.
     */
    public List<String> selectSearchName(String identify, String orderBy) {
        List<String> result = new ArrayList<String>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.findAll("SEARCH_INFO", getFields(), identify, orderBy);
        while (cur.moveToNext()) {
            SearchInfo searchInfo = getSearchInfo(cur);
            result.add(searchInfo.getSearchName());
        }
        cur.close();
        return result;
    }

    /**
     * The SQL string runs as given, with no bind arguments, so any values must already be in it.
     * Its result must contain a column named searchName, the only value read from each row.
     */
    public List<String> findAllByType(String sql) {
        List<String> result = new ArrayList<String>();
        dbUtils.openReadDb();
        Cursor cur = dbUtils.sqlFindAll(sql, null);
        while (cur.moveToNext()) {
            result.add(cur.getString(cur.getColumnIndex("searchName")));
        }
        cur.close();
        return result;
    }


    /**
     * This projection is used by findAll and findId, and it must include each column that
     * getSearchInfo reads by name.
     */
    public String[] getFields() {
        return new String[]{"id", "identify", "searchName", "searchType", "searchTime", "dataId"};
    }

    /**
     * id is left out of the insert values; it is read back from the row in getSearchInfo.
     */
    private ContentValues setContentValues(SearchInfo searchInfo) {
        ContentValues cv = new ContentValues();
        cv.put("identify", searchInfo.getIdentify());
        cv.put("searchName", searchInfo.getSearchName());
        cv.put("searchType", searchInfo.getSearchType());
        cv.put("searchTime", searchInfo.getSearchTime());
        cv.put("dataId", searchInfo.getDataId());
        return cv;
    }

    private SearchInfo getSearchInfo(Cursor cur) {
        SearchInfo searchInfo = new SearchInfo();
        // id is read as a long here and searchType as an int; the other columns are read as
        // strings.
        searchInfo.setId(cur.getLong(cur.getColumnIndex("id")));
        searchInfo.setIdentify(cur.getString(cur.getColumnIndex("identify")));
        searchInfo.setSearchName(cur.getString(cur.getColumnIndex("searchName")));
        searchInfo.setSearchType(cur.getInt(cur.getColumnIndex("searchType")));
        searchInfo.setSearchTime(cur.getString(cur.getColumnIndex("searchTime")));
        searchInfo.setDataId(cur.getString(cur.getColumnIndex("dataId")));

        return searchInfo;
    }
}
