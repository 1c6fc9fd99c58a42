/*
 * One comment in a comment list, carrying its grades, an optional landlord reply and picture URLs.
 * Every field is read-only here and every grade is a String, so averaging or star display must
 * parse the grades first. replyState is a code string in which "0" means replied, so compare it
 * with equals.
 */
package com.dorvarel.entity;

import java.util.List;

/**
 * 房源评论（评论列表接口的列表项）
 */
public class CommentBean {

    private String commentId;//评论 id
    private String replyId;//回复 id
    private String objectId;//评论对象 id（房源 id）
    private String objectType;//评论对象类型
    private String title;//房源标题
    private String nickname;//评论人昵称
    private String avatar;//评论人头像
    private String createTime;//评论时间
    private String content;//评论内容
    /**
     * The overall grade is separate from the three partial grades; nothing here computes it from
     * them.
     */
    private String grade;//总评分
    private String gradeFacility;//设施评分
    private String gradeSanitation;//卫生评分
    private String gradePosition;//位置评分
    /**
     * Compare this as a string; a null state matches neither "0" nor any other code.
     */
    private String replyState;//回复状态，"0" 为已回复
    private String replyContent;//回复内容
    /**
     * Nothing here creates this list, so it can be null as well as empty when a comment has no
     * pictures.
     */
    private List<String> picList;//评论图片

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeFacility() {
        return gradeFacility;
    }

    public String getGradeSanitation() {
        return gradeSanitation;
    }

    public String getGradePosition() {
        return gradePosition;
    }

    public String getReplyState() {
        return replyState;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public List<String> getPicList() {
        return picList;
    }
}
