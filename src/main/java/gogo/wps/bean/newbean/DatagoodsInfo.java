/*
 * Holds a single goods detail: an error code, a message, and one data object rather than a list.
 * The object mixes text fields (prices, times, description) with two ints and a list of image
 * strings. Callers must parse the prices and times themselves.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatagoodsInfo {
    private int errcode;
    private String errmsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        private String description;
        /**
         * All three prices are Strings. Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on "", so guard against both before parsing.
         */
        private String offline_price;
        private String online_price;
        private String online_pre_price;
        /**
         * An ordered list of image strings. It is null until set and is returned by reference,
         * without a copy.
         */
        private List<String> goods_details_image;
        /**
         * count and is_restrict are ints, so a missing value reads as 0 rather than null, and it
         * cannot be told apart from an explicit 0.
         */
        private int count;
        /**
         * group_start_time and end_time are text with no format enforced here; any conversion to a
         * time value happens in the caller.
         */
        private String group_start_time;
        private int is_restrict;
        private String end_time;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOffline_price() {
            return offline_price;
        }

        public void setOffline_price(String offline_price) {
            this.offline_price = offline_price;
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

        /**
         * Returns the held list itself, so sorting it or removing from it also changes this bean.
         */
        public List<String> getGoods_details_image() {
            return goods_details_image;
        }

        public void setGoods_details_image(List<String> goods_details_image) {
            this.goods_details_image = goods_details_image;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getGroup_start_time() {
            return group_start_time;
        }

        public void setGroup_start_time(String group_start_time) {
            this.group_start_time = group_start_time;
        }

        public int getIs_restrict() {
            return is_restrict;
        }

        public void setIs_restrict(int is_restrict) {
            this.is_restrict = is_restrict;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

    }
}
