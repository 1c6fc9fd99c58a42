/*
 * Declares the callbacks for showing one withdrawal account's details, with loading start and stop
 * around the single result.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.entity.AccountInfo;
import com.dorvarel.ui.IBase;

/**
 * @Title: 提现方式 详情
 */

public interface IWithdrawCashWayDetailView extends IBase{

    void startLoading();

    void stopLoading();

    /**
     * 获取方式详情
     */
    void getAccountDetail(AccountInfo accountInfo);
}
