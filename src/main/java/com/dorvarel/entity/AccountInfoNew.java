/*
 * Serializable payout account item whose id, name and account number are read-only, while the
 * default flag can be changed in place, so a list can move the default mark between items without
 * rebuilding them.
 */
package com.dorvarel.entity;

import java.io.Serializable;

/**
 * 房东收款账户（支付宝），getPayAccountList 的列表项
 */
public class AccountInfoNew implements Serializable {

    private String id;//账户 id
    private String name;//收款人姓名
    private String accountNumber;//收款账号
    private boolean isDefault;//是否默认账户

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
