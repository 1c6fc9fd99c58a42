/*
 * Serializable bean holding a single limitName String that starts null; it has no toString
 * override.
 */
package com.dorvarel.entity;

import java.io.Serializable;

public class HouseLimit implements Serializable {

    private String limitName;

    public String getLimitName() {
        return limitName;
    }

    public void setLimitName(String limitName) {
        this.limitName = limitName;
    }
}
