/*
 * Answers two chat-screen questions: whether the device has a connected active network, and how to
 * label a message time relative to the current clock. The no-argument network check forwards to
 * the context form with the application context. The time label compares calendar year and
 * day-of-year against today and yesterday, then falls back to longer formats.
 */
package com.dorvarel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvarel.TangoApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 消息相关工具类
 */
public class MessageUtils {

    /**
     * 判断是否有可用网络，使用应用的Context
     */
    public static boolean isNetWorkConnected() {
        return isNetWorkConnected(TangoApp.getContext());
    }

    /**
     * 判断是否有可用网络
     * <p>
     * True when the active network is connected. Needs ACCESS_NETWORK_STATE.
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 聊天时间显示：今天"HH:mm"，昨天"昨天 HH:mm"，今年"MM月dd日 HH:mm"，更早"yyyy年MM月dd日 HH:mm"
     */
    public static String getDescriptionTimeFromDataChat(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        // Subtracting through DAY_OF_YEAR also rolls the year back, so on 1 January yesterday is
        // 31 December of the previous year and sameDay still matches it.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String hm = new SimpleDateFormat("HH:mm").format(date);
        if (sameDay(time, now)) {
            return hm;
        }
        if (sameDay(time, yesterday)) {
            return "昨天 " + hm;
        }
        // Reached only for dates that are neither today nor yesterday, which includes later dates
        // in the current year.
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
