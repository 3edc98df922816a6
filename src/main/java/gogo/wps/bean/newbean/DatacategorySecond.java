/*
 * Holds the lower levels of a category tree: an error code, a message, and a list of second-level
 * categories, each with its own list of third-level categories. To reach a third-level name, a
 * caller goes from data to an entry, then to getThird_category, then to an element. The accessors
 * only store and return references.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatacategorySecond {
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

    public static class DataBean {
        private String second_category_id;
        private String second_category_name;
        /**
         * Nested one level deeper than the outer data list. It stays null until setThird_category
         * is called, so check for null before iterating.
         */
        private List<ThirdCategoryBean> third_category;

        public String getSecond_category_id() {
            return second_category_id;
        }

        public void setSecond_category_id(String second_category_id) {
            this.second_category_id = second_category_id;
        }

        public String getSecond_category_name() {
            return second_category_name;
        }

        public void setSecond_category_name(String second_category_name) {
            this.second_category_name = second_category_name;
        }

        /**
         * Returns the held list itself, so changes made through it also change this object.
         */
        public List<ThirdCategoryBean> getThird_category() {
            return third_category;
        }

        public void setThird_category(List<ThirdCategoryBean> third_category) {
            this.third_category = third_category;
        }

        public static class ThirdCategoryBean {
            private String third_category_id;
            private String third_category_name;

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
        }
    }
}
