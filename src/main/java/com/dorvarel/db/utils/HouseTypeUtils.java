/*
 * Keeps the HouseTypeInfo table in greenDAO, using a session from the shared DBHelper on each
 * call, and translates a type id into its code name. Bulk insert, full load and full clear work
 * like the other table helpers; houseType is the only lookup.
 */
package com.dorvarel.db.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.HouseTypeInfo;
import com.dorvarel.utils.LogUtils;

import greendao.gen.HouseTypeInfoDao;

import java.util.List;

public class HouseTypeUtils {
    private Context context;
    private DBHelper dbHelper ;
    public HouseTypeUtils(Context mContext) {
        this.context = mContext;
        dbHelper = DBHelper.getInstance();
    }

    public void insertAll(List<HouseTypeInfo> typeInfos) {

        HouseTypeInfoDao mDao = dbHelper.getDaoSession(context).getHouseTypeInfoDao();
        mDao.insertInTx(typeInfos);
    }

    public List<HouseTypeInfo> getHouseTypeList() {
        return dbHelper.getDaoSession(context).loadAll(HouseTypeInfo.class);
    }

    public void deleteAll() {
        HouseTypeInfoDao mDao = dbHelper.getDaoSession(context).getHouseTypeInfoDao();
        mDao.deleteAll();
    }

    public String houseType(String type) {
        String houseType = "";
        // Loads every row and searches in memory instead of querying by id, so the cost grows with
        // the table size.
        List<HouseTypeInfo> houseTypeList = dbHelper.getDaoSession(context).loadAll(HouseTypeInfo.class);
        LogUtils.e(houseTypeList.toString());
        if(houseTypeList != null && houseTypeList.size() > 0) {
            for (HouseTypeInfo houseTypeInfo : houseTypeList) {
                // TextUtils.equals treats two nulls as equal. Example: type "3" returns the code
                // name of the first row whose id is "3"; with no match the result stays "".
                if (TextUtils.equals(houseTypeInfo.getId(), type)) {
                    houseType = houseTypeInfo.getCodeName();
                    break;
                }
            }
        }
        return houseType;
    }
}
