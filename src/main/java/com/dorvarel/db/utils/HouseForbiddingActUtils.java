/*
 * Stores and reads HouseForbiddingAct rows through greenDAO, fetching the session from the shared
 * DBHelper with the stored Context on each call. Besides bulk insert, full load and full clear,
 * findStr maps a numeric id to its limit name.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.HouseForbiddingAct;

import greendao.gen.HouseForbiddingActDao;

import java.util.List;

public class HouseForbiddingActUtils {
    private Context context;
    private DBHelper dbHelper ;
    public HouseForbiddingActUtils(Context mContext) {
        this.context = mContext;
        dbHelper = DBHelper.getInstance();
    }

    public void insertAll(List<HouseForbiddingAct> forbiddingActs) {

        HouseForbiddingActDao mDao = dbHelper.getDaoSession(context).getHouseForbiddingActDao();
        mDao.insertInTx(forbiddingActs);
    }

    public String findStr(int id) {
        // Starts as an empty string, not null, so callers get "" when no row has this id or its
        // limit name is null.
        String name = "";
        HouseForbiddingActDao mDao = dbHelper.getDaoSession(context).getHouseForbiddingActDao();
        // The int id is compared with the Id property; if several rows match, only the first row's
        // limit name is read.
        List<HouseForbiddingAct> list = mDao.queryBuilder()
                .where(HouseForbiddingActDao.Properties.Id.eq(id))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            if (list.get(0).getLimitName() != null) {
                name = list.get(0).getLimitName();
            }
        }
        return name;
    }
    public List<HouseForbiddingAct> getHouseForbiddingActList() {
        return dbHelper.getDaoSession(context).loadAll(HouseForbiddingAct.class);
    }

    public void deleteAll() {
        HouseForbiddingActDao mDao = dbHelper.getDaoSession(context).getHouseForbiddingActDao();
        mDao.deleteAll();
    }
}
