package com.dorvarel.ui.activity.message;

import com.dorvarel.ui.adapter.MessageChatAdapter;

/**
 * 聊天界面
 */
public interface IMessageChatView {
    /*发送进度条*/
    void setProgressBar(int visibility);

    /*设置消息列表的adapter*/
    void refreshList(MessageChatAdapter adapter);

    /*列表滚动至最新消息*/
    void setListViewTop();

    /*列表滚动至指定位置*/
    void setListViewPosition(int position);

    /*列表当前第一条可见的位置*/
    int getListPosition();

    /*下拉刷新状态*/
    void setSwipeRefresh(boolean isRefresh);

    /*标题（对方昵称）*/
    void setTitleVlaue(String title);
}
