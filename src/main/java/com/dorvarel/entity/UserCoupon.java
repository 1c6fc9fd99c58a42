package com.dorvarel.entity;

/**
 * 新用户优惠券（登录/注册返回的 data.couponGetList 列表项）。
 * 应用只把它们整体传给界面，不读取其中的字段。
 */
public class UserCoupon {

}
