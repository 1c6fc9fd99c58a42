/*
 * Keeps one static, process-wide list of activities so they can be finished together. add
 * registers each activity at most once, delete finishes the ones not already finishing and then
 * empties the list, and delActivity only empties it.
 */
package com.dorvarel.ui.activity.personal;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录需要一起关闭的页面（如登录、注册成功或退出登录时关闭之前的页面）
 */
public class ActivityUtils {

    private static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 记录页面（同一个页面只记录一次）
     */
    public static void add(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有记录的页面并清空记录
     */
    public static void delete() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing happens after the loop, since removing entries inside a for-each over the same
        // list would throw ConcurrentModificationException.
        activityList.clear();
    }

    /**
     * 清空记录，不关闭页面
     */
    public static void delActivity() {
        activityList.clear();
    }
}
