/*
 * Holds the identity returned by a third-party sign-in. thirduid and thirdtype can be read back,
 * while nickname and faceurl can only be set in this class.
 */
package com.dorvarel.entity;

/**
 * 第三方登录（微信、QQ、微博）取得的用户信息
 */
public class UserThirdInfo {

    private String thirduid;//第三方用户 id
    /**
     * Type codes are text, so match them with "1".equals(thirdtype), not with numbers.
     */
    private String thirdtype;//第三方类型 1微信 2QQ 3微博
    private String nickname;//昵称
    private String faceurl;//头像

    public String getThirduid() {
        return thirduid;
    }

    public void setThirduid(String thirduid) {
        this.thirduid = thirduid;
    }

    public String getThirdtype() {
        return thirdtype;
    }

    public void setThirdtype(String thirdtype) {
        this.thirdtype = thirdtype;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }
}
