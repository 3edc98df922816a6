/*
 * Serializable product record, so it can be put in a Bundle or an Intent as a Serializable extra.
 * Every value, including prices, counts and ids, is kept as the String it was given, so callers
 * must parse before doing any arithmetic. Per-norm pricing lives in a list of GoodsNormPriceBean
 * entries, and pictures live in a single string plus two lists. A checked flag, false by default,
 * is carried alongside the data.
 */
package gogo.wps.bean;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

    /**
     * goods_id and id are two separate fields with their own accessors; nothing here keeps them
     * equal.
     */
    private String goods_id;
    private String goods_name;
    private String goods_num;
    private String goods_sn;
    private String fk_goods_brand_id;
    private String goods_keywords;
    /**
     * Prices are strings, so a value such as "12.50" must be parsed; Double.parseDouble throws a
     * NullPointerException on null and a NumberFormatException on non-numeric text.
     */
    private String goods_shop_price;
    private String goods_promote_price;
    private String goods_standard;
    private String goods_picture1;
    private String goods_activity;
    private String goods_attr;
    private String id;
    /**
     * goods_picture2 holds typed picture entries, while goods_picture3 has no element type, so its
     * entries must be type-checked before casting.
     */
    private List<GoodsPicture2Bean> goods_picture2;
    private List<?> goods_picture3;
    private List<GoodsNormPriceBean> goods_norm_price;

    /**
     * Separate from the norm_id, min and max inside each GoodsNormPriceBean: setting one never
     * changes the other, so choosing a norm does not update these unless the caller copies its
     * values here.
     */
    private String norm_id;
    private String min;
    private String max;

    /**
     * Defaults to false and is read and written only through isChecked and setChecked.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Holds one picture string for each entry of goods_picture2.
     */
    public static class GoodsPicture2Bean {

        private String picture;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    /**
     * One norm option with its own price, h_price, min, max and goods_num strings; it is
     * Serializable like Goods.
     */
    public static class GoodsNormPriceBean implements Serializable {

        private String norm_id;
        private String norm;
        private String price;
        private String h_price;
        private String min;
        private String max;
        private String goods_num;

        public String getNorm_id() {
            return norm_id;
        }

        public void setNorm_id(String norm_id) {
            this.norm_id = norm_id;
        }

        public String getNorm() {
            return norm;
        }

        public void setNorm(String norm) {
            this.norm = norm;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * h_price is returned exactly as stored; no relation to price is enforced.
         */
        public String getH_price() {
            return h_price;
        }

        public void setH_price(String h_price) {
            this.h_price = h_price;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }
    }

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

    /**
     * This goods_num is independent of the goods_num inside each GoodsNormPriceBean.
     */
    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getFk_goods_brand_id() {
        return fk_goods_brand_id;
    }

    public void setFk_goods_brand_id(String fk_goods_brand_id) {
        this.fk_goods_brand_id = fk_goods_brand_id;
    }

    public String getGoods_keywords() {
        return goods_keywords;
    }

    public void setGoods_keywords(String goods_keywords) {
        this.goods_keywords = goods_keywords;
    }

    public String getGoods_shop_price() {
        return goods_shop_price;
    }

    public void setGoods_shop_price(String goods_shop_price) {
        this.goods_shop_price = goods_shop_price;
    }

    public String getGoods_promote_price() {
        return goods_promote_price;
    }

    public void setGoods_promote_price(String goods_promote_price) {
        this.goods_promote_price = goods_promote_price;
    }

    public String getGoods_standard() {
        return goods_standard;
    }

    public void setGoods_standard(String goods_standard) {
        this.goods_standard = goods_standard;
    }

    public String getGoods_picture1() {
        return goods_picture1;
    }

    public void setGoods_picture1(String goods_picture1) {
        this.goods_picture1 = goods_picture1;
    }

    public String getGoods_activity() {
        return goods_activity;
    }

    public void setGoods_activity(String goods_activity) {
        this.goods_activity = goods_activity;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getNorm_id() {
        return norm_id;
    }

    public void setNorm_id(String norm_id) {
        this.norm_id = norm_id;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this Goods.
     */
    public List<GoodsPicture2Bean> getGoods_picture2() {
        return goods_picture2;
    }

    /**
     * Keeps the caller's list reference rather than making a copy.
     */
    public void setGoods_picture2(List<GoodsPicture2Bean> goods_picture2) {
        this.goods_picture2 = goods_picture2;
    }

    public List<?> getGoods_picture3() {
        return goods_picture3;
    }

    public void setGoods_picture3(List<?> goods_picture3) {
        this.goods_picture3 = goods_picture3;
    }

    public List<GoodsNormPriceBean> getGoods_norm_price() {
        return goods_norm_price;
    }

    public void setGoods_norm_price(List<GoodsNormPriceBean> goods_norm_price) {
        this.goods_norm_price = goods_norm_price;
    }

    /**
     * A count stored apart from goods_num; setting either one leaves the other unchanged.
     */
    private String cart_goods_num;

    public String getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(String cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }
}
