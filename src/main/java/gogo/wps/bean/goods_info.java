/*
 * Holds one goods entry for the cart screen as a plain serializable bean of ten string properties.
 * Each getter returns the stored reference and each setter replaces it. No field is checked or
 * converted, so every value stays text, prices and quantities included, and callers must parse it
 * before doing arithmetic.
 */
package gogo.wps.bean;

import java.io.Serializable;

/**
 * 购物车界面添加商品源
 */
public class goods_info implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_picture1;
    /**
     * Kept as a string, unlike the int counts in goodsbean, so a caller that needs a number must
     * parse it, and null or non-numeric text will fail at that point.
     */
    private String cart_goods_num;
    private String goods_price;
    private String goods_shop_price;
    private String goods_standard;
    private String goods_activity;
    private String goods_num;  //最小数量
    /**
     * Every field stays null until its setter runs, since the class has no constructor and no
     * default values.
     */
    private String is_first;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_picture1() {
        return goods_picture1;
    }

    public void setGoods_picture1(String goods_picture1) {
        this.goods_picture1 = goods_picture1;
    }

    public String getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(String cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_shop_price() {
        return goods_shop_price;
    }

    public void setGoods_shop_price(String goods_shop_price) {
        this.goods_shop_price = goods_shop_price;
    }

    public String getGoods_standard() {
        return goods_standard;
    }

    public void setGoods_standard(String goods_standard) {
        this.goods_standard = goods_standard;
    }

    public String getGoods_activity() {
        return goods_activity;
    }

    public void setGoods_activity(String goods_activity) {
        this.goods_activity = goods_activity;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getIs_first() {
        return is_first;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }
}
