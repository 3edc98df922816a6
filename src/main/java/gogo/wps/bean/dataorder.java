/*
 * Serializable order record with a store name, a list of goods_info entries and many order fields,
 * all kept as the strings given except del_remarks. By name, the fields fall into groups: order
 * status values, fk_status_ fields, amounts and times. No method checks or converts anything.
 * Every getter returns null until its setter runs, and callers must parse any number or time
 * strings themselves.
 */
package gogo.wps.bean;

import java.io.Serializable;
import java.util.List;

public class dataorder implements Serializable {
    /**
     * every_num is a String like the other fields, so reading it as a count needs
     * Integer.parseInt, which throws NumberFormatException on null and on non-numeric text.
     */
    private String every_num;
    private String order_status;
    /**
     * Time fields are plain strings in whatever format was stored; nothing here compares or orders
     * them.
     */
    private String status_add_time;
    /**
     * The fk_status_ fields are set one at a time; nothing here requires all of them to be
     * present, so any of them may be null.
     */
    private String fk_status_province;
    private String fk_status_pay_name;
    private String order_id;
    private String fk_status_address;
    private String status_name;
    private String status_shipping_time;
    /**
     * The three money fields goods_amount, status_shipping_fee and amount are independent; no
     * method here derives amount from the other two.
     */
    private String status_shipping_fee;
    private String amount;
    private String fk_status_city;
    private String status_sn;
    private String status_confirm_time;
    private String goods_amount;
    private String fk_status_mobile;
    private String fk_status_country;
    private String fk_status_pay_id;
    private String fk_status_zipcode;
    private String status_pay_time;
    /**
     * Written as java.lang.String, which is the same type as the plain String used elsewhere.
     */
    private java.lang.String del_reason;
    /**
     * Typed as Object, so it can hold any value; callers must test its type with instanceof before
     * casting, or the cast can throw ClassCastException.
     */
    private Object del_remarks;
    private String fk_status_consignee;
    private String fk_status_district;
    private String store_name;
    /**
     * The field and its element type share the name goods_info; Java tells them apart by context,
     * so List<goods_info> names the type and this.goods_info names the field.
     */
    private List<goods_info> goods_info;

    public String getEvery_num() {
        return every_num;
    }

    public void setEvery_num(String every_num) {
        this.every_num = every_num;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * order_id and status_sn are separate identifier strings; neither is derived from the other.
     */
    public String getStatus_sn() {
        return status_sn;
    }

    public void setStatus_sn(String status_sn) {
        this.status_sn = status_sn;
    }

    /**
     * order_status and status_name are kept side by side, with no mapping between them here.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getFk_status_consignee() {
        return fk_status_consignee;
    }

    public void setFk_status_consignee(String fk_status_consignee) {
        this.fk_status_consignee = fk_status_consignee;
    }

    public String getFk_status_country() {
        return fk_status_country;
    }

    public void setFk_status_country(String fk_status_country) {
        this.fk_status_country = fk_status_country;
    }

    public String getFk_status_province() {
        return fk_status_province;
    }

    public void setFk_status_province(String fk_status_province) {
        this.fk_status_province = fk_status_province;
    }

    public String getFk_status_city() {
        return fk_status_city;
    }

    public void setFk_status_city(String fk_status_city) {
        this.fk_status_city = fk_status_city;
    }

    public String getFk_status_district() {
        return fk_status_district;
    }

    public void setFk_status_district(String fk_status_district) {
        this.fk_status_district = fk_status_district;
    }

    public String getFk_status_address() {
        return fk_status_address;
    }

    public void setFk_status_address(String fk_status_address) {
        this.fk_status_address = fk_status_address;
    }

    public String getFk_status_zipcode() {
        return fk_status_zipcode;
    }

    public void setFk_status_zipcode(String fk_status_zipcode) {
        this.fk_status_zipcode = fk_status_zipcode;
    }

    public String getFk_status_mobile() {
        return fk_status_mobile;
    }

    public void setFk_status_mobile(String fk_status_mobile) {
        this.fk_status_mobile = fk_status_mobile;
    }

    public String getFk_status_pay_id() {
        return fk_status_pay_id;
    }

    public void setFk_status_pay_id(String fk_status_pay_id) {
        this.fk_status_pay_id = fk_status_pay_id;
    }

    public String getFk_status_pay_name() {
        return fk_status_pay_name;
    }

    public void setFk_status_pay_name(String fk_status_pay_name) {
        this.fk_status_pay_name = fk_status_pay_name;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getStatus_shipping_fee() {
        return status_shipping_fee;
    }

    public void setStatus_shipping_fee(String status_shipping_fee) {
        this.status_shipping_fee = status_shipping_fee;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus_add_time() {
        return status_add_time;
    }

    public void setStatus_add_time(String status_add_time) {
        this.status_add_time = status_add_time;
    }

    public String getStatus_confirm_time() {
        return status_confirm_time;
    }

    public void setStatus_confirm_time(String status_confirm_time) {
        this.status_confirm_time = status_confirm_time;
    }

    public String getStatus_pay_time() {
        return status_pay_time;
    }

    public void setStatus_pay_time(String status_pay_time) {
        this.status_pay_time = status_pay_time;
    }

    public String getStatus_shipping_time() {
        return status_shipping_time;
    }

    public void setStatus_shipping_time(String status_shipping_time) {
        this.status_shipping_time = status_shipping_time;
    }

    public java.lang.String getDel_reason() {
        return del_reason;
    }

    public void setDel_reason(java.lang.String del_reason) {
        this.del_reason = del_reason;
    }

    public Object getDel_remarks() {
        return del_remarks;
    }

    public void setDel_remarks(Object del_remarks) {
        this.del_remarks = del_remarks;
    }

    /**
     * Returns the stored list itself, so changes made through it change this order's goods list.
     */
    public List<goods_info> getGoods_info() {
        return goods_info;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here too.
     */
    public void setGoods_info(List<goods_info> goods_info) {
        this.goods_info = goods_info;
    }
}
