/*
 * Models a two-level category reply: an error code and message and a list of second-level
 * categories. Each second-level category has a name and a list of third-level categories with an
 * id and a name. Each level also carries a text marker for selection state, which is set through
 * its setter like any other field.
 */
package gogo.wps.bean.newbean;

import java.util.List;

// second_yanse / third_yanse are client-side selection markers ("yanse" = selected)
public class TGOneLeiBean {
    private int errcode;
    private String errmsg;
    private List<DataBeanX> data;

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

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * A second-level entry has a name but no id field, so it can be told apart only by its name or
     * its list position.
     */
    public static class DataBeanX {
        private String second_category_name;
        /**
         * Being text, this marker reads null until set. Comparing it as constant.equals(marker)
         * avoids a NullPointerException.
         */
        private String second_yanse;
        private List<DataBean> data;

        public String getSecond_category_name() {
            return second_category_name;
        }

        public void setSecond_category_name(String second_category_name) {
            this.second_category_name = second_category_name;
        }

        public String getSecond_yanse() {
            return second_yanse;
        }

        public void setSecond_yanse(String second_yanse) {
            this.second_yanse = second_yanse;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * The third-level category id, the only id field in this bean.
             */
            private String third_category_id;
            private String third_category_name;
            /**
             * This marker is separate from second_yanse, so each level holds its own selection
             * state.
             */
            private String third_yanse;

            public String getThird_category_id() {
                return third_category_id;
            }

            public void setThird_category_id(String third_category_id) {
                this.third_category_id = third_category_id;
            }

            public String getThird_category_name() {
                return third_category_name;
            }

            public void setThird_category_name(String third_category_name) {
                this.third_category_name = third_category_name;
            }

            public String getThird_yanse() {
                return third_yanse;
            }

            public void setThird_yanse(String third_yanse) {
                this.third_yanse = third_yanse;
            }

        }

    }
}
