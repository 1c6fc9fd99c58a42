package com.dorvarel.utils;

/**
 * Constant class, define all constants in the app
 * <p>
 *     常量类，定义所有的常量在该APP里面
 * </p>
 */
public class Constant {

    /** 账号在别处登录 */
    public static final String ACCOUNT_CONFLICT = "conflict";
    /** 账号被移除 */
    public static final String ACCOUNT_REMOVED = "account_removed";
    /** 聊天室 id*/
    public static final String CHAT_ROOM = "item_chatroom";
    /** 聊天机器人 id*/
    public static final String CHAT_ROBOT = "item_robots";
    /** 新的朋友 */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /** 群组 */
    public static final String GROUP_USERNAME = "item_groups";

    /**
     * 保存机器人消息 类型 字段
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    /**
     * Matching is done on these string values, so senders and receivers must use them unchanged.
     * The spelling of the constant names has no effect.
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_CONTACT_CHANAGED_READ = "action_contact_changed_read";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
}
