/*
 * Contract for loading the account summary and paged account entries by type.
 */
package com.dorvarel.presenter.personal;

/**
 * 我的账户
 */

public interface IFinancePresenter {

    void getAccount();

    void getAccountList(int page,int type);

}
