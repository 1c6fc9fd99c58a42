/*
 * Read-only pair of a service type's id and display name, both kept as Strings.
 */
package com.dorvarel.entity;

/**
 * 本地服务类型
 */
public class ServiceType {

    private String id;//类型 id
    private String name;//类型名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
