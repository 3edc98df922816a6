/*
 * Holds a goods list reply: an error code and message and a list of goods rows. Each row has an
 * id, name, image, price, stock and a quantity. Only plain getters and setters, with no checks.
 */
package gogo.wps.bean.newbean;

import java.util.List;

// num is the client-side quantity counter of a row
public class TGGoodsXQBean {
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
        private String goods_id;
        private String goods_name;
        private String goods_image;
        private String price;
        /**
         * Here storage is an int, unlike the text storage in LanmuShoppingBean, so a quantity
         * check compares numbers. For example, num 3 against storage 2 is one over stock.
         */
        private int storage;
        /**
         * This starts at 0 in every new row because int fields default to 0. setNum changes only
         * that one row.
         */
        private int num;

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

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStorage() {
            return storage;
        }

        public void setStorage(int storage) {
            this.storage = storage;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }
}
