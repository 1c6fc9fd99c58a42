/*
 * Holds a compact summary of one listing, apparently used as an entry in HouseModel's suggestion
 * lists, with getters, setters and a toString. Some fields share names with HouseModel fields but
 * not their types: roommode is an int, avgLevel a float and isCollection a boolean, while
 * HouseModel keeps all three as Strings. Copying between the two classes therefore needs explicit
 * conversion.
 */
package com.dorvarel.entity;

import java.io.Serializable;

public class HouseSuggest implements Serializable {

    private String houseId;
    /**
     * A primitive, so it reads 0 until set, and an unset value cannot be told apart from a real 0.
     */
    private int roommode;
    private String price;
    private String title;
    private String coverImg;
    private String maxguest;
    private String uid;
    private String roomnum;
    private String officenum;
    /**
     * Defaults to 0.0f, so a listing with no rating and one rated zero look the same.
     */
    private float avgLevel;
    private String commentCount;
    /**
     * Defaults to false. The getter is isCollection() and the setter setIsCollection, so the two
     * names do not pair by the usual boolean-property rule.
     */
    private boolean isCollection;
    private String avatar;
    private String sex;

    public int getRoommode() {
        return roommode;
    }

    public void setRoommode(int roommode) {
        this.roommode = roommode;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getMaxguest() {
        return maxguest;
    }

    public void setMaxguest(String maxguest) {
        this.maxguest = maxguest;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public float getAvgLevel() {
        return avgLevel;
    }

    public void setAvgLevel(float avgLevel) {
        this.avgLevel = avgLevel;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getOfficenum() {
        return officenum;
    }

    public void setOfficenum(String officenum) {
        this.officenum = officenum;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    /**
     * Builds the text by concatenation, so each null field prints as the word null. sex is printed
     * without quotes, unlike the other String fields, and it appears second rather than in
     * declaration order.
     */
    @Override
    public String toString() {
        return "HouseSuggest{" +
                "houseId='" + houseId + '\'' +
                ", sex=" + sex +
                ", roommode=" + roommode +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", maxguest='" + maxguest + '\'' +
                ", uid='" + uid + '\'' +
                ", avgLevel=" + avgLevel +
                ", commentCount='" + commentCount + '\'' +
                ", isCollection=" + isCollection +
                ", avatar='" + avatar + '\'' +
                ", roomnum='" + roomnum + '\'' +
                ", officenum='" + officenum + '\'' +
                '}';
    }
}
