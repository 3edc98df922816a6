/*
 * Holds order detail: an error code, a message, and a list of orders. Each order carries store and
 * address fields, money amounts, status text, times and a nested list of goods lines. Callers go
 * from data to an order, then to getGoods_arr, then to each line. Almost every value is a String,
 * so amounts and quantities must be parsed by the caller. stype is the only int, and it reads 0
 * when absent. The accessors store and return references without checks.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatamyOrderDetail {
    private int errcode;
    private String errmsg;
    /**
     * Typed as a List, so get(0) throws IndexOutOfBoundsException when the list is empty and
     * NullPointerException when data was never set.
     */
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String order_id;
        private String order_no;
        private String store_id;
        private String store_name;
        /**
         * store_type is text while stype below is an int; they are independent fields, and nothing
         * here keeps them consistent.
         */
        private String store_type;
        private int stype;
        /**
         * now_address, ds_store_name and ds_address are separate texts, and none is derived from
         * another here.
         */
        private String now_address;
        private String ds_store_name;
        private String ds_address;
        private String customer_phone;
        private String shipping_store_id;
        /**
         * The amounts are Strings, and no relation between payable, total and discount is enforced
         * here. new BigDecimal("12.50") gives 12.50, while null or "" throws.
         */
        private String order_payable_amount;
        private String order_total_amount;
        private String discount_money;
        /**
         * Only a text status is held; this class has no separate status code field, unlike the
         * list row class.
         */
        private String status_value;
        private String order_time;
        /**
         * Kept as text: Integer.parseInt("15") gives 15, and a non-digit value throws
         * NumberFormatException.
         */
        private String minute;
        /**
         * The goods lines of this order; null until set, and returned by reference.
         */
        private List<GoodsArrBean> goods_arr;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        public String getNow_address() {
            return now_address;
        }

        public void setNow_address(String now_address) {
            this.now_address = now_address;
        }

        public String getDs_store_name() {
            return ds_store_name;
        }

        public void setDs_store_name(String ds_store_name) {
            this.ds_store_name = ds_store_name;
        }

        public String getDs_address() {
            return ds_address;
        }

        public void setDs_address(String ds_address) {
            this.ds_address = ds_address;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public String getShipping_store_id() {
            return shipping_store_id;
        }

        public void setShipping_store_id(String shipping_store_id) {
            this.shipping_store_id = shipping_store_id;
        }

        public String getOrder_payable_amount() {
            return order_payable_amount;
        }

        public void setOrder_payable_amount(String order_payable_amount) {
            this.order_payable_amount = order_payable_amount;
        }

        public String getOrder_total_amount() {
            return order_total_amount;
        }

        public void setOrder_total_amount(String order_total_amount) {
            this.order_total_amount = order_total_amount;
        }

        public String getDiscount_money() {
            return discount_money;
        }

        public void setDiscount_money(String discount_money) {
            this.discount_money = discount_money;
        }

        public String getStatus_value() {
            return status_value;
        }

        public void setStatus_value(String status_value) {
            this.status_value = status_value;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        /**
         * Returns the held list itself, so removing items through it also removes them here.
         */
        public List<GoodsArrBean> getGoods_arr() {
            return goods_arr;
        }

        public void setGoods_arr(List<GoodsArrBean> goods_arr) {
            this.goods_arr = goods_arr;
        }

        /**
         * One goods line. Its quantity and prices are Strings, so any arithmetic needs parsing
         * first: "2" and "3.5" parse to 2 and 3.5, whose product is 7.0. Nothing here multiplies
         * them.
         */
        public static class GoodsArrBean {
            private String goods_name;
            private String goods_image;
            private String goods_qty;
            private String goods_price;
            /**
             * goods_price and online_price are both held, and this class does not choose between
             * them.
             */
            private String online_price;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getGoods_qty() {
                return goods_qty;
            }

            public void setGoods_qty(String goods_qty) {
                this.goods_qty = goods_qty;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getOnline_price() {
                return online_price;
            }

            public void setOnline_price(String online_price) {
                this.online_price = online_price;
            }

        }

    }
}
