/*
 * Holds one splash reply: an error code and message plus a single data object. That object names
 * an image, an action type, and the goods and store ids the action may need. Each field has a
 * plain getter and setter, and nothing checks the values.
 */
package gogo.wps.bean.newbean;

public class DatasplashBean {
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

    /** type "2" opens a group-buy goods, "3" the cart; img_url is relative to ConstantUtill.IMAGE. */
    public static class DataBean {
        /**
         * This path is relative, so it is joined to ConstantUtill.IMAGE; for example, a value of
         * a.png becomes HOST + image/a.png. A null value joins as the text null.
         */
        private String img_url;
        /**
         * The type is kept as text, so it is compared with equals against "2" or "3", not with ==.
         */
        private String type;
        private String goods_id;
        private String store_id;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }
    }
}
