/*
 * Describes one service in detail: name, way, price, cover image, content, id, status, the ids of
 * linked houses, a list of image records and a nested type object. status starts at -1, so an
 * unset status differs from a real 0. serveType is created eagerly, so getServeType returns an
 * object even before any type data is set, unless setServeType is given null. The list fields are
 * kept by reference, and toString covers every field except serveType.
 */
package com.dorvarel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务详情实体
 */

public class ServiceDetail implements Serializable {

    /**
     * serveName : 保姆服务
     * serveWay : 0
     * servePrice : 0
     * serveContent : 保姆服务
     * serveId : 7ae3b214ab38455b8a9538a3105adf5d
     * serveType : {"serveTypeId":"0","serveTypeName":"保姆服务"}
     * status : 0
     * houseIds : []
     */

    private String serveName;
    /**
     * The way and price are kept as strings, as in the sample values 0 above; no parsing happens
     * here.
     */
    private String serveWay;
    private String servePrice;
    private String coverImg;
    private String serveContent;
    private String serveId;
    /**
     * Starts at -1 so a detail whose status was never set reads differently from the sample value
     * 0.
     */
    private int status = -1;
    /**
     * null until set, which differs from the empty list shown in the sample above; callers must
     * check for null before iterating.
     */
    private List<String> houseIds;
    private List<ImgListBean> imgList;
    /**
     * serveTypeId : 0
     * serveTypeName : 保姆服务
     */

    private ServeTypeBean serveType = new ServeTypeBean();

    /**
     * Returns the nested object itself; setting its fields changes this detail's type directly.
     */
    public ServeTypeBean getServeType() {
        return serveType;
    }

    public void setServeType(ServeTypeBean serveType) {
        this.serveType = serveType;
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public String getServeWay() {
        return serveWay;
    }

    public void setServeWay(String serveWay) {
        this.serveWay = serveWay;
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

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getHouseIds() {
        return houseIds;
    }

    public void setHouseIds(List<String> houseIds) {
        this.houseIds = houseIds;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    @Override
    public String toString() {
        // serveType is not printed. If imgList is a standard list, each element prints through
        // ImgListBean.toString, so a null list shows as null and an empty one as [].
        return "ServiceDetail{" +
                "serveName='" + serveName + '\'' +
                ", serveWay='" + serveWay + '\'' +
                ", servePrice='" + servePrice + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", serveContent='" + serveContent + '\'' +
                ", serveId='" + serveId + '\'' +
                ", status=" + status +
                ", houseIds=" + houseIds +
                ", imgList=" + imgList +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing ServiceDetail.
     * Creating one from outside needs an existing detail, as in detail.new ServeTypeBean(), and
     * serializing one also serializes that enclosing detail.
     */
    public class ServeTypeBean implements Serializable {
        private String serveTypeId;
        private String serveTypeName;

        public String getServeTypeId() {
            return serveTypeId;
        }

        public void setServeTypeId(String serveTypeId) {
            this.serveTypeId = serveTypeId;
        }

        public String getServeTypeName() {
            return serveTypeName;
        }

        public void setServeTypeName(String serveTypeName) {
            this.serveTypeName = serveTypeName;
        }

        @Override
        public String toString() {
            return "ServeTypeBean{" +
                    "serveTypeId='" + serveTypeId + '\'' +
                    ", serveTypeName='" + serveTypeName + '\'' +
                    '}';
        }
    }

    /**
     * Static, unlike ServeTypeBean, so image entries can be created and serialized without any
     * enclosing ServiceDetail.
     */
    public static class ImgListBean implements Serializable {
        /**
         * imgId : 6cb4f891acba4e68829f35f08bbda15a
         */

        private String imgId;
        private String serveImg;

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getServeImg() {
            return serveImg;
        }

        public void setServeImg(String serveImg) {
            this.serveImg = serveImg;
        }

        @Override
        public String toString() {
            // Prints imgId without quotes and serveImg inside single quotes; either shows null
            // when unset.
            return "ImgListBean{" +
                    "imgId=" + imgId +
                    ", serveImg='" + serveImg + '\'' +
                    '}';
        }
    }
}
