/*
 * Saves, reads, updates and clears UserInfo rows through a greenDAO session from the shared
 * DBHelper.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.UserInfo;

import java.util.List;

public class UserUtils {
    private Context context;
    private DBHelper dbHelper = DBHelper.getInstance();
    public UserUtils(Context context){
        this.context=context;
    }
    /**
     * 插入用户信息
     * @param userInfo
     * @return
     */
    public boolean  insert(UserInfo userInfo) {
        long flac=-1;

        // The session's insert returns the new row id; true comes back unless that id is -1.
        // Exceptions from insert and updateUser reach the caller.
        flac = dbHelper.getDaoSession(context).insert(userInfo);
        return flac!=-1;
    }
    public List<UserInfo> getUserList(){
        return dbHelper.getDaoSession(context).loadAll(UserInfo.class);
    }
    public void updateUser(UserInfo userInfo){
        dbHelper.getDaoSession(context).update(userInfo);
    }

    public boolean delete(){
        boolean res = false;
        try {
            // Any exception here is caught and reported as false instead of being thrown.
            dbHelper.getDaoSession(context).deleteAll(UserInfo.class);
            res = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

}
