/*
 * Serializable, read-only landlord profile shown in house details. gender and age are strings, so
 * any display mapping or numeric check must parse them first. zhimaMsg is shown as given and may
 * be null.
 */
package com.dorvarel.entity;

import java.io.Serializable;

/**
 * 房源详情里的房东信息
 */
public class HouseUser implements Serializable {

    private String avatar;//头像
    private String nickname;//昵称
    private String gender;//性别
    private String age;//年龄
    private String aboutMe;//个人简介
    private String zhimaMsg;//芝麻信用信息

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getZhimaMsg() {
        return zhimaMsg;
    }
}
