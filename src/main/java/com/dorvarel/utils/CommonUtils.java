/*
 * Converts AMap location types and formats numeric strings with two decimals.
 */
package com.dorvarel.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;

public class CommonUtils {

    private static DecimalFormat df = new DecimalFormat("0.00");//设置保留位数

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * An empty value counts as zero, so "" gives "0.00" and "3.14159" gives "3.14"; non-numeric
     * text throws NumberFormatException.
     */
    public  static String convertToDoublePoint(String val) {
        if (StringUtils.isEmpty(val)) {
            val = "0";
        }
        return df.format(Double.parseDouble(val));
    }

}
