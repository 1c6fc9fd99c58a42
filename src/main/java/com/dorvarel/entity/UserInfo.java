/*
 * Holds the signed-in user's profile as one object that is also stored as a greenDAO row.
 * MessagePresenter takes the first stored row as the current user and signs in to chat with its
 * mobile and huanxin values, so both must be present before that sign-in. Every value is a String,
 * numeric ones included, so callers compare codes as text and parse numbers themselves. Because
 * the class is Serializable, a whole object can be placed in an Intent or Bundle.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 登录用户信息：登录/注册/获取用户信息接口返回的 data，同时存入本地表 USER_INFO。
 */
@Entity
public class UserInfo implements Serializable {

    /**
     * Local row key, boxed so it can be null until the object is stored.
     */
    @Id
    private Long id;
    private String uid;//用户 id
    private String token;//登录令牌
    private String mobile;//手机号（也是环信用户名）
    /**
     * Text such as "86". MessagePresenter's nickname lookups send "86" as a fixed value, not this
     * field.
     */
    private String nationalNumber;//国际区号，如 86
    private String huanxin;//环信密码
    private String nickname;//昵称
    private String avatar;//头像
    /**
     * Compare as text, e.g. "1".equals(gender), because the codes are not stored as ints.
     */
    private String gender;//性别 0男 1女 2保密
    /**
     * A millisecond count held as text. Parse it with Long.parseLong before building a Date; e.g.
     * "0" is the epoch start.
     */
    private String birthday;//生日（毫秒）
    private String aboutMe;//个人简介
    /**
     * location and cityName are separate fields. Change both together so the shown name matches
     * the code.
     */
    private String location;//所在地区编码
    private String cityName;//所在地区名称
    private String identity;//身份
    /**
     * The status is text, so a check for an approved user compares with "2", not the int 2.
     */
    private String auth;//实名认证状态 0未认证 1审核中 2已通过 3未通过
    private String name;//真实姓名
    private String number;//身份证号
    private String numberPic;//身份证照片
    private String bindAliPay;//是否绑定支付宝
    private String zhimaAuthentication;//是否芝麻认证
    private String zhimaScore;//芝麻分
    /**
     * A money total held as text. Parse it before any arithmetic, e.g. new BigDecimal(gross), so
     * cents stay exact.
     */
    private String gross;//总收入
    private String couponUrl;//优惠券链接

    /**
     * All-field constructor that greenDAO uses when reading rows back. Its parameters follow the
     * field order, so a new field must be added here at the same place.
     */
    public UserInfo(Long id, String uid, String token, String mobile, String nationalNumber, String huanxin, String nickname, String avatar, String gender, String birthday, String aboutMe, String location, String cityName, String identity, String auth, String name, String number, String numberPic, String bindAliPay, String zhimaAuthentication, String zhimaScore, String gross, String couponUrl) {
        this.id = id;
        this.uid = uid;
        this.token = token;
        this.mobile = mobile;
        this.nationalNumber = nationalNumber;
        this.huanxin = huanxin;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.birthday = birthday;
        this.aboutMe = aboutMe;
        this.location = location;
        this.cityName = cityName;
        this.identity = identity;
        this.auth = auth;
        this.name = name;
        this.number = number;
        this.numberPic = numberPic;
        this.bindAliPay = bindAliPay;
        this.zhimaAuthentication = zhimaAuthentication;
        this.zhimaScore = zhimaScore;
        this.gross = gross;
        this.couponUrl = couponUrl;
    }

    /**
     * Empty constructor, kept alongside the full one for greenDAO.
     */
    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
    }

    public String getHuanxin() {
        return huanxin;
    }

    public void setHuanxin(String huanxin) {
        this.huanxin = huanxin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberPic() {
        return numberPic;
    }

    public void setNumberPic(String numberPic) {
        this.numberPic = numberPic;
    }

    public String getBindAliPay() {
        return bindAliPay;
    }

    public void setBindAliPay(String bindAliPay) {
        this.bindAliPay = bindAliPay;
    }

    public String getZhimaAuthentication() {
        return zhimaAuthentication;
    }

    public void setZhimaAuthentication(String zhimaAuthentication) {
        this.zhimaAuthentication = zhimaAuthentication;
    }

    public String getZhimaScore() {
        return zhimaScore;
    }

    public void setZhimaScore(String zhimaScore) {
        this.zhimaScore = zhimaScore;
    }

    public String getGross() {
        return gross;
    }

    public void setGross(String gross) {
        this.gross = gross;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }
}
