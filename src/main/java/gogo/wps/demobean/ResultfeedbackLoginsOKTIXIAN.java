/*
 * Holds a three-level reply. The outer level has an error code and message, and the middle object
 * has its own code and message. The inner object gives a status and an out_trade_no. Every level
 * has plain getters and setters.
 */
package gogo.wps.demobean;

public class ResultfeedbackLoginsOKTIXIAN {
    private int errcode;
    private String errmsg;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        private int code;
        private String msg;
        /**
         * The inner data may be null even when the outer levels are present. So a chain such as
         * getData().getData().getStatus() needs a null check at each step.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * The status is text, so it is compared with equals rather than ==.
             */
            private String status;
            private String out_trade_no;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }
        }
    }
}
