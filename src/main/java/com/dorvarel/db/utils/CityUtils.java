/*
 * Gives greenDAO access to the City table through a session fetched from the shared DBHelper on
 * each call, so the only setup is the Context passed in. Rows are bulk-inserted, loaded or cleared
 * as a whole, and findCity turns a city code into its stored name.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.City;

import greendao.gen.CityDao;

import java.util.List;

public class CityUtils {
    private Context context;
    private DBHelper dbHelper = DBHelper.getInstance();
    public CityUtils(Context context){
        this.context=context;
    }
    /**
     * 插入城市信息
     * @param areaList
     */
    public void  insertAll(List<City> areaList) {

        // The list is inserted in one transaction through the City DAO.
        CityDao mDao = dbHelper.getDaoSession(context).getCityDao();
        mDao.insertInTx(areaList);
    }
    public List<City> getCityList(){
        return dbHelper.getDaoSession(context).loadAll(City.class);
    }

    /**
     * 清空数据表
     */
    public void delete(){
        CityDao mDao = dbHelper.getDaoSession(context).getCityDao();
        mDao.deleteAll();
    }


    public String findCity(String code){
        String name=null;
        CityDao mDao = dbHelper.getDaoSession(context).getCityDao();
        // Matches on the Code property; with duplicate codes the first row wins, and the result
        // stays null when nothing matches or the name is null.
        List<City> list = mDao.queryBuilder()
                .where(CityDao.Properties.Code.eq(code))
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
