/*
 * Contract for a presenter that loads, refreshes, deletes and opens chat conversations, addressed
 * by list position.
 */
package com.dorvarel.presenter.message;

public interface IMessageMainPresenter {
    void initData();
    void del(int position);
    void refresh();
    void doIntent(int position);
}
