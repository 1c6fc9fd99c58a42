/*
 * greenDAO entity for one forbidden-act entry in the HOUSE_FORBIDDING_ACT dictionary, with a check
 * flag for list selection that is never stored.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 房源禁止事项字典（本地表 HOUSE_FORBIDDING_ACT，数据来自静态数据 11000）
 * id 是后台的字典 id（字符串），不是本地主键，本表没有主键。
 */
@Entity
public class HouseForbiddingAct {

    private String id;//禁止事项 id
    private String limitName;//禁止事项名称

    /**
     * 列表中是否选中，只在界面上用，不存入数据表。
     */
    @Transient
    private boolean isCheck;

    /**
     * Sets only the two stored columns; isCheck starts false, so a reloaded list shows nothing
     * checked until setIsCheck is called again.
     */
    public HouseForbiddingAct(String id, String limitName) {
        this.id = id;
        this.limitName = limitName;
    }

    public HouseForbiddingAct() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLimitName() {
        return limitName;
    }

    public void setLimitName(String limitName) {
        this.limitName = limitName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
