package com.dorvarel.ui.activity.landlor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择页面（国家、省、市、区）栈
 * <p>
 * Each picker page adds itself when it opens the next level. Choosing the last level finishes
 * all of them (deleteAllActivity, then destroyList); going back removes the page's own entry by
 * its 1-based position (delete). The list is null until the first add and after destroyList.
 */
public class ActivityManagerUtils {

    private static List<Activity> activityList;

    /**
     * 记录页面
     */
    public static void add(Activity activity) {
        if (activityList == null) {
            activityList = new ArrayList<Activity>();
        }
        activityList.add(activity);
    }

    /**
     * 移除第position个页面的记录（从1开始），不关闭页面
     */
    public static void delete(int position) {
        if (activityList != null && position >= 1 && position <= activityList.size()) {
            activityList.remove(position - 1);
        }
    }

    /**
     * 关闭所有记录的页面
     */
    public static void deleteAllActivity() {
        if (activityList == null) {
            return;
        }
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 销毁记录列表
     */
    public static void destroyList() {
        activityList = null;
    }

    /**
     * 记录的页面列表，可能为null
     */
    public static List<Activity> getObjList() {
        return activityList;
    }

    /**
     * 记录的页面数量
     */
    public static int activiySize() {
        return activityList == null ? 0 : activityList.size();
    }
}
