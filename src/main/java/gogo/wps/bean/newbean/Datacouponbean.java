/*
 * Holds a coupon list response: an int error code and a list of coupon rows, with no message
 * field, unlike the other envelopes here. Every coupon attribute is kept as a String, including
 * the numeric-looking ones, so callers compare and parse the text themselves.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class Datacouponbean {
    private int errcode;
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

    // status "0"-"3", only "1" can be chosen; type "1" amount off, else discount; end_time epoch seconds
    public static class DataBean {
        /**
         * id and coupon_id are separate fields, and nothing here links them.
         */
        private String id;
        private String coupon_id;
        private String discount;
        private String type;
        /**
         * Because status is a String, test it with equals, as in "1".equals(status); that form
         * also returns false instead of throwing when status is null.
         */
        private String status;
        private String name;
        private String conditions;
        /**
         * Multiply the seconds by 1000 before using them as Java milliseconds: "60" parses to 60
         * and becomes 60000 ms. A null or empty value makes Long.parseLong throw.
         */
        private String end_time;
        private String goods_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getConditions() {
            return conditions;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }
    }
}
