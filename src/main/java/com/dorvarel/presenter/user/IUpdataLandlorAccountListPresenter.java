package com.dorvarel.presenter.user;

/**
 * Every identifier and paging value is passed as a string. Note that pageSize comes before pageNo,
 * and that editAccount takes no mobile, unlike addAccount.
 */
public interface IUpdataLandlorAccountListPresenter {

    /**
     * 获取房东账户列表
     * @param uid
     * @param pageSize
     * @param pageNo
     */
    void getAccountList(String uid, String pageSize, String pageNo);

    /**
     * 新增账户信息
     * @param uid
     * @param accountType
     * @param accountNo
     * @param accountName
     * @param bank
     * @param bankBranch
     * @param mobile
     */
    void addAccount(String uid, String accountType, String accountNo, String accountName,
                    String bank, String bankBranch , String mobile );

    /**
     * 编辑房东账户信息
     * @param uid
     * @param landlordAccountID
     * @param accountType
     * @param accountNo
     * @param accountName
     * @param bank
     * @param bankBranch
     */
    void editAccount(String uid, String landlordAccountID, String accountType, String accountNo, String accountName, String bank,String bankBranch);

    /**
     * 删除房东账户
     * @param uid
     * @param landlordAccountID
     */
    void deleteAccount(String uid, String landlordAccountID);

    /**
     * 设置默认账户
     * @param uid
     * @param landlordAccountID
     */
    void setDefaultAccount(String uid, String landlordAccountID);
}
