/*
 * Opens a per-user SQLite database with two tables: "uers", keyed by houseid, and
 * "new_friends_msgs", keyed by an autoincrement id. A single shared instance is built lazily from
 * the application context. Its file name comes from the username held by PreferenceManager at that
 * moment, so the name stays fixed for the instance's lifetime. deleteAll empties both tables
 * through that instance.
 */
package com.dorvarel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvarel.utils.PreferenceManager;

public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; a file made under a lower version triggers onUpgrade, which
     * leaves the tables as they are.
     */
    private static final int DATABASE_VERSION = 7;//数据库的版本
    private static DbOpenHelper instance;//数据库的一个实例

    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
            + "uers" + " ("
            + "nick" + " TEXT, "
            + "avatar" + " TEXT, "
            + "username" + " TEXT, "
            + "houseid" + " TEXT PRIMARY KEY);";
    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
            + "new_friends_msgs" + " ("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username" + " TEXT, "
            + "groupid" + " TEXT, "
            + "groupname" + " TEXT, "
            + "reason" + " TEXT, "
            + "status" + " INTEGER, "
            + "isInviteFromMe" + " INTEGER, "
            + "unreadMsgCount" + " INTEGER, "
            + "time" + " TEXT, "
            + "currtname" + " TEXT, "
            + "groupinviter" + " TEXT); ";


    private DbOpenHelper(Context context) {
        // The super call evaluates getUserDatabaseName before the init on the next line runs, so
        // PreferenceManager must already be initialised when this constructor is reached.
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
        PreferenceManager.init(context);
    }


    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Runs before construction because the database name is read inside the constructor's
            // super call.
            PreferenceManager.init(context.getApplicationContext());
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {

        // For a current username of "u1" the file is "u1_demo.db"; the name is read only once,
        // when the instance is built.
        return  PreferenceManager.getInstance().getCurrentUsername() + "_demo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the database file does not exist yet, so both tables are created
        // together.
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * delete all data of this DB
     */
    public static void deleteAll() {
        // Does nothing until getInstance has built the instance.
        if (null != instance) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                if (db.isOpen()) {
                    // Removes every row but keeps both tables; any exception is printed and not
                    // rethrown.
                    db.delete("new_friends_msgs", null, null);
                    db.delete("uers", null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
