/*
 * Wraps the State table for greenDAO, with a session from the shared DBHelper fetched on each
 * call. Rows are bulk-inserted, loaded or cleared together, and findCountry returns the name of
 * the State row with the given code.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.State;

import greendao.gen.StateDao;

import java.util.List;

public class StateUtils {
    private Context context;
    private DBHelper dbHelper = DBHelper.getInstance();
    public StateUtils(Context context){
        this.context=context;
    }
    /**
     * 插入州信息
     * @param provinceList
     */
    public void  insertAll(List<State> provinceList) {

        // The list is written in a single transaction through the State DAO.
        StateDao mDao = dbHelper.getDaoSession(context).getStateDao();
        mDao.insertInTx(provinceList);
    }
    public List<State> getStateList(){
        return dbHelper.getDaoSession(context).loadAll(State.class);
    }

    /**
     * 清空数据表
     */
    public void delete(){
        StateDao mDao = dbHelper.getDaoSession(context).getStateDao();
        mDao.deleteAll();
    }


    public String findCountry(String code){
        String name=null;
        StateDao mDao = dbHelper.getDaoSession(context).getStateDao();
        // Looks up the State table by Code; the first match supplies the name, which stays null if
        // none match or it is null.
        List<State> list = mDao.queryBuilder()
                .where(StateDao.Properties.Code.eq(code))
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
