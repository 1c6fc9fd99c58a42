/*
 * Measures and empties two cache folders: the app's internal cache folder and, while external
 * storage is mounted, its external cache folder. getTotalCacheSize adds up every file below them
 * with getFolderSize and formats the byte total with getFormatSize. clearAllCache removes their
 * contents with deleteContents and keeps the two folders themselves.
 */
package com.dorvarel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除
 * <p>
 * The cache is the app's internal cache folder plus its external cache folder (when external
 * storage is mounted), where the image loaders keep their files.
 */
public class DataCleanManager {

    /**
     * 获取缓存总大小，如"0KB"、"12.50KB"、"3.27MB"
     * <p>
     * Anything under 1 KB, including an empty cache, is "0KB"; the settings screen compares the
     * result with that string.
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize counts a null or missing folder
            // as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除全部缓存（缓存目录下的文件和子目录，目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Recursion stops at files. A folder's size is the sum of everything under it, and a
        // folder whose listing returns null counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first because File.delete removes only empty folders.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * 格式化大小：KB、MB、GB、TB，保留两位小数
     */
    private static String getFormatSize(double size) {
        // The long total arrives widened to double; e.g. 1536 bytes is 1.5 KB, under 1 MB, so the
        // result is "1.50KB", while 1023 bytes gives "0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
