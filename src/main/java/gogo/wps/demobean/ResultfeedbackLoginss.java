/*
 * Holds a three-level reply shaped like the one carrying out_trade_no, but its innermost object
 * has only a url string. The outer and middle levels each have a code and a message.
 */
package gogo.wps.demobean;

public class ResultfeedbackLoginss {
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
         * This stays null until set. Reaching the url takes getData().getData().getUrl(), which
         * throws if either level is missing.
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
             * The url is plain text, and nothing checks its form.
             */
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
