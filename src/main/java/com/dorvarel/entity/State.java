/*
 * Stores one country row in the local greenDAO table. Province rows point at it through their
 * parent number, which should equal this row's code.
 */
package com.dorvarel.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 国家/州（本地表 STATE，数据来自 /api/dt/cityallNew 的 nation 数组）
 */
@Entity
public class State {

    /**
     * Boxed Long, so an unsaved row can carry a null key. code, not id, is the value other rows
     * refer to.
     */
    @Id
    private Long id;
    private int code;//国家编码，中国为 10001
    private String name;//国家名称

    public State(Long id, int code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public State() {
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
}
