/*
 * Holds the reply to an order submission: an error code, a message, and a list of entries, each
 * pairing an order id with a store id. Only the entry class is Serializable, so entries can be
 * passed on by Java serialization but the envelope cannot.
 */
package gogo.wps.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class DatagoodsSubmitOrder {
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

    /**
     * As a static class it holds no reference to an outer object, so serializing it needs only its
     * two Strings.
     */
    public static class DataBean implements Serializable {
        private String order_id;
        private String store_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

    }
}
