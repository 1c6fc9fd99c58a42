/*
 * One cell of a price calendar, built from year, month and day rather than parsed from the server.
 * The constructor derives a month key, a header label, a full date label and a local-midnight
 * timestamp. Price, stock, the sale flags and the two selection codes are then changed through
 * setters. Padding cells use day -1 and get no full date or timestamp.
 */
package com.dorvarel.entity;

import java.util.Calendar;

/**
 * 价格日历的一天（不是接口数据，由日历页按年、月、日生成）
 */
public class CalendarInfo {

    private long month;//月份标识（年*100+月），同月的格子相同，用作月份表头 id
    private String date;//月份表头文字，如 "2017年05月"
    private String wholeDate;//完整日期文字，如 "2017年05月20日"
    private int day;//几号，-1 为月初补位的空格子
    private long timestamp;//当天本地零点的毫秒数，与后台日期对应
    private boolean past;//是否已过去（空格子也为 true）
    private double price;//价格
    private int count;//库存
    /**
     * Defaults to true, so a new cell counts as sellable until setIsSell(false) is called.
     */
    private boolean isSell = true;//是否可售
    private boolean isSpecialPrice;//是否特殊价格/库存
    private int bookCode;//选择状态
    private int tempBookCode;//区间选择的开始(1)、结束(2)

    public CalendarInfo() {
    }

    /**
     * @param year  年
     * @param month 月，从 1 开始
     * @param day   日，-1 为空格子
     * @param price 价格
     * @param past  是否已过去
     */
    public CalendarInfo(int year, int month, int day, double price, boolean past) {
        // Example: 2017 and 5 give 201705, so every cell of May 2017 shares one key and months
        // sort in calendar order.
        this.month = year * 100 + month;
        this.day = day;
        this.price = price;
        this.past = past;
        // The month is zero-padded to two digits so that header labels line up, e.g. month 5
        // becomes "05".
        this.date = year + "年" + (month < 10 ? "0" + month : "" + month) + "月";
        // Padding cells with day -1 skip this block, which leaves wholeDate null and timestamp 0.
        if (day > 0) {
            this.wholeDate = date + (day < 10 ? "0" + day : "" + day) + "日";
            Calendar cal = Calendar.getInstance();
            // clear() resets every field, milliseconds included, which set() below does not touch;
            // without it the timestamp would carry the current time's milliseconds.
            cal.clear();
            // Calendar months are zero-based, hence month - 1: year 2017, month 5 and day 20
            // become May 20 at 00:00:00 in the device's time zone.
            cal.set(year, month - 1, day, 0, 0, 0);
            this.timestamp = cal.getTimeInMillis();
        }
    }

    public long getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }

    public String getWholeDate() {
        return wholeDate;
    }

    public int getDay() {
        return day;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isPast() {
        return past;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSell() {
        return isSell;
    }

    public void setIsSell(boolean isSell) {
        this.isSell = isSell;
    }

    public boolean isSpecialPrice() {
        return isSpecialPrice;
    }

    public void setIsSpecialPrice(boolean isSpecialPrice) {
        this.isSpecialPrice = isSpecialPrice;
    }

    public int getBookCode() {
        return bookCode;
    }

    public void setBookCode(int bookCode) {
        this.bookCode = bookCode;
    }

    public int getTempBookCode() {
        return tempBookCode;
    }

    public void setTempBookCode(int tempBookCode) {
        this.tempBookCode = tempBookCode;
    }
}
