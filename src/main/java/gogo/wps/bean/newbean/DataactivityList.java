/*
 * Holds a reply whose data is an array of activity goods, each with a goods id, name, info text,
 * price and image, plus an error code and a message. The array is null when absent, so check it
 * before looping.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DataactivityList {
    private int errcode;
    private String errmsg;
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
        /**
         * The id is text, so compare ids with equals, because equal ids may be different String
         * objects.
         */
        private String goods_id;
        private String activity_goods_name;
        private String activity_goods_info;
        /**
         * The same key name appears in DataGoogslist and DatacartIndex. Parse it before any math:
         * for example, Double.parseDouble("3.00") gives 3.0.
         */
        private String online_pre_price;
        /**
         * The image reference is kept as text and is null when the key is missing.
         */
        private String activity_goods_image;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getActivity_goods_name() {
            return activity_goods_name;
        }

        public void setActivity_goods_name(String activity_goods_name) {
            this.activity_goods_name = activity_goods_name;
        }

        public String getActivity_goods_info() {
            return activity_goods_info;
        }

        public void setActivity_goods_info(String activity_goods_info) {
            this.activity_goods_info = activity_goods_info;
        }

        public String getOnline_pre_price() {
            return online_pre_price;
        }

        public void setOnline_pre_price(String online_pre_price) {
            this.online_pre_price = online_pre_price;
        }

        public String getActivity_goods_image() {
            return activity_goods_image;
        }

        public void setActivity_goods_image(String activity_goods_image) {
            this.activity_goods_image = activity_goods_image;
        }

    }
}
