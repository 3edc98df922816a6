/*
 * Holds a payment-result reply. It has an error code, a message under the key message rather than
 * errmsg, and a data block with the order status.
 */
package gogo.wps.bean;

public class Datapaymentresult {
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
        /**
         * The status is kept as a string, so compare status codes with equals. It is null when the
         * key is absent.
         */
        private String order_status;

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }
    }
}
