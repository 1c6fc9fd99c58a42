package com.dorvarel.entity;

import java.io.Serializable;

//提现方式信息
public class WithdrawCashWayInfo implements Serializable {
}
