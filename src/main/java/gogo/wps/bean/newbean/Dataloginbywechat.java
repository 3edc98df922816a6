/*
 * Holds a login reply: an int error code, an apptoken of any type, and a data object with one
 * customer account String.
 */
package gogo.wps.bean.newbean;

public class Dataloginbywechat {
    private int errcode;
    /**
     * Declared as Object, so the caller must check the runtime type before casting; a wrong cast
     * throws ClassCastException.
     */
    private Object apptoken;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public Object getApptoken() {
        return apptoken;
    }

    public void setApptoken(Object apptoken) {
        this.apptoken = apptoken;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String customer_account;

        public String getCustomer_account() {
            return customer_account;
        }

        public void setCustomer_account(String customer_account) {
            this.customer_account = customer_account;
        }
    }
}
