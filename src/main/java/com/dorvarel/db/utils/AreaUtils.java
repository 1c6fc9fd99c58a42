/*
 * Wraps greenDAO access to the Area table, taking a fresh DAO session from the shared DBHelper
 * with the stored Context on every call, so no call order is needed after construction. insertAll
 * bulk-loads rows, getAreaList and delete read or clear the whole table, and findArea maps a code
 * to its name.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.Area;

import greendao.gen.AreaDao;

import java.util.List;

public class AreaUtils {
    private Context context;
    private DBHelper dbHelper = DBHelper.getInstance();
    public AreaUtils(Context context){
        this.context=context;
    }
    /**
     * 插入区域信息
     * @param arealist
     */
    public void  insertAll(List<Area> arealist) {

        // insertInTx writes the whole list inside one database transaction rather than one
        // transaction per row.
        AreaDao mDao = dbHelper.getDaoSession(context).getAreaDao();
        mDao.insertInTx(arealist);
    }
    public List<Area> getAreaList(){
        return dbHelper.getDaoSession(context).loadAll(Area.class);
    }

    /**
     * 清空数据表
     */
    public void delete(){
        AreaDao mDao = dbHelper.getDaoSession(context).getAreaDao();
        mDao.deleteAll();
    }


    public String findArea(String code){
        String name=null;
        AreaDao mDao = dbHelper.getDaoSession(context).getAreaDao();
        // When several rows share the code, only the first returned row is used; null comes back
        // if none match or its name is null.
        List<Area> list = mDao.queryBuilder()
                .where(AreaDao.Properties.Code.eq(code))
                .build()
                .list();
        if (list!=null && list.size()>0){
            if (list.get(0).getName()!=null){
                name = list.get(0).getName();
            }
        }
        return name;
    }

}
