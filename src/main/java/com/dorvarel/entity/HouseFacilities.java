/*
 * greenDAO entity for one facility in the HOUSE_FACILITIES dictionary, plus a check flag for list
 * selection. The two-argument constructor sets only the stored columns, so isCheck starts false on
 * every object that is built or loaded. Any selection that must last therefore has to be kept
 * elsewhere.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 房源设施字典（本地表 HOUSE_FACILITIES，数据来自静态数据 10900）
 * id 是后台的字典 id（字符串），不是本地主键，本表没有主键。
 */
@Entity
public class HouseFacilities {

    private String id;//设施 id
    private String codeName;//设施名称

    /**
     * 列表中是否选中，只在界面上用，不存入数据表。
     */
    @Transient
    private boolean isCheck;

    public HouseFacilities(String id, String codeName) {
        this.id = id;
        this.codeName = codeName;
    }

    public HouseFacilities() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
