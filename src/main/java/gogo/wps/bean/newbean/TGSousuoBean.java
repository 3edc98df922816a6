/*
 * Holds a group-buy search reply as an error code and a list of goods rows, with no error message
 * field. Each row has an id, name, online price, image and an int stock.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class TGSousuoBean {
    private int errcode;
    /**
     * This is null when the reply omits data, since the field has no initial list.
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

    public static class DataBean {
        private String goods_id;
        private String goods_name;
        /**
         * The price is text; parse it before comparing or summing, for example
         * Double.parseDouble("9.90") gives 9.9.
         */
        private String online_price;
        private String goods_image;
        /**
         * As an int, a missing stock reads 0, the same as no stock at all.
         */
        private int storage;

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

        public String getOnline_price() {
            return online_price;
        }

        public void setOnline_price(String online_price) {
            this.online_price = online_price;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public int getStorage() {
            return storage;
        }

        public void setStorage(int storage) {
            this.storage = storage;
        }

    }
}
