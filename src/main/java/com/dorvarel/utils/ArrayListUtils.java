package com.dorvarel.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List工具类
 */
public class ArrayListUtils {

    /**
     * 数组转为List
     * <p>
     * The result is a new ArrayList, so callers may add to it or remove from it (unlike
     * Arrays.asList, whose list has a fixed size).
     */
    public static List<String> asList(String[] array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        return list;
    }

    /**
     * 判断两个List内容是否一致
     * <p>
     * True when both have the same size and the items at each position are equal by their own
     * equals (order matters). Two nulls are equal; null and a list are not.
     */
    public static boolean equalList(List<?> list1, List<?> list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            Object a = list1.get(i);
            Object b = list2.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}
