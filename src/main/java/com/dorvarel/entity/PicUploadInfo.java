/*
 * Serializable house picture that pairs a server upload result with its local file path. id is
 * read-only, while the URL, cover flag and local path can be set. imgFirst is 1 for the cover, so
 * marking a new cover means setting 1 on it and clearing the flag on the old one.
 */
package com.dorvarel.entity;

import java.io.Serializable;

/**
 * 房源图片（上传结果及本地路径）
 */
public class PicUploadInfo implements Serializable {

    private int id;//图片 id
    private String imgUrl;//图片地址
    private int imgFirst;//是否封面 1是
    private String localPath;//本地路径

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgFirst() {
        return imgFirst;
    }

    public void setImgFirst(int imgFirst) {
        this.imgFirst = imgFirst;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
