/*
 * Operations for the conversation-list presenter: login, loading user info and data, refreshing
 * the list, and deleting or opening the entry at a list position.
 */
package com.dorvarel.presenter.message;

public interface IMessagePresenter {
    void huanXinLogin();
    void initData();
    void getUserinfo();
    void del(int position);
    void refresh();

    void refreshListView();

    void doIntent(int position);
}
