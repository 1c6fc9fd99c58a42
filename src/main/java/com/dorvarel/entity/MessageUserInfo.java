/*
 * Read-only nickname, avatar and identity of a chat partner, the same three values that
 * MessageUser stores locally.
 */
package com.dorvarel.entity;

/**
 * 聊天对方的昵称、头像、身份（/api/user/getnicknameandavatar 的 data）
 */
public class MessageUserInfo {

    private String nickname;//昵称
    private String avatar;//头像
    private String identity;//身份

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentity() {
        return identity;
    }
}
