/*
 * Holds the top level of a category tree. It keeps an int error code, a message, and a flat list
 * of entries, each pairing a first-level category id with its name. The getters and setters store
 * and return the fields as given, with no checks and no copies.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatacategoryFirst {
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
     * One category row. Both id and name are Strings, so an absent value is null rather than
     * empty.
     */
    public static class DataBean {
        private String first_category_id;
        private String first_category_name;

        public String getFirst_category_id() {
            return first_category_id;
        }

        public void setFirst_category_id(String first_category_id) {
            this.first_category_id = first_category_id;
        }

        public String getFirst_category_name() {
            return first_category_name;
        }

        public void setFirst_category_name(String first_category_name) {
            this.first_category_name = first_category_name;
        }
    }
}
