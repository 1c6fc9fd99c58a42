/*
 * Bulk-inserts, loads and clears the HouseFacilities table through a greenDAO session taken from
 * the shared DBHelper on each call; there is no lookup by key.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.HouseFacilities;

import greendao.gen.HouseFacilitiesDao;

import java.util.List;

public class HouseFacilitiesUtils {
    private Context context;
    private DBHelper dbHelper = DBHelper.getInstance();
    public HouseFacilitiesUtils(Context mContext) {
        this.context = mContext;
    }

    public void insertAll(List<HouseFacilities> facilitiesList) {

        // The whole list goes in as one transaction.
        HouseFacilitiesDao mDao = dbHelper.getDaoSession(context).getHouseFacilitiesDao();
        mDao.insertInTx(facilitiesList);
    }

    public List<HouseFacilities> getHouseFacilitiesList() {
        return dbHelper.getDaoSession(context).loadAll(HouseFacilities.class);
    }

    public void deleteAll() {
        HouseFacilitiesDao mDao = dbHelper.getDaoSession(context).getHouseFacilitiesDao();
        mDao.deleteAll();
    }

}
