/*
 * Holds a help-content response: a text error code and one data object wrapping a single content
 * String.
 */
package gogo.wps.bean.newbean;

// errcode arrives as text here (compared with "0")
public class Datahelpbean {
    /**
     * Compare it as "0".equals(errcode): that returns false when errcode is null, whereas
     * errcode.equals("0") would throw.
     */
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
