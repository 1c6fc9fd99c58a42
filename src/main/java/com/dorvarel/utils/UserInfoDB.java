/*
 * Stores, lists, updates and clears user records through a DAO session fetched from DBHelper on
 * each call, always with the application context taken from TangoApp.
 */
package com.dorvarel.utils;

import android.content.Context;

import com.dorvarel.TangoApp;
import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.UserInfo;

import java.util.List;

public class UserInfoDB {
    private DBHelper dbHelper = DBHelper.getInstance();
    private Context context = TangoApp.getContext();

    /**
     * The argument is not stored; every method uses the context field set from TangoApp.
     */
    public UserInfoDB(Context context) {

    }

    /**
     * 插入一条用户信息
     */
    public boolean insert(UserInfo userInfo) {
        long tag = DBHelper.getDaoSession(context).insert(userInfo);
        // A row id of -1 maps to false; any other id maps to true.
        if (tag == -1) {
            return false;
        }
        return true;
    }

    /**
     * 查询全部用户信息
     */
    public List<UserInfo> getUserList() {
        List<UserInfo> userInfos = DBHelper.getDaoSession(context).loadAll(UserInfo.class);
        return userInfos;
    }

    /**
     * 修改用户信息
     */
    public void updateUser(UserInfo userInfo) {
        DBHelper.getDaoSession(context).update(userInfo);
    }

    /**
     * 删除用户信息表内数据
     */
    public void delete() {
        try {
            // Any exception is printed and swallowed, so callers see no failure.
            DBHelper.getDaoSession(context).deleteAll(UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
