/*
 * Holds refund detail: an error code, a message, and one data object with the refund status, two
 * times, an amount, a reason and an int refund_way. Only the inner class is Serializable, so it
 * alone can be passed on by Java serialization.
 */
package gogo.wps.bean.newbean;

import java.io.Serializable;

public class DatarefundDetailbean {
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

    // passed to the refund screens as the "order_status" extra
    public static class DataBean implements Serializable {
        private String status;
        /**
         * refund_post_time and refund_time are separate texts, and either stays null if not set.
         */
        private String refund_post_time;
        private String refund_time;
        /**
         * The amount is kept as text: new BigDecimal("9.90") gives 9.90 exactly, while null throws
         * NullPointerException and "" throws NumberFormatException.
         */
        private String money;
        /**
         * The only int here, so it reads 0 when absent and is serialized as a primitive.
         */
        private int refund_way;
        private String reason;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRefund_post_time() {
            return refund_post_time;
        }

        public void setRefund_post_time(String refund_post_time) {
            this.refund_post_time = refund_post_time;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getRefund_way() {
            return refund_way;
        }

        public void setRefund_way(int refund_way) {
            this.refund_way = refund_way;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
