/*
 * Serializable bean pairing the facilitiesInName and facilitiesInIco Strings; both start null, and
 * toString prints each value in single quotes, with null shown as the word null.
 */
package com.dorvarel.entity;

import java.io.Serializable;

public class HouseInside implements Serializable {

    private String facilitiesInName;
    private String facilitiesInIco;

    public String getFacilitiesInIco() {
        return facilitiesInIco;
    }

    public void setFacilitiesInIco(String facilitiesInIco) {
        this.facilitiesInIco = facilitiesInIco;
    }

    public String getFacilitiesInName() {
        return facilitiesInName;
    }

    public void setFacilitiesInName(String facilitiesInName) {
        this.facilitiesInName = facilitiesInName;
    }

    @Override
    public String toString() {
        return "HouseInside{" +
                "facilitiesInName='" + facilitiesInName + '\'' +
                ", facilitiesInIco='" + facilitiesInIco + '\'' +
                '}';
    }
}
