/*
 * Declares the callbacks a withdrawal-record screen gets: loading start and stop, then a first
 * list of records or a refreshed list.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.entity.WithdrawCashRecordInfo;
import com.dorvarel.ui.IBase;

import java.util.List;

public interface IWithdrawCashRecordView extends IBase {
    void startLoading();

    void stopLoading();

    /**
     * ShowRecord
     */
    void getRecord(List<WithdrawCashRecordInfo> list);

    void refreshRecord(List<WithdrawCashRecordInfo> list);

}
