/*
 * Opens the app's local SQLite database through one shared helper, creating eleven cache and
 * record tables on first open and migrating older files in place. SQLiteOpenHelper compares the
 * version stored in the file with DB_VERSION. A missing file goes to onCreate, which runs the full
 * current schema strings. An older file goes to onUpgrade, which adds only the columns and tables
 * introduced since. The table-name constants are shared with the upgrade statements, while the
 * create strings spell the same names literally.
 */
package com.dalvavio.ewash.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ewash.db";
    /**
     * Raising this number makes the next open call onUpgrade, with the stored version as
     * oldVersion and this value as newVersion. The create strings below must already hold every
     * column the upgrade path adds, so that new and upgraded files end up with the same layout.
     */
    private static final int DB_VERSION = 6;

    /**
     * onUpgrade's ALTER statements use these names, but the create strings hard-code the same
     * text. Renaming a constant alone would make upgrades target a table that onCreate never made.
     */
    public static final String TABLE_WASH_AREA = "WASH_AREA"; // 洗衣区域表
    public static final String TABLE_WASH_LIST = "WASH_LIST";// 洗衣列表
    public static final String TABLE_WASH_TYPE = "WASH_TYPE";// 洗衣类型
    public static final String TABLE_WASH_DETAIL = "WASH_DETAIL";//洗衣详情
    public static final String TABLE_HOME_WASH = "HOME_WASH";//洗衣缓存
    public static final String TABLE_SEARCH_INFO = "SEARCH_INFO"; //搜索缓存
    public static final String TABLE_MESSAGE_INFO = "MESSAGE_INFO"; //消息列表
    public static final String TABLE_WASHER_ADDRESS = "WASHER_ADDRESS"; //洗衣地址表
    public static final String TABLE_RECHARGE_RECORD = "RECHARGE_RECORD"; // 充值记录表
    public static final String TABLE_CONSUMPTION_RECORD = "CONSUMPTION_RECORD"; // 消费记录表
    public static final String TABLE_BIKE_PATH = "BIKE_PATH"; //单车路线表

    /**
     * Context from the first getInstance call; it is kept so deleteDatabase can reach the app's
     * database directory.
     */
    private Context context;

    private static DatabaseHelper mInstance = null;

    private DatabaseHelper(Context context) {
        // A null cursor factory selects the default cursors. The file is not opened here; that
        // waits for the first getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so two threads opening at once cannot build two helpers over the same file.
     * Once the instance is set, later ctx arguments are ignored and the first context stays in
     * use.
     */
    public static synchronized DatabaseHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx);
        }
        return mInstance;
    }

    /**
     * Deletes whichever database file is named, not only this helper's. It returns false when
     * nothing was deleted, for example when no file by that name exists.
     */
    public boolean deleteDatabase(String dbName) {
        return context.deleteDatabase(dbName);
    }

    /**
     * Runs only when the file has no schema yet and builds each table at its version-6 layout, so
     * fresh installs never reach onUpgrade. None of the tables references another, so the order of
     * these statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 消息表
        db.execSQL(MESSAGE_INFO_SQL);
        // 洗衣区域表
        db.execSQL(WASH_AREA_SQL);
        // 洗衣列表
        db.execSQL(WASH_LIST_SQL);
        // 洗衣类型表
        db.execSQL(WASH_TYPE_SQL);
        // 洗衣详情表
        db.execSQL(WASH_DETAIL_SQL);
        // 洗衣缓存表
        db.execSQL(HOME_WASH_SQL);
        // 搜索缓存表
        db.execSQL(SEARCH_INFO_SQL);
        //洗衣地址表
        db.execSQL(WASHER_ADDRESS_SQL);
        //充值记录表
        db.execSQL(RECHARGE_RECORD_SQL);
        //消费记录表
        db.execSQL(CONSUMPTION_RECORD_SQL);
        //单车路线表
        db.execSQL(BIKE_PATH_SQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dispatches on the version the file was last written at. Version 3 files get the
        // mainboard and MAC columns, then fall through into case 4 because case 3 has no break.
        // Version 4 files only gain BIKE_PATH. Any other old version runs nothing in this switch.
        switch (oldVersion) {
            case 3:
                // SQLite throws on ADD COLUMN for a column name that already exists, so these
                // lines must run only for files that predate the columns.
                db.execSQL("ALTER TABLE " + TABLE_HOME_WASH + " ADD COLUMN washMainboardId INTEGER ");
                db.execSQL("ALTER TABLE " + TABLE_HOME_WASH + " ADD COLUMN macAddress VARCHAR ");
                db.execSQL("ALTER TABLE " + TABLE_HOME_WASH + " ADD COLUMN washMainboardName VARCHAR ");
                db.execSQL("ALTER TABLE " + TABLE_CONSUMPTION_RECORD + " ADD COLUMN washMainboardName VARCHAR ");
                db.execSQL("ALTER TABLE " + TABLE_CONSUMPTION_RECORD + " ADD COLUMN macAddress VARCHAR ");
                db.execSQL("ALTER TABLE " + TABLE_WASH_DETAIL + " ADD COLUMN washMainboardId INTEGER ");
                db.execSQL("ALTER TABLE " + TABLE_WASH_DETAIL + " ADD COLUMN washMainboardName VARCHAR ");
                db.execSQL("ALTER TABLE " + TABLE_WASH_DETAIL + " ADD COLUMN washMainboardNames VARCHAR ");
                db.execSQL("ALTER TABLE " + TABLE_WASH_DETAIL + " ADD COLUMN macAddress VARCHAR ");
            case 4:
                // This is the same statement onCreate uses, and its if not exists clause makes it
                // a no-op if the table is already present.
                db.execSQL(BIKE_PATH_SQL);
                break;
        }
        // Runs after the switch whatever oldVersion is. From version 3, nine ALTERs run, BIKE_PATH
        // is created, then businessType is added; from version 5, only this statement runs.
        // Because DB_VERSION is 6, newVersion is always 6 here.
        if(newVersion==6){
            db.execSQL("ALTER TABLE " + TABLE_MESSAGE_INFO + " ADD COLUMN businessType INTEGER ");

        }

    }

    /**
     * 消息表
     */
    private static final String MESSAGE_INFO_SQL = "create table if not exists MESSAGE_INFO ("
            + "id INTEGER,identify VARCHAR,title VARCHAR,content VARCHAR,isRead INTEGER,sendTime VARCHAR, "
            + "readTime VARCHAR,type INTEGER,url VARCHAR,jpushMsgId VARCHAR,dataId INTEGER,createName VARCHAR,status INTEGER, businessType INTEGER,"
            + "constraint pk_message_info PRIMARY KEY (id))";



    /**
     * 洗衣区域表
     */
    private static final String WASH_AREA_SQL = "create table if not exists WASH_AREA ("
            + "id INTEGER,identify VARCHAR,floors VARCHAR,totalCount INTEGER ,workCount INTEGER,"
            + "notWorkingCount INTEGER,faultCount INTEGER,washAreaId VARCHAR,"
            + "constraint pk_wash_area PRIMARY KEY (id))";

    /**
     * 洗衣列表
     */
    private static final String WASH_LIST_SQL = "create table if not exists WASH_LIST ("
            + "id INTEGER,identify VARCHAR,washAreaId VARCHAR,washerTypeId VARCHAR,washerTypeName VARCHAR, "
            + "totalCount INTEGER,notWorkingCount INTEGER,workCount INTEGER,faultCount INTEGER ,"
            + "constraint pk_wash_list PRIMARY KEY (id))";

    /**
     * 洗衣类型
     */
    private static final String WASH_TYPE_SQL = "create table if not exists WASH_TYPE ("
            + "id INTEGER,identify VARCHAR,typeName VARCHAR,typeId VARCHAR ,washAreaId VARCHAR,floors VARCHAR,"
            + "constraint pk_wash_type PRIMARY KEY (id))";

    /**
     * 洗衣详情
     */
    private static final String WASH_DETAIL_SQL = "create table if not exists WASH_DETAIL ("
            + "id INTEGER,identify VARCHAR,washerId VARCHAR,washerStatus INTEGER ,charge VARCHAR,startWashingTime VARCHAR,endWashingTime VARCHAR, "
            + "washerTypeId VARCHAR,washAreaName VARCHAR,mphone VARCHAR,expectedWorkingTime INTEGER ,washAreaId VARCHAR,localStartTime VARCHAR,"
            + "localEndTime VARCHAR,sysTime VARCHAR,dryCharge VARCHAR, washingType INTEGER,dryingTime VARCHAR,"
            + "washingTime VARCHAR,floors VARCHAR, washMainboardId INTEGER, washMainboardNames VARCHAR,washMainboardName VARCHAR, macAddress VARCHAR,"
            + "constraint pk_wash_detail PRIMARY KEY (id))";

    /**
     * 洗衣缓存
     */
    private static final String HOME_WASH_SQL = "create table if not exists HOME_WASH ("
            + "id INTEGER,identify VARCHAR,washerId VARCHAR,localStartTime VARCHAR,localEndTime VARCHAR,"
            + "washerStatus INTEGER ,startWashingTime VARCHAR,endWashingTime VARCHAR,washAreaName VARCHAR ,"
            + "expectedWorkingTime INTEGER, washingType INTEGER,sysTime VARCHAR,washMainboardId INTEGER,macAddress VARCHAR,washMainboardName VARCHAR,"
            + "constraint pk_home_wash PRIMARY KEY (id))";


    /**
     * 搜索记录
     */
    private static final String SEARCH_INFO_SQL = "create table if not exists SEARCH_INFO ("
            + "id INTEGER,identify VARCHAR,searchName VARCHAR,searchType INTEGER,searchTime VARCHAR,dataId VARCHAR, "
            + "constraint pk_search_info PRIMARY KEY (id))";

    /**
     * 洗衣地址表
     */
    private static final String WASHER_ADDRESS_SQL = "create table if not exists WASHER_ADDRESS ("
            + "id INTEGER,identify VARCHAR,building VARCHAR, dorm VARCHAR,washAreaId VARCHAR,washAreaName VARCHAR, "
            + "schoolAreaId VARCHAR,schoolAreaName VARCHAR,constraint pk_school_area_info PRIMARY KEY (id))";

    /**
     * 充值记录表
     */
    private static final String RECHARGE_RECORD_SQL = "create table if not exists RECHARGE_RECORD ("
            + "id INTEGER,identify VARCHAR,rechargeAmount VARCHAR, giftAmount VARCHAR,rechargeTime VARCHAR,typeName VARCHAR, rechargeType INTEGER,"
            + "constraint pk_recharge_record PRIMARY KEY (id))";

    /**
     * 消费记录表
     */
    private static final String CONSUMPTION_RECORD_SQL = "create table if not exists CONSUMPTION_RECORD ("
            + "id INTEGER,identify VARCHAR,startWashingTime VARCHAR, washerId VARCHAR,charge DOUBLE,isPayment INTEGER, "
            + "isRefund INTEGER,  expectedWorkingTime INTEGER,washAreaName VARCHAR,washMainboardId INTEGER,washerTypeName VARCHAR, "
            + "washMainboardName INTEGER,macAddress VARCHAR,constraint pk_consumption_record PRIMARY KEY (id))";

    /**
     * 单车路线表
     */
    private static final String BIKE_PATH_SQL = "create table if not exists BIKE_PATH ("
            + "id BIGINT,identify VARCHAR,latitude DOUBLE, longitude DOUBLE,createTime VARCHAR,bikeWorkingId BIGINT, "
            + "deviceCode VARCHAR," + "constraint pk_bike_path PRIMARY KEY (id))";

}
