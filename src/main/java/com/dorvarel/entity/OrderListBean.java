/*
 * Holds the fields one row of an order list needs: id, title, status, stay dates, night count,
 * house count, price, cover picture and booking mode. Unlike OrderInfo, inTime and outTime are
 * long values and isRealtime is a boolean, so until they are set they read as 0 and false, while
 * each String field reads as null.
 */
package com.dorvarel.entity;

public class OrderListBean {
    private String orderId;
    private String houseTitle;
    private String orderStauts;
    /**
     * The dates are stored as numbers; nothing here states the unit, so any conversion to a date
     * must use the unit of whoever set them.
     */
    private long inTime;
    private long outTime;
    private String dayNum;
    private String bookHouseCount;
    private String total;
    private String houseTitlePic;
    /**
     * The accessors are named isRealtime and setRealtime, so bean-style introspection sees a
     * property named realtime, not isRealtime.
     */
    private boolean isRealtime;
    /**
     * roommode is set on its own and is not derived from isRealtime.
     */
    private String roommode;

    public String getRoommode() {
        return roommode;
    }

    public void setRoommode(String roommode) {
        this.roommode = roommode;
    }

    public boolean isRealtime() {
        return isRealtime;
    }

    public void setRealtime(boolean realtime) {
        isRealtime = realtime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(String orderStauts) {
        this.orderStauts = orderStauts;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getBookHouseCount() {
        return bookHouseCount;
    }

    public void setBookHouseCount(String bookHouseCount) {
        this.bookHouseCount = bookHouseCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getHouseTitlePic() {
        return houseTitlePic;
    }

    public void setHouseTitlePic(String houseTitlePic) {
        this.houseTitlePic = houseTitlePic;
    }
}
