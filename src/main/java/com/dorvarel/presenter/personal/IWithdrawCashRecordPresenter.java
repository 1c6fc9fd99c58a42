/*
 * Contract for loading withdrawal records and reloading them for a page.
 */
package com.dorvarel.presenter.personal;

public interface IWithdrawCashRecordPresenter {
    void getRecord();

    void refreshData(int page);
}
