/*
 * greenDAO entity for one district row in the AREA table. id is the local primary key, and a null
 * id leaves the database to assign it on insert. code and parent are server codes, with parent
 * holding the code of the city above, which is how the districts of one city are found.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 区县（本地表 AREA，数据来自 /api/dt/cityallNew 的 area 数组）
 */
@Entity
public class Area {

    @Id
    private Long id;
    private int code;//区县编码
    private String name;//区县名称
    private int parent;//上级城市编码

    /**
     * All-field constructor in column order; the empty constructor below suits building a row
     * through setters.
     */
    public Area(Long id, int code, String name, int parent) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parent = parent;
    }

    public Area() {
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
}
