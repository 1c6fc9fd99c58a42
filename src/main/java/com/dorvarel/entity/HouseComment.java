/*
 * Serializable comment shown in house details. Its fields are written only through setters, and
 * the class offers no getters. createTime is stored as the text it is given, not parsed.
 */
package com.dorvarel.entity;

import java.io.Serializable;

/**
 * 房源详情里的评论
 */
public class HouseComment implements Serializable {

    private String content;//评论内容
    private String avatar;//评论人头像
    private String nickname;//评论人昵称
    private String createTime;//评论时间

    public void setContent(String content) {
        this.content = content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
