/*
 * Serializable, read-only activity on a house: a title, a text and a list of rule lines, and that
 * list may be null.
 */
package com.dorvarel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 房源活动
 */
public class HouseActivities implements Serializable {

    private String title;//活动标题
    private String description;//活动说明
    private List<String> rules;//活动规则

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getRules() {
        return rules;
    }
}
