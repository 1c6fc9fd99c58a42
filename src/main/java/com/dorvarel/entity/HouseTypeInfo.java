/*
 * greenDAO entity for one house type in the HOUSE_TYPE_INFO dictionary. The string id is the
 * server's dictionary id, not a row key, so look types up by matching id rather than by row
 * position.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * 房源类型字典（本地表 HOUSE_TYPE_INFO，数据来自静态数据 11300）
 * id 是后台的字典 id（字符串），不是本地主键，本表没有主键。
 */
@Entity
public class HouseTypeInfo {

    private String id;//房源类型 id
    private String codeName;//房源类型名称

    public HouseTypeInfo(String id, String codeName) {
        this.id = id;
        this.codeName = codeName;
    }

    public HouseTypeInfo() {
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
}
