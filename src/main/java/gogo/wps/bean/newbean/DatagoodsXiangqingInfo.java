/*
 * Holds a goods intro: an error code, a message, and one DateBean carrying the goods id, its store
 * id and an intro text. The getters and setters store and return values exactly as given.
 */
package gogo.wps.bean.newbean;

// the nested class is spelled DateBean by its caller
public class DatagoodsXiangqingInfo {
    private int errcode;
    private String errmsg;
    private DateBean data;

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

    public DateBean getData() {
        return data;
    }

    public void setData(DateBean data) {
        this.data = data;
    }

    /**
     * data holds a single object here, not a list.
     */
    public static class DateBean {
        private String goods_id;
        private String store_id;
        /**
         * Free text with no length or format rule here; it stays null until setIntro is called.
         */
        private String intro;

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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

    }
}
