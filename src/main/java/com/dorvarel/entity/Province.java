/*
 * Stores one province row in the local greenDAO table. Its parent number ties it to a State only
 * by matching State.code, with no relation annotation. The two constructors, getters and setters
 * are what greenDAO uses to create, read and fill rows.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 省份（本地表 PROVINCE，数据来自 /api/dt/cityallNew 的 province 数组）
 */
@Entity
public class Province {

    /**
     * Boxed Long, so the key can be null until the row is stored.
     */
    @Id
    private Long id;
    private int code;//省份编码
    private String name;//省份名称
    private int parent;//上级国家编码

    public Province(Long id, int code, String name, int parent) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parent = parent;
    }

    public Province() {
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
