package com.dorvarel.utils;

import java.util.Random;

/**
 * 字符串工具类
 */
public class StringUtils {

    private static final Random RANDOM = new Random();

    /**
     * 判断字符串是否为空
     *
     * @return true for null, "" and text made only of spaces (after trim)
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 去掉国家码前面的"+"，如"+86"返回"86"
     * <p>
     * A null code gives "". Spaces around the code are removed as well.
     */
    public static String subCountryCode(String countryCode) {
        if (countryCode == null) {
            return "";
        }
        String code = countryCode.trim();
        while (code.startsWith("+")) {
            code = code.substring(1).trim();
        }
        return code;
    }

    /**
     * 生成4位随机数字，如"0427"，用于拼接上传文件名
     */
    public static String getFourRandom() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    /**
     * 过滤密码输入，只保留字母和数字
     * <p>
     * Every character other than the ASCII letters and digits is removed, for example
     * "ab c#12" gives "abc12". A null input gives "".
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }
}
