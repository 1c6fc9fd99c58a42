/*
 * Serializable country entry holding a name, a dialling code and a pinyin key; getFirstPinYin
 * turns the key into the letter used to group and index the list.
 */
package com.dorvarel.entity;

import java.io.Serializable;

/**
 * 国家/地区的电话区号
 */
public class CountryCodeInfo implements Serializable {

    private String name;//国家名称
    private String code;//区号，如 "+86"
    private String countryPinyin;//国家名称拼音（首字母），热门为 "#"

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryPinyin() {
        return countryPinyin;
    }

    public void setCountryPinyin(String countryPinyin) {
        this.countryPinyin = countryPinyin;
    }

    /**
     * 拼音的第一个字母（大写），用于分组和字母索引；没有拼音时为 "#"。
     */
    public String getFirstPinYin() {
        // A null or empty pinyin falls into the "#" group, the same group the field note gives to
        // hot entries.
        if (countryPinyin == null || countryPinyin.length() == 0) {
            return "#";
        }
        // Only the first character is kept, and it is upper-cased: "zhongguo" gives "Z", and a key
        // that is already "#" stays "#".
        return countryPinyin.substring(0, 1).toUpperCase();
    }
}
