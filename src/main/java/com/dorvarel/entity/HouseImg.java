/*
 * Holds one house image: server-side fields such as id, house id, URL, description, cover flag and
 * label, plus client-side progress state (percent, loading flag, local path). Equality and hashing
 * look only at the description and the label. Two images with different URLs or ids therefore
 * count as the same when those two fields match. This affects any list or set lookup that relies
 * on equals, such as contains and remove.
 */
package com.dorvarel.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class HouseImg implements Serializable {
    private String houseId;
    private String imgUrl;
    private String id;
    /**
     * Starts as empty rather than null. An image whose description was never set is therefore not
     * equal to one whose description was set to null, because TextUtils.equals treats "" and null
     * as different.
     */
    private String imgDesc="";  //图片描述
    private String imgFirst;  //图片是否可为房源封面
    private String imgLabel;//图片标签

    public String getImgLabel() {
        return imgLabel;
    }

    public void setImgLabel(String imgLabel) {
        this.imgLabel = imgLabel;
    }

    /**
     * percent, loading and localPath are local state only; equals and hashCode ignore them.
     */
    private float percent;
    private boolean loading;
    private String localPath;

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }


    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getImgFirst() {
        return imgFirst;
    }

    public void setImgFirst(String imgFirst) {
        this.imgFirst = imgFirst;
    }


    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Requires the exact same class, not a subclass.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HouseImg houseImg = (HouseImg) o;

        // TextUtils.equals treats two nulls as equal and a null and a non-null as unequal.
        if (!TextUtils.equals(imgDesc,houseImg.imgDesc)) return false;
        if (!TextUtils.equals(imgLabel,houseImg.imgLabel)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses only imgDesc and imgLabel, the fields equals compares; either may be null.
        int result = imgDesc != null ? imgDesc.hashCode() : 0;
        result = 31 * result + (imgLabel != null ? imgLabel.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HouseImg{" +
                "houseId='" + houseId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", id='" + id + '\'' +
                ", imgDesc='" + imgDesc + '\'' +
                ", imgFirst='" + imgFirst + '\'' +
                ", imgLabel='" + imgLabel + '\'' +
                ", localPath='" + localPath + '\'' +
                ", loading=" + loading +
                ", percent=" + percent +
                '}';
    }
}
