/*
 * Holds one page of a goods listing: an error code, a message, the total page count, and the goods
 * on this page, each with an id, name, image and price. For example, all_page 3 means the listing
 * spans three pages, so a paging loop can stop once it has fetched that many.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DataGoogslist {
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
         * Defaults to 0 when the key is absent, which a paging loop would read as no pages at all.
         */
        private int all_page;
        /**
         * Null when the key is absent, so check it before adding its entries to any adapter list.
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
            private String goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * The price is text, so parse it before any totals. For example, "5.50" parses to 5.5,
             * and two of them give 11.0.
             */
            private String online_pre_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getOnline_pre_price() {
                return online_pre_price;
            }

            public void setOnline_pre_price(String online_pre_price) {
                this.online_pre_price = online_pre_price;
            }
        }
    }
}
