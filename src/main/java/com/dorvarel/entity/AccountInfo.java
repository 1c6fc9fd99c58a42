/*
 * Serializable holder for landlord finance data shared by the summary, withdrawal-account and
 * order-detail responses. Every field is a String, amounts and status codes included, so callers
 * parse amounts before arithmetic and compare codes with equals. Most fields have only getters.
 * The two Alipay binding flags and the withdrawable amount are the only fields that can be changed
 * on an existing object. Being Serializable, the whole object can be passed as a Serializable
 * extra.
 */
package com.dorvarel.entity;

import java.io.Serializable;

/**
 * 房东财务信息：财务汇总、提现账户、财务订单详情共用（各接口 data）。
 * isBindingAlipay 与 bindingAlipay 是后台的两个字段，分别读写。
 */
public class AccountInfo implements Serializable {

    private String status;//订单状态
    private String orderStatusStr;//订单状态文字
    private String totalIncome;//总收益
    /**
     * The payment method is kept as a text code, "1", "2" or "3" by the note beside it, so compare
     * with equals and allow for null when it was never filled.
     */
    private String bankCardType;//收款方式 1微信 2支付宝 3银行卡
    private String accountNumber;//收款账号
    private String actualAmount;//实际到账金额
    private String total;//订单总价
    private String houseTitle;//房源标题
    private String roomType;//房源类型
    private String roomMode;//出租方式
    private String nickName;//房客昵称
    private String name;//收款人姓名
    private String mobile;//手机号
    private String areaCode;//国际区号
    /**
     * Kept apart from areaCode even though both carry the same note; nothing here copies one into
     * the other, so read the field each screen expects.
     */
    private String nationalNumber;//国际区号
    private String alipay;//支付宝账号
    /**
     * This flag and bindingAlipay are stored as Strings rather than booleans, and each starts as
     * null until set.
     */
    private String isBindingAlipay;//是否绑定支付宝
    private String bindingAlipay;//是否绑定支付宝
    /**
     * This amount has a setter, so it can be replaced on an object that has already been handed
     * around; outMoney and the other amounts cannot.
     */
    private String canWithdrawalsMoney;//可提现金额
    private String outMoney;//已提现金额
    private String estimateIncome;//预计收入
    private String totalMoney;//总金额

    public String getStatus() {
        return status;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getTotal() {
        return total;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getRoomMode() {
        return roomMode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getIsBindingAlipay() {
        return isBindingAlipay;
    }

    public void setIsBindingAlipay(String isBindingAlipay) {
        this.isBindingAlipay = isBindingAlipay;
    }

    public String getBindingAlipay() {
        return bindingAlipay;
    }

    public void setBindingAlipay(String bindingAlipay) {
        this.bindingAlipay = bindingAlipay;
    }

    public String getCanWithdrawalsMoney() {
        return canWithdrawalsMoney;
    }

    public void setCanWithdrawalsMoney(String canWithdrawalsMoney) {
        this.canWithdrawalsMoney = canWithdrawalsMoney;
    }

    public String getOutMoney() {
        return outMoney;
    }

    public String getEstimateIncome() {
        return estimateIncome;
    }

    public String getTotalMoney() {
        return totalMoney;
    }
}
