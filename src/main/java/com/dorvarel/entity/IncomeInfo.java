/*
 * Read-only row of an income list. income and status are strings, so totals need parsing and
 * status must be compared with equals.
 */
package com.dorvarel.entity;

/**
 * 收入明细（列表项）
 */
public class IncomeInfo {

    private String orderNum;//订单号
    private String houseTitle;//房源标题
    private String income;//收入
    private String createTime;//时间
    private String status;//状态

    public String getOrderNum() {
        return orderNum;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public String getIncome() {
        return income;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
