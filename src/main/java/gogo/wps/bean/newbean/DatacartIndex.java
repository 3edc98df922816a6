/*
 * Holds the cart grouped by store: each store entry has an id, name, address and goods list. Each
 * goods entry has its prices, quantity, cart id, limit values, end time and type as text. Both
 * levels also carry a checked flag that starts false. Neither flag updates the other, so the code
 * that changes one must keep a store and its goods in step.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatacartIndex {
    private int errcode;
    /**
     * Null when the key is absent. There is no errmsg field here, so any message in the reply is
     * not kept.
     */
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    // one store of the cart; checked is the row state of the store list adapters
    public static class DataBean {
        private String store_id;
        private String store_name;
        private String store_address;
        /**
         * Null for a store without a goods key, so iterate only after a null check.
         */
        private List<GoodsArrBean> goods_arr;
        /**
         * False by default. Setting it leaves the goods' own flags untouched, so ticking a whole
         * store means looping over goods_arr as well.
         */
        private boolean checked;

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

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public List<GoodsArrBean> getGoods_arr() {
            return goods_arr;
        }

        public void setGoods_arr(List<GoodsArrBean> goods_arr) {
            this.goods_arr = goods_arr;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        // type "1" normal, "2" group-buy
        public static class GoodsArrBean {
            private String goods_id;
            private String goods_name;
            private String goods_unit_name;
            private String goods_image;
            /**
             * Both prices are text, so a line total needs parsing. For example, price "2.50" with
             * qty "3" gives 2.5 × 3 = 7.5.
             */
            private String online_price;
            private String online_pre_price;
            /**
             * The quantity is text. Integer.parseInt("3") gives 3, but a null or empty value
             * throws, so guard it before adding or subtracting.
             */
            private String qty;
            /**
             * Text, so compare cart ids with equals rather than ==.
             */
            private String cart_id;
            /**
             * limit_price and is_restrict are raw strings, so compare them with equals. As
             * strings, "1" and "01" are not equal.
             */
            private String limit_price;
            private String is_restrict;
            /**
             * The end time is kept as text in whatever form the reply sends, so convert it before
             * comparing times.
             */
            private String end_time;
            /**
             * Compare with equals("1") or equals("2"). Any other value, including null, matches
             * neither.
             */
            private String type;
            /**
             * Per-item selection. It is false until set and does not change with the store's flag
             * above.
             */
            private boolean checked;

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

            public String getGoods_unit_name() {
                return goods_unit_name;
            }

            public void setGoods_unit_name(String goods_unit_name) {
                this.goods_unit_name = goods_unit_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getOnline_price() {
                return online_price;
            }

            public void setOnline_price(String online_price) {
                this.online_price = online_price;
            }

            public String getOnline_pre_price() {
                return online_pre_price;
            }

            public void setOnline_pre_price(String online_pre_price) {
                this.online_pre_price = online_pre_price;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getCart_id() {
                return cart_id;
            }

            public void setCart_id(String cart_id) {
                this.cart_id = cart_id;
            }

            public String getLimit_price() {
                return limit_price;
            }

            public void setLimit_price(String limit_price) {
                this.limit_price = limit_price;
            }

            public String getIs_restrict() {
                return is_restrict;
            }

            public void setIs_restrict(String is_restrict) {
                this.is_restrict = is_restrict;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
