/*
 * Gson target for a goods reply: an errcode and message envelope around one goods record with an
 * id, a name, two prices, a brief and a list of picture entries.
 */
package gogo.wps.bean;

import java.util.List;

public class DataScan {
    /**
     * Declared as an int, so a reply without this key parses as 0.
     */
    private int errcode;
    private String message;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
        /**
         * Both prices arrive as strings and must be parsed before any arithmetic.
         */
        private String goods_market_price;
        private String goods_shop_price;
        /**
         * Declared as Object so Gson accepts any JSON type here: a string stays a String, a JSON
         * object becomes a map and a number becomes a Double.
         */
        private Object goods_brief;
        /**
         * Each entry wraps one picture string; a reply without this key leaves the list null
         * rather than empty.
         */
        private List<PictureBean> picture;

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

        public String getGoods_market_price() {
            return goods_market_price;
        }

        public void setGoods_market_price(String goods_market_price) {
            this.goods_market_price = goods_market_price;
        }

        public String getGoods_shop_price() {
            return goods_shop_price;
        }

        public void setGoods_shop_price(String goods_shop_price) {
            this.goods_shop_price = goods_shop_price;
        }

        public Object getGoods_brief() {
            return goods_brief;
        }

        public void setGoods_brief(Object goods_brief) {
            this.goods_brief = goods_brief;
        }

        public List<PictureBean> getPicture() {
            return picture;
        }

        public void setPicture(List<PictureBean> picture) {
            this.picture = picture;
        }

        public static class PictureBean {
            private String picture;

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }
    }
}
