/*
 * One cart line: to BaseInfo's id, name and selected flag it adds the spec text, image path, unit
 * price, quantity and cart-row id, which the cart adapter binds into each product row.
 */
package com.dalvetix.entity;

/**
 * 商品信息：购物车中的一行
 */
public class ProductInfo extends BaseInfo {
    private String desc;
    private String imageUrl;
    /**
     * Kept as a double; the adapter formats it with Utils.get_two_float and puts "¥" in front.
     */
    private double price;
    private int count;
    /**
     * The adapter hands this value, not getId(), to the count callbacks as their goodsid argument.
     */
    private String cart_id;
    /**
     * These three are stored as raw strings and can be written but not read back through this
     * class.
     */
    private String limit_price;
    private String is_restrict;
    private String end_time;

    public ProductInfo() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setLimit_price(String limit_price) {
        this.limit_price = limit_price;
    }

    public void setIs_restrict(String is_restrict) {
        this.is_restrict = is_restrict;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
