/*
 * Holds one page of an order list: an error code, a message, and a data object with an int
 * all_page and a list of order rows. Each row carries ids, a status code and status text, amounts
 * and times as Strings, plus a nested list whose items hold only a goods image. Callers go from
 * data to getList, then to a row, then to getInfo, then to getGoods_image.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatamyOrderList {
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
        /**
         * An int, so a missing value reads 0, and a loop bounded by page < all_page then runs zero
         * times.
         */
        private int all_page;
        /**
         * The rows of this page; null until set, and returned without copying.
         */
        private List<ListBean> list;

        public int getAll_page() {
            return all_page;
        }

        public void setAll_page(int all_page) {
            this.all_page = all_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * status holds a code as text and status_value holds separate text, and nothing here
             * keeps the two consistent. Compare status with equals, not ==.
             */
            private String status;
            /**
             * num is a String: Integer.parseInt("3") gives 3, and null or "" throws, so guard
             * before summing.
             */
            private String num;
            private String order_time;
            private String order_payable_amount;
            /**
             * Each InfoBean holds just one goods_image, so a row's images are read by iterating
             * this list, which is null until set.
             */
            private List<InfoBean> info;
            private String store_type;
            /**
             * order_type and store_type are both text, kept side by side with no rule connecting
             * them.
             */
            private String order_type;
            private String status_value;
            private String order_id;
            private String store_id;
            private String order_no;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public String getOrder_payable_amount() {
                return order_payable_amount;
            }

            public void setOrder_payable_amount(String order_payable_amount) {
                this.order_payable_amount = order_payable_amount;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public void setInfo(List<InfoBean> info) {
                this.info = info;
            }

            public String getStore_type() {
                return store_type;
            }

            public void setStore_type(String store_type) {
                this.store_type = store_type;
            }

            public String getOrder_type() {
                return order_type;
            }

            public void setOrder_type(String order_type) {
                this.order_type = order_type;
            }

            public String getStatus_value() {
                return status_value;
            }

            public void setStatus_value(String status_value) {
                this.status_value = status_value;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            /**
             * A single field, wrapped in a class so that each list element is an object rather
             * than a bare String.
             */
            public static class InfoBean {
                private String goods_image;

                public String getGoods_image() {
                    return goods_image;
                }

                public void setGoods_image(String goods_image) {
                    this.goods_image = goods_image;
                }
            }
        }
    }
}
