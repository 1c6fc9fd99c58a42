/*
 * Holds one bed's name, length, width and count as strings, plus a numeric type derived from the
 * name, and can be serialized. The constructor and setBedName both recompute bedType from the
 * name, so the two stay in step unless setBedType later overrides the number on its own. toString
 * builds JSON-like text that carries the numeric type instead of the name.
 */
package com.dorvarel.entity;

import java.io.Serializable;

public class BedInfo implements Serializable {

    private String bedName;  //1：双人床 2：单人床 3：大床 4：圆床
    private String bedLong;
    private String bedWide;
    private String bedCount;
    private int bedType;

    public BedInfo(String bedName, String bedLong, String bedWide, String bedCount) {
        this.bedName = bedName;
        this.bedLong = bedLong;
        this.bedWide = bedWide;
        this.bedCount = bedCount;
        // bedName must be non-null here, because bedType() calls equals on it.
        this.bedType = bedType(bedName);
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
        // Keeps bedType in step with the new name, e.g. "大床" gives 3.
        this.bedType = bedType(bedName);
    }

    public String getBedLong() {
        return bedLong;
    }

    public void setBedLong(String bedLong) {
        this.bedLong = bedLong;
    }

    public String getBedWide() {
        return bedWide;
    }

    public void setBedWide(String bedWide) {
        this.bedWide = bedWide;
    }

    public int getBedType() {
        return bedType;
    }

    public void setBedType(int bedType) {
        this.bedType = bedType;
    }

    public String getBedCount() {
        return bedCount;
    }

    public void setBedCount(String bedCount) {
        this.bedCount = bedCount;
    }

    /**
     * Maps the four known names to 1–4; any other name falls back to 1, the same code as "双人床".
     * For example, "圆床" gives 4 and an unlisted name gives 1.
     */
    private int bedType(String bedName) {
        int bedType;
        if (bedName.equals("双人床")) {
            bedType = 1;
        } else if (bedName.equals("单人床")) {
            bedType = 2;
        } else if (bedName.equals("大床")) {
            bedType = 3;
        } else if (bedName.equals("圆床")) {
            bedType = 4;
        } else {
            bedType = 1;
        }
        return bedType;
    }

    @Override
    public String toString() {
        return "{\"bedLong\":"+bedLong + ", \"bedWide\":" + bedWide + ", \"bedType\":" + bedType + ", \"bedCount\":" + bedCount+"}";
    }
}
