/*
 * Serializable, read-only promotion attached to a house. Start and end times are kept as the
 * strings given, so checking whether a promotion is current means parsing them first. Mode, rules
 * and limit are plain text.
 */
package com.dorvarel.entity;

import java.io.Serializable;

/**
 * 房源促销
 */
public class HousePromotion implements Serializable {

    private String promotionName;//促销名称
    private String promotionMode;//促销方式
    private String promotionRules;//促销规则
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String limitRequire;//限制条件

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionMode() {
        return promotionMode;
    }

    public String getPromotionRules() {
        return promotionRules;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLimitRequire() {
        return limitRequire;
    }
}
