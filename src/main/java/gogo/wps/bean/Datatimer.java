/*
 * Holds a timed-goods reply: an error code, a message, and a data block whose goods_data list
 * gives a name, two prices and a picture for each item. The list is null when its key is absent,
 * so check it before looping.
 */
package gogo.wps.bean;

import java.util.List;

public class Datatimer {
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
        /**
         * Null until set, so callers treat a missing key and an empty list as separate cases.
         */
        private List<GoodsDataBean> goods_data;

        public List<GoodsDataBean> getGoods_data() {
            return goods_data;
        }

        public void setGoods_data(List<GoodsDataBean> goods_data) {
            this.goods_data = goods_data;
        }

        /** goods_picture is a full URL. */
        public static class GoodsDataBean {
            private String goods_name;
            /**
             * Both prices are text. For example, "9.90" parses to 9.9, but Double.parseDouble
             * throws on a null or empty value.
             */
            private String h_price;
            private String price;
            private String goods_picture;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getH_price() {
                return h_price;
            }

            public void setH_price(String h_price) {
                this.h_price = h_price;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }
        }
    }
}
