/*
 * Holds an id, a display name, an address and a selected flag that are common to cart store groups
 * and cart products; the cart adapter's checkboxes flip the flag, and it is read back each time a
 * row is rebound.
 */
package com.dalvetix.entity;

/**
 * 基础信息：分组(店铺)与商品共用的 id、名称和选中状态
 */
public class BaseInfo {
    private String id;
    private String name;
    private String address;
    /**
     * Starts false, so every new instance begins unselected until setChoosed is called.
     */
    private boolean choosed;

    public BaseInfo() {
    }

    public BaseInfo(String id, String name, String address) {
        this.id = id;
        this.name = name;
        // address has no setter, so only this constructor can fill it; the no-argument constructor
        // leaves it null.
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
