/*
 * greenDAO entity for one city row in the CITY table. id is the local primary key. code is the
 * server's city code and parent the code of its province. Area rows name their city through the
 * same kind of code in their parent field. type and areacode are plain strings.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 城市（本地表 CITY，数据来自 /api/dt/cityallNew 的 city 数组）
 */
@Entity
public class City {

    @Id
    private Long id;
    private int code;//城市编码
    private String name;//城市名称
    private int parent;//上级省份编码
    private String type;//城市类型
    private String areacode;//电话区号

    /**
     * Arguments follow the field order; id may be null for a row not yet stored.
     */
    public City(Long id, int code, String name, int parent, String type, String areacode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parent = parent;
        this.type = type;
        this.areacode = areacode;
    }

    public City() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }
}
