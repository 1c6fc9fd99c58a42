/*
 * Tree of provinces and their cities read from city.json: the root holds DataBean provinces, and
 * each province holds CityListBean cities. Only the choose and check flags have setters, so a
 * picker can mark the current province and city without touching the loaded names or codes. Only
 * the inner city class is Serializable; the root and province classes are not.
 */
package com.dorvarel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省市数据（assets 中 city.json 的根对象）
 */
public class Address {

    /**
     * Not initialised here, so it stays null until filled; check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 省份：名称和下属城市
     */
    public static class DataBean {

        private String name;//省份名称
        private List<CityListBean> cityList;//下属城市
        private boolean choose;//是否为当前所在省份

        public String getName() {
            return name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        /**
         * 城市：编码、名称；放进 Intent 传给地区页，所以可序列化
         */
        public static class CityListBean implements Serializable {

            private int code;//城市编码
            private String name;//城市名称
            private boolean check;//是否为当前所在城市

            public int getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
