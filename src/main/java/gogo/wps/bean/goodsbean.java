/*
 * Carries one product's data, from catalogue fields through prices and pictures to cart state, as
 * a serializable bean whose getters and setters only read and write fields. Counts, ids and limits
 * are primitive ints that default to 0. The three prices are boxed Doubles that default to null,
 * and the remaining text, dates and category ids are strings. The checked flag, cart_goods_num and
 * cart_id sit beside the catalogue fields, so the same object can stand for a cart row.
 */
package gogo.wps.bean;

import java.io.Serializable;
import java.util.List;

public class goodsbean implements Serializable {
    /**
     * Held as an int here, while goods_info keeps its id as a string, so moving an id between the
     * two types needs a conversion.
     */
    private int goods_id;
    private String goods_name;
    private int goods_num;
    /**
     * min and max are plain ints with no check between them; a fresh object has both at 0, and
     * nothing stops min from being set above max.
     */
    private int min;
    private int max;
    private int fk_goods_brand_id;
    private int goods_attr;
    private int goods_sale_count;
    private int goods_activity;
    private int goods_appraise_count;
    private int norm_id; //规格表 

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by this object;
     * it is null until set.
     */
    public List<Goods.GoodsNormPriceBean> getGoods_norm_price() {
        return goods_norm_price;
    }

    /**
     * Stores the given reference as goods_norm_price; serializing this object succeeds only if
     * that list and its elements are serializable.
     */
    public void setGoods_norm_prices(List<Goods.GoodsNormPriceBean> goods_norm_prices) {
        this.goods_norm_price = goods_norm_prices;
    }

    private List<Goods.GoodsNormPriceBean> goods_norm_price;

    public int getGoods_activity() {
        return goods_activity;
    }

    public void setGoods_activity(int goods_activity) {
        this.goods_activity = goods_activity;
    }

    /**
     * checked is a primitive boolean, so a new object reports false until setChecked(true) is
     * called.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean checked;
    private String goods_standard;
    private String goods_keywords;
    /**
     * The three category ids are strings, unlike fk_goods_brand_id, which is an int.
     */
    private String fk_first_cat_id;
    private String fk_second_cat_id;
    private String fk_third_cat_id;

    public String getGoods_promote_start_date() {
        return goods_promote_start_date;
    }

    public void setGoods_promote_start_date(String goods_promote_start_date) {
        this.goods_promote_start_date = goods_promote_start_date;
    }

    public String getGoods_promote_end_date() {
        return goods_promote_end_date;
    }

    public void setGoods_promote_end_date(String goods_promote_end_date) {
        this.goods_promote_end_date = goods_promote_end_date;
    }

    public String getGoods_update_time() {
        return goods_update_time;
    }

    public void setGoods_update_time(String goods_update_time) {
        this.goods_update_time = goods_update_time;
    }

    public String getGoods_zt() {
        return goods_zt;
    }

    public void setGoods_zt(String goods_zt) {
        this.goods_zt = goods_zt;
    }

    /**
     * Promotion dates and the update time are kept as raw strings; no parsing or ordering check is
     * done here.
     */
    private String goods_promote_start_date;
    private String goods_promote_end_date;
    private String goods_update_time;
    public String getGoods_standard() {
        return goods_standard;
    }

    public void setGoods_standard(String goods_standard) {
        this.goods_standard = goods_standard;
    }

    private String goods_zt;

    public String getGoods_purchase_price() {
        return goods_purchase_price;
    }

    public void setGoods_purchase_price(String goods_purchase_price) {
        this.goods_purchase_price = goods_purchase_price;
    }

    private String goods_purchase_price;
    /**
     * The cart quantity is a string here, while number below is an int, so code reading a count
     * must know which field it uses.
     */
    private String cart_goods_num; //购物车界面中 购买商品数量
    private String cart_id; // 购物车表id 才能删除购物车中的商品

    public String getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(String cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    /**
     * Boxed Doubles stay null until set, so unboxing any of them in arithmetic before a setter
     * runs throws a NullPointerException; for example, goods_shop_price * 2 on a fresh object
     * fails rather than giving 0.
     */
    private Double goods_market_price;
    private Double goods_shop_price;// 规格中  取购物车中单价
    private Double goods_promote_price;
    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    private String goods_sn;
    private String goods_brief;
    // 一张图片
    private String goods_picture1;
    //多张图片
    private List<String> goods_picture2;
    // 大图
    private List<String> goods_picture3;
    private String goods_desc;
    /**
     * Defaults to 0 and is never derived from cart_goods_num or goods_num; each count is set on
     * its own.
     */
    private int number; //数量
    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }



    public int getGoods_num() {
        return goods_num;
    }

    public int getFk_goods_brand_id() {
        return fk_goods_brand_id;
    }

    public Double getGoods_market_price() {
        return goods_market_price;
    }

    public Double getGoods_shop_price() {
        return goods_shop_price;
    }

    public Double getGoods_promote_price() {
        return goods_promote_price;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public String getGoods_picture1() {
        return goods_picture1;
    }

    /**
     * Returns the live list, not a copy; it is null until setGoods_picture2 is called.
     */
    public List<String> getGoods_picture2() {
        return goods_picture2;
    }

    public List<String> getGoods_picture3() {
        return goods_picture3;
    }

    public int getGoods_appraise_count() {
        return goods_appraise_count;
    }

    public int getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public int getGoods_sale_count() {
        return goods_sale_count;
    }

    public int getNumber() {
        return number;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setFk_goods_brand_id(int fk_goods_brand_id) {
        this.fk_goods_brand_id = fk_goods_brand_id;
    }

    public void setGoods_market_price(Double goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public void setGoods_shop_price(Double goods_shop_price) {
        this.goods_shop_price = goods_shop_price;
    }

    public void setGoods_promote_price(Double goods_promote_price) {
        this.goods_promote_price = goods_promote_price;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public void setGoods_picture1(String goods_picture1) {
        this.goods_picture1 = goods_picture1;
    }

    public void setGoods_picture2(List<String> goods_picture2) {
        this.goods_picture2 = goods_picture2;
    }

    public void setGoods_picture3(List<String> goods_picture3) {
        this.goods_picture3 = goods_picture3;
    }

    public void setGoods_appraise_count(int goods_appraise_count) {
        this.goods_appraise_count = goods_appraise_count;
    }

    public void setGoods_attr(int goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }



    public void setGoods_sale_count(int goods_sale_count) {
        this.goods_sale_count = goods_sale_count;
    }



    public void setNumber(int number) {
        this.number = number;
    }
    /**
     * norm_id is an int, so 0 is both the default and a value a caller can set; the class cannot
     * tell an unset id from id 0.
     */
    public int getNorm_id() {
        return norm_id;
    }

    public void setNorm_id(int norm_id) {
        this.norm_id = norm_id;
    }

    public String getGoods_keywords() {
        return goods_keywords;
    }

    public void setGoods_keywords(String goods_keywords) {
        this.goods_keywords = goods_keywords;
    }

    public String getFk_first_cat_id() {
        return fk_first_cat_id;
    }

    public void setFk_first_cat_id(String fk_first_cat_id) {
        this.fk_first_cat_id = fk_first_cat_id;
    }

    public String getFk_second_cat_id() {
        return fk_second_cat_id;
    }

    public void setFk_second_cat_id(String fk_second_cat_id) {
        this.fk_second_cat_id = fk_second_cat_id;
    }

    public String getFk_third_cat_id() {
        return fk_third_cat_id;
    }

    public void setFk_third_cat_id(String fk_third_cat_id) {
        this.fk_third_cat_id = fk_third_cat_id;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
