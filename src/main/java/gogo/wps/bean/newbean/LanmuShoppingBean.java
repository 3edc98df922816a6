/*
 * Models a column listing reply: an error code and message and a list of columns. Each column has
 * a name, one promoted activity and a list of goods. The activity's activity_type chooses what it
 * opens, as noted on ActivityBean. Each goods row carries a price, a count, a stock flag and a
 * time window. Every value comes through plain getters and setters with no checks.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class LanmuShoppingBean {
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
     * One column: the name labels the section, and the activity and goods fill it. Both stay null
     * when the reply lacks them, since neither field has an initial value.
     */
    public static class DataBean {
        private String name;
        private ActivityBean activity;
        /**
         * This is null when the reply has no goods key, so check it before iterating.
         */
        private List<GoodsBean> goods;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public void setActivity(ActivityBean activity) {
            this.activity = activity;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /** activity_type 1 opens content as a web page, 2 the activity's goods. */
        public static class ActivityBean {
            private String activity_id;
            private String activity_title;
            private String activity_img;
            /**
             * Unlike the text ids here, this is an int, so it is compared with == 1 or == 2. A
             * missing value reads 0 and matches neither type.
             */
            private int activity_type;
            private String store_id;
            private String content;

            public String getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public String getActivity_img() {
                return activity_img;
            }

            public void setActivity_img(String activity_img) {
                this.activity_img = activity_img;
            }

            public int getActivity_type() {
                return activity_type;
            }

            public void setActivity_type(int activity_type) {
                this.activity_type = activity_type;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /** start_time/end_time are epoch seconds as text; storage "1" means orderable. */
        public static class GoodsBean {
            /**
             * The id is text like the other ids in these beans, so lookups go by string equality.
             */
            private String goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * The price is text and must be parsed before summing; for example, "12.50" with count
             * 2 gives 25.00.
             */
            private String online_price;
            /**
             * The count reads 0 when the reply omits it, and it multiplies the parsed online_price
             * to give a line total.
             */
            private int count;
            /**
             * The stock flag is text here, not an int as in TGGoodsXQBean. So it is tested with
             * "1".equals(storage), which also copes with null.
             */
            private String storage;
            /**
             * Parse with Long.parseLong and multiply by 1000 to compare with
             * System.currentTimeMillis(); for example, "60" becomes 60000 ms. A null value makes
             * parseLong throw NumberFormatException.
             */
            private String start_time;
            private String end_time;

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

            public String getOnline_price() {
                return online_price;
            }

            public void setOnline_price(String online_price) {
                this.online_price = online_price;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getStorage() {
                return storage;
            }

            public void setStorage(String storage) {
                this.storage = storage;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }
        }
    }
}
