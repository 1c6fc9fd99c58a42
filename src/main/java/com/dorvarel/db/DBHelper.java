package com.dorvarel.db;

import android.content.Context;

import greendao.gen.DaoMaster;
import greendao.gen.DaoSession;

/**
 * greenDAO 数据库入口：整个应用共用一个数据库文件和一个 DaoSession。
 */
public class DBHelper {

    private static final String DB_NAME = "tango.db";//数据库名称

    private static DBHelper instance;
    private static DaoSession daoSession;

    private DBHelper() {
    }

    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    /**
     * The first call opens the database with the application context; later calls return the same
     * session whatever context they pass.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
