/*
 * Read-only row for a house that has comments. The counts arrive as strings, so a caller must
 * parse commentCount and replyCount before comparing them or subtracting one from the other.
 */
package com.dorvarel.entity;

/**
 * 有评论的房源（评论管理的房源列表项）
 */
public class CommentHouse {

    private String houseId;//房源 id
    private String title;//房源标题
    private String coverImg;//封面图
    private String commentCount;//评论数
    private String replyCount;//回复数

    public String getHouseId() {
        return houseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getReplyCount() {
        return replyCount;
    }
}
