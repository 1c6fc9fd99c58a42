/*
 * Describes one entry in a list of services: its id, names, content text, cover image, price,
 * status and a list of image records. Price stays a String while the status is an int. The status
 * is exposed through getStatus and setStatus, which read and write serveStatus. Each image record
 * is a ServeImgBean with all-string fields, held in a list that the bean keeps by reference.
 */
package com.dorvarel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务列表实体
 */

public class ServiceBean implements Serializable {

    /**
     * serveId : 7ae3b214ab38455b8a9538a3105adf5d
     * serveName : 保姆服务
     * serveTypeName : 保姆服务
     * serveContent : 保姆服务
     * servePrice : 0
     * serveStatus : 0
     */

    private String serveId;
    private String serveName;
    private String serveTypeName;
    private String serveContent;
    private String coverImg;
    /**
     * The price stays text, as in the sample value 0 above, so any arithmetic needs parsing by the
     * caller.
     */
    private String servePrice;
    /**
     * An int that defaults to 0 when never set. That matches the sample value above, so a missing
     * status cannot be told apart from 0.
     */
    private int serveStatus;

    /**
     * null until setServeImg runs, which is different from an empty list; callers iterating it
     * must check for null.
     */
    private List<ServeImgBean> serveImg;

    /**
     * Hands back the stored list object itself, so changes a caller makes to it show up in this
     * bean.
     */
    public List<ServeImgBean> getServeImg() {
        return serveImg;
    }

    public void setServeImg(List<ServeImgBean> serveImg) {
        this.serveImg = serveImg;
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public String getServePrice() {
        return servePrice;
    }

    public void setServePrice(String servePrice) {
        this.servePrice = servePrice;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getServeContent() {
        return serveContent;
    }

    public void setServeContent(String serveContent) {
        this.serveContent = serveContent;
    }

    public String getServeTypeName() {
        return serveTypeName;
    }

    public void setServeTypeName(String serveTypeName) {
        this.serveTypeName = serveTypeName;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    /**
     * Named getStatus but reads serveStatus. Bean introspection therefore sees a property called
     * status, while anything that maps by field name uses serveStatus.
     */
    public int getStatus() {
        return serveStatus;
    }

    public void setStatus(int status) {
        this.serveStatus = status;
    }

    /**
     * Static, so image records can be created without a ServiceBean instance. It is Serializable
     * because serializing a ServiceBean with a non-null serveImg list also serializes each
     * element.
     */
    public static class ServeImgBean implements Serializable {

        private String id;
        private String imgUrl;
        private String imgType;
        private String createTime;
        private String serveId;
        private String imgDesc;
        private String imgFirst;
        /**
         * sort and state are strings; if a caller orders records by sort as text, "10" comes
         * before "2" unless it parses them first.
         */
        private String sort;
        private String state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgType() {
            return imgType;
        }

        public void setImgType(String imgType) {
            this.imgType = imgType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getServeId() {
            return serveId;
        }

        public void setServeId(String serveId) {
            this.serveId = serveId;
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

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // Quotes imgUrl, imgType, imgDesc and sort but not id, createTime, serveId, imgFirst
            // or state, and prints null for unset fields.
            return "ServeImgBean{" +
                    "id=" + id +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", imgType='" + imgType + '\'' +
                    ", createTime=" + createTime +
                    ", serveId=" + serveId +
                    ", imgDesc='" + imgDesc + '\'' +
                    ", imgFirst=" + imgFirst +
                    ", sort='" + sort + '\'' +
                    ", state=" + state +
                    '}';
        }
    }
}
