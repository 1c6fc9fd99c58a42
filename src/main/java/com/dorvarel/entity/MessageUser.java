/*
 * greenDAO entity that caches the nickname, avatar and identity of a chat partner in MESSAGE_USER.
 * id is the local primary key and user_id the unique chat user name. Because of that uniqueness, a
 * plain insert of a second row for the same user_id fails with a constraint error.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 聊天对方的用户信息缓存（本地表 MESSAGE_USER）
 * user_id 唯一：insertOrReplace 同一个 user_id 时替换原来的记录。
 */
@Entity
public class MessageUser {

    @Id
    private Long id;
    /**
     * The unique index on user_id is what keys this cache, not id.
     */
    @Unique
    private String user_id;//环信用户名（手机号）
    private String user_nick;//昵称
    private String user_avatar;//头像
    private String user_identity;//身份

    /**
     * Leaves id null, so the database picks the key. With insertOrReplace, the old row for the
     * same user_id is removed and the new row may get a different id.
     */
    public MessageUser(String user_id, String user_nick, String user_avatar, String user_identity) {
        this.user_id = user_id;
        this.user_nick = user_nick;
        this.user_avatar = user_avatar;
        this.user_identity = user_identity;
    }

    /**
     * Full constructor including the key, in column order.
     */
    public MessageUser(Long id, String user_id, String user_nick, String user_avatar, String user_identity) {
        this.id = id;
        this.user_id = user_id;
        this.user_nick = user_nick;
        this.user_avatar = user_avatar;
        this.user_identity = user_identity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }
}
