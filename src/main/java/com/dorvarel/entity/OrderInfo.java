/*
 * Holds one order's data as a flat set of string properties covering identity, house, guest, stay
 * dates, payment, refund and income figures. Every value is a String, even amounts, counts, times
 * and status codes, so any parsing, arithmetic or comparison happens in callers. Each field starts
 * null and changes only through its own setter. No setter checks its input or updates any other
 * field, so related values such as the status code and its text can drift apart. toString prints
 * only the core order, house and guest fields.
 */
package com.dorvarel.entity;

import java.io.Serializable;

//订单信息
public class OrderInfo implements Serializable {


    /**
     * zhimaMsg : 芝麻分信息
     */

    private String zhimaMsg;


    /**
     * isChina : 是否国内房源
     */

    private String isChina;

    /**
     * nickName : 用户昵称
     */

    private String nickName;

    /**
     * seasTotal : 季度订单的总价
     */

    private String seasTotal;

    /**
     * watiConfirmTimeMs : 30906000
     */

    private String watiConfirmTimeMs;

    /**
     * totalIncome : 总收益
     */

    private String totalIncome;

    /**
     * actualAmount : 40000
     */

    private String actualAmount;

    /**
     * roomMode : 是否支持实时预订
     */

    private String roomMode;

    /**
     * isRealtime : 实时预定
     */

    private String isRealtime;

    /**
     * refundRule : 退订标识
     */

    private String refundRule;

    /**
     * bankCardType : 银行名称
     */

    private String bankCardType;

    /**
     * orderStatusStr : 已确定
     */

    private String orderStatusStr;

    /**
     * accountNumber : 账号
     */

    private String accountNumber;

    /**
     * payStauts : 支付状态
     */

    private String payStauts;

    /**
     * updateTime : 最后更新时间
     */

    private String updateTime;

    /**
     * payTime : 支付时间
     */

    private String payTime;

    /**
     * tangguoIncome : 300000
     */

    private String tangguoIncome;

    /**
     * landladyIncome : 接待人收益
     */

    private String landladyIncome;

    /**
     * overManFee : 已经入住的订单超人费，退款时存储
     */

    private String overManFee;

    /**
     * cleanFee : 150000
     */

    private String cleanFee;

    /**
     * title : 整租田园悠舍一室一厅
     */

    private String title;

    /**
     * roomType : 8387
     */

    private String roomType;

    /**
     * bookHouseCount : 1
     */

    private String bookHouseCount;

    /**
     * orderGuest : 客人id
     */

    private String orderGuest;


    /**
     * nickname and email are separate from nickName above. The two nickname fields have their own
     * accessors, and setting one leaves the other unchanged, so a caller must read whichever one
     * its data source filled.
     */
    private String nickname;
    private String email;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 订单用户id
     */
    private String orderUid;

    /**
     * house用户id
     */
    private String houseUid;

    /**
     * 房源id
     */
    private String houseId;

    /**
     * 订单号
     */
    private String orderNum;

    /**
     * 订单创建时间
     */
    private String createTime;

    /**
     * 1:待支付，2：旧订单，3、修改订单，4：取消订单，5：已确定，6：已失败
     */
    private String orderStauts;

    /**
     * 是否已经点评 1：待对房东点评、2：待对租客点评、3：已全部点评
     */
    private String status;

    /**
     * 退款 1：退款中 2：已退款
     */
    private String refundStauts;

    /**
     * 入住
     */
    private String inTime;

    /**
     * 离店
     */
    private String outTime;

    /**
     * 房源标题图默认图
     */
    private String houseTitlePic;

    /**
     * 房源标题
     */
    private String houseTitle;

    /**
     * 房间号
     */
    private String roomnum;

    /**
     * 房源号
     */
    private String officenum;

    /**
     * 入住天数
     */
    private String dayNum;

    /**
     * 中文：支付总金额,确认账单
     */
    private String payAmount;

    /**
     * 带钥匙总价格
     */
    private String total;

    /**
     * 入住人数
     */
    private String orderGuestsNum;

    /**
     * 注册手机号
     */
    private String mobile;

