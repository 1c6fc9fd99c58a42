package com.dorvarel.api;

import com.dorvarel.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 接口辅助方法：请求签名、地址解析地址
 */
public class Apis {

    /**
     * 请求签名
     * <p>
     * keys and values are parallel lists (values.get(i) belongs to keys.get(i)). The pairs are
     * sorted by key, written as key=value, joined with "&" and hashed:
     * md5("areaCode=86&mobile=13800000000&sendMode=sms") as 32 lower-case hex digits. A null
     * value is written as "".
     */
    public static String md5(List<String> keys, List<String> values) {
        List<String[]> pairs = new ArrayList<String[]>();
        for (int i = 0; i < keys.size(); i++) {
            String value = i < values.size() ? values.get(i) : null;
            pairs.add(new String[]{keys.get(i), value == null ? "" : value});
        }
        Collections.sort(pairs, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[0].compareTo(b[0]);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair[0]).append('=').append(pair[1]);
        }
        return MD5Util.md5(sb.toString());
    }

    /**
     * 地址转经纬度的请求地址
     * <p>
     * A geocoding GET on the API server, TangoApis.BASE_URL + "/maps/api/geocode/json?address=...",
     * answered in the geocoding JSON form: {"status":"OK","results":[{"geometry":{"location":
     * {"lat":..,"lng":..}}}]}.
     */
    public static String fromAddress2LatLon(String address) {
        String encoded;
        try {
            encoded = URLEncoder.encode(address == null ? "" : address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return TangoApis.BASE_URL + "/maps/api/geocode/json?address=" + encoded;
    }
}
