/*
 * Holds the CHECK reply: an error code, an error message and a nested data object with one store
 * id. Each field has a plain getter and setter. Unset fields stay null, or 0 for the int code.
 */
package gogo.wps.bean.newbean;

/** CHECK reply: the store the user has checked in at. */
public class DatascanSign {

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
        private String store_id;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }
    }
}