    /**
     * 用户真实姓名
     */
    private String reallyName;

    /**
     * 状态文字描述 待支付,待对租客点评，待对房东点评，已结束，取消订单，已确定
     */
    private String statusStr;

    /**
     * 芝麻分信息
     * @return
     */
    public String getZhimaMsg() {
        // Returns the message string exactly as stored; nothing here formats it, and it is null
        // until setZhimaMsg runs.
        return zhimaMsg;
    }

    public void setZhimaMsg(String zhimaMsg) {
        this.zhimaMsg = zhimaMsg;
    }

    /**
     * 是否国内房源
     * @return
     */
    public String getIsChina() {
        // The flag is a String rather than a boolean, so callers compare its text; a value that
        // was never set comes back as null, not false.
        return isChina;
    }

    public void setIsChina(String isChina) {
        this.isChina = isChina;
    }

    /**
     * 用户昵称
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 季度订单的总价
     * @return
     */
    public String getSeasTotal() {
        // Kept as text: summing or formatting the quarterly total is left to the caller, which
        // must cope with null or non-numeric strings.
        return seasTotal;
    }

    public void setSeasTotal(String seasTotal) {
        this.seasTotal = seasTotal;
    }

    /**
     * 待接单订单剩余自动取消时间 毫秒
     * @return
     */
    public String getWatiConfirmTimeMs() {
        // The remaining time comes back as a string of milliseconds. A caller that counts it down
        // must parse it to a number itself, and gets null when the order carries none.
        return watiConfirmTimeMs;
    }

    public void setWatiConfirmTimeMs(String watiConfirmTimeMs) {
        this.watiConfirmTimeMs = watiConfirmTimeMs;
    }

