/*
 * Small UI helpers: dp and sp to pixel conversion through the application context's display
 * metrics, the screen size of an activity's display, vibration and the notification sound through
 * system services, and clearing input-method-manager references to an activity. The network and
 * random-name helpers only forward to MessageUtils and StringUtils.
 */
package com.dorvarel.utils;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvarel.TangoApp;

import java.lang.reflect.Field;

/**
 * 界面相关工具类
 */
public class UiUtils {

    /**
     * dp转px，使用应用的屏幕密度，四舍五入
     */
    public static int dip2px(int dp) {
        float density = TangoApp.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5, where a plain cast would give 4.
        return (int) (dp * density + 0.5f);
    }

    /**
     * sp转px，使用应用的字体缩放密度，四舍五入
     */
    public static int sp2px(int sp) {
        float scaledDensity = TangoApp.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Same rounding, but scaledDensity also follows the user's font-size setting, so the
        // result changes when that setting does.
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 判断是否有可用网络
     */
    public static boolean isNetWorkConnected(Context context) {
        return MessageUtils.isNetWorkConnected(context);
    }

    /**
     * 生成随机文件名片段（4位数字）
     */
    public static String nameRandom() {
        return StringUtils.getFourRandom();
    }

    /**
     * 震动一次
     *
     * @param pattern off/on durations in ms, as Vibrator.vibrate takes them; not repeated
     */
    public static void Vibrate(long[] pattern) {
        Vibrator vibrator = (Vibrator) TangoApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A repeat index of -1 plays the pattern once; pattern[0] is the delay before the
            // first vibration, so {0, 200} vibrates 200 ms at once.
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * 播放系统通知提示音
     */
    public static void Ringtone() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(TangoApp.getContext(), uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * 解决InputMethodManager持有已销毁Activity导致的内存泄漏
     * <p>
     * Clears the input method manager's view fields that still point into this activity's
     * window. Fields a platform version lacks are skipped.
     */
    public static void fixInputMethodManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Views the manager may still hold after the activity ends; each is handled separately, so
        // a field that is absent does not stop the others.
        String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fieldNames) {
            try {
                Field field = imm.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views whose context is this activity are nulled, so a view that belongs to
                // another window is left in place.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // The field does not exist or cannot be reached on this platform version.
            }
        }
    }
}
