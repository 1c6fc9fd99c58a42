/*
 * Read-only row for one cash withdrawal. Every value, including amount and time, is a String shown
 * as received, with no number or date handling here.
 */
package com.dorvarel.entity;

/**
 * 提现记录（列表项）
 */
public class WithdrawCashRecordInfo {

    private String amount;//提现金额
    private String statusStr;//状态文字
    private String account;//提现账户
    private String createTime;//申请时间

    public String getAmount() {
        return amount;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getAccount() {
        return account;
    }

    public String getCreateTime() {
        return createTime;
    }
}