    /**
     * 总收益
     * @return
     */
    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * 非431标准的实收价格
     * @return
     */
    public String getActualAmount() {
        // Returned exactly as stored; no conversion links it to payAmount, total or any other
        // amount field.
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    /**
     * 是否支持实时预订
     * @return
     */
    public String getRoomMode() {
        // roomMode and isRealtime are set separately, and neither getter derives its value from
        // the other.
        return roomMode;
    }

    public void setRoomMode(String roomMode) {
        this.roomMode = roomMode;
    }

    /**
     * 实时预定
     * @return
     */
    public String getIsRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(String isRealtime) {
        this.isRealtime = isRealtime;
    }

    /**
     * 退订标识
     * @return
     */
    public String getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    /**
     * 银行名称
     * @return
     */
    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    /**
     * 订单状态  已确定
     * @return
     */
    public String getOrderStatusStr() {
        // This text is held apart from orderStauts and statusStr, so changing the status code does
        // not refresh it.
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    /**
     * 账号
     * @return
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * 支付状态
     * @return
     */
    public String getPayStauts() {
        // The payment state is a plain string with no mapping to codes or text in this class.
        return payStauts;
    }

    public void setPayStauts(String payStauts) {
        this.payStauts = payStauts;
    }

    /**
     * 最后更新时间
     * @return
     */
    public String getUpdateTime() {
        // Times are kept in whatever string format the setter received; nothing here parses or
        // compares them.
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 支付时间
     * @return
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * 唐果收入总金额
     * @return
     */
    public String getTangguoIncome() {
        // This is one of three income strings, together with totalIncome and landladyIncome; the
        // class never checks that they add up.
        return tangguoIncome;
    }

    public void setTangguoIncome(String tangguoIncome) {
        this.tangguoIncome = tangguoIncome;
    }

    /**
     * 接待人收益
     * @return
     */
    public String getLandladyIncome() {
        return landladyIncome;
    }

    public void setLandladyIncome(String landladyIncome) {
        this.landladyIncome = landladyIncome;
    }

    /**
     * 已经入住的订单超人费，退款时存储
     * @return
     */
    public String getOverManFee() {
        // Holds whatever the setter received; no refund logic in this class fills the value.
        return overManFee;
    }

    public void setOverManFee(String overManFee) {
        this.overManFee = overManFee;
    }

    /**
     * 清洁费
     * @return
     */
    public String getCleanFee() {
        // The fee is text, so adding it to other amounts requires parsing by the caller.
        return cleanFee;
    }

    public void setCleanFee(String cleanFee) {
        this.cleanFee = cleanFee;
    }

    /**
     * 房源标题
     * @return
     */
    public String getTitle() {
        // title and houseTitle are two separate fields; only houseTitle is printed by toString.
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 房型
     * @return
     */
    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    /**
     * 订房数量
     * @return
     */
    public String getBookHouseCount() {
        // A count kept as a String, so a caller needing a number must parse it and handle null.
        return bookHouseCount;
    }

    public void setBookHouseCount(String bookHouseCount) {
        this.bookHouseCount = bookHouseCount;
    }

    /**
     * 订单联系人姓名
     * @return
     */
    public String getOrderGuest() {
        // Returns the stored string unchanged; no lookup from an id to a name happens here.
        return orderGuest;
    }

    public void setOrderGuest(String orderGuest) {
        this.orderGuest = orderGuest;
    }

    /**
     * Reads the lowercase nickname field, not nickName; the two can hold different values.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * orderId and orderNum are held in separate fields, and nothing here keeps them consistent.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(String orderUid) {
        this.orderUid = orderUid;
    }

    public String getHouseUid() {
        return houseUid;
    }

    public void setHouseUid(String houseUid) {
        this.houseUid = houseUid;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The code is a String, so callers compare text such as "1" rather than numbers. statusStr and
     * orderStatusStr are not updated when it changes.
     */
    public String getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(String orderStauts) {
        this.orderStauts = orderStauts;
    }

    /**
     * The review state is kept apart from orderStauts; one can change without the other.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefundStauts() {
        return refundStauts;
    }

    public void setRefundStauts(String refundStauts) {
        this.refundStauts = refundStauts;
    }

    /**
     * inTime and outTime are plain strings with no date parsing or ordering check.
     */
    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getHouseTitlePic() {
        return houseTitlePic;
    }

    public void setHouseTitlePic(String houseTitlePic) {
        this.houseTitlePic = houseTitlePic;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public String getOfficenum() {
        return officenum;
    }

    public void setOfficenum(String officenum) {
        this.officenum = officenum;
    }

    /**
     * Stored apart from inTime and outTime; the class never computes the stay length, so the three
     * can disagree if they are set inconsistently.
     */
    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    /**
     * Kept as text; toString prints it without quotes, unlike most other fields.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderGuestsNum() {
        return orderGuestsNum;
    }

    public void setOrderGuestsNum(String orderGuestsNum) {
        this.orderGuestsNum = orderGuestsNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReallyName() {
        return reallyName;
    }

    public void setReallyName(String reallyName) {
        this.reallyName = reallyName;
    }

    /**
     * The summary text is set by callers; it is not derived from status or orderStauts.
     */
    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    @Override
    public String toString() {
        // Builds a one-line summary from the 21 fields running from orderId to reallyName, in
        // declaration order. Fields declared before orderId, including nickname and email, and
        // statusStr after reallyName, are left out. Most values are wrapped in single quotes, but
        // payAmount and total are not, and a field that is null prints as the word null.
        return "OrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", orderUid='" + orderUid + '\'' +
                ", houseUid='" + houseUid + '\'' +
                ", houseId='" + houseId + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", createTime='" + createTime + '\'' +
                ", orderStauts='" + orderStauts + '\'' +
                ", status='" + status + '\'' +
                ", refundStauts='" + refundStauts + '\'' +
                ", inTime='" + inTime + '\'' +
                ", outTime='" + outTime + '\'' +
                ", houseTitlePic='" + houseTitlePic + '\'' +
                ", houseTitle='" + houseTitle + '\'' +
                ", roomnum='" + roomnum + '\'' +
                ", officenum='" + officenum + '\'' +
                ", dayNum='" + dayNum + '\'' +
                ", payAmount=" + payAmount +
                ", total=" + total +
                ", orderGuestsNum='" + orderGuestsNum + '\'' +
                ", mobile='" + mobile + '\'' +
                ", reallyName='" + reallyName + '\'' +
                '}';
    }
}
