/*
 * Holds no state of its own; the three-argument constructor passes id, name and address to
 * BaseInfo.
 */
package com.dalvetix.entity;

/**
 * 分组的详情
 */
public class GroupInfo extends BaseInfo {
    public GroupInfo() {
    }
    public GroupInfo(String id, String name, String address) {
        super(id, name, address);
    }
}
