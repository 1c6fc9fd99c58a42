/*
 * Holds one bed's name, length, width and count as strings, plus a numeric type computed from the
 * name once, in the constructor. Unlike the name setter of the similar bed record, setBedName here
 * does not recompute bedType. The number therefore stays at its constructed value until setBedType
 * changes it.
 */
package com.dorvarel.entity;

import java.io.Serializable;

public class HouseBed implements Serializable {

    private String bedName;  //1：双人床 2：单人床 3：大床 4：圆床
    private String bedLong;
    private String bedWide;
    private String bedCount;
    private int bedType;

    public HouseBed(String bedName, String bedLong, String bedWide, String bedCount) {
        this.bedName = bedName;
        this.bedLong = bedLong;
        this.bedWide = bedWide;
        this.bedCount = bedCount;
        // bedName must be non-null, because bedType() calls equals on it.
        this.bedType = bedType(bedName);
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        // bedType is left unchanged here, so a caller that renames a bed must also call setBedType
        // if the type should follow.
        this.bedName = bedName;
    }

    public String getBedCount() {
        return bedCount;
    }

    public void setBedCount(String bedCount) {
        this.bedCount = bedCount;
    }

    public int getBedType() {
        return bedType;
    }

    public void setBedType(int bedType) {
        this.bedType = bedType;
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

    /**
     * Maps the four known names to 1–4; any other name falls back to 1. For example, "单人床" gives 2
     * and an unrecognized name gives 1.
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
        // Keys are written without quotes and the name is omitted; only the numeric type describes
        // the bed.
        return "{bedLong:" + bedLong + ", bedWide:" + bedWide + ", bedType:" + bedType + ", bedCount:" + bedCount+"}";
    }
}
