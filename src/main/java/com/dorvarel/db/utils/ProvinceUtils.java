/*
 * Wraps the Province table for greenDAO, taking a session from the shared DBHelper with the stored
 * Context on every call. insertAll fills the table, getProvinceList and delete load or wipe all
 * rows, and findProvince resolves a province code to its name.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.Province;

import greendao.gen.ProvinceDao;

import java.util.List;

public class ProvinceUtils {
    private Context context;
    private DBHelper dbHelper = DBHelper.getInstance();
    public ProvinceUtils(Context context){
        this.context=context;
    }
    /**
     * 插入省份信息
     * @param provinceList
     */
    public void  insertAll(List<Province> provinceList) {

        // Runs the bulk insert in one transaction on the Province DAO.
        ProvinceDao mDao = dbHelper.getDaoSession(context).getProvinceDao();
        mDao.insertInTx(provinceList);
    }
    public List<Province> getProvinceList(){
        return dbHelper.getDaoSession(context).loadAll(Province.class);
    }

    /**
     * 清空数据表
     */
    public void delete(){
        ProvinceDao mDao = dbHelper.getDaoSession(context).getProvinceDao();
        mDao.deleteAll();
    }


    public String findProvince(String code){
        String name=null;
        ProvinceDao mDao = dbHelper.getDaoSession(context).getProvinceDao();
        // Only the first row with this code is read; null is returned when no row matches or its
        // name is null.
        List<Province> list = mDao.queryBuilder()
                .where(ProvinceDao.Properties.Code.eq(code))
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
