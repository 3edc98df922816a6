/*
 * Holds a home-page reply: an error code, a message, and a data block that groups banners,
 * featured goods, activity groups, meal columns and the store name. Every list may be null when
 * its key is missing, so callers check each one before looping. Prices and ids are kept as text,
 * so any arithmetic needs parsing first.
 */
package gogo.wps.bean;

import java.util.List;

public class Datahomepage {
    /**
     * Defaults to 0 when the reply leaves the key out, so an absent code reads the same as a code
     * of 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null when the reply has no data object, so check it before calling getData().getBanner() or
     * the other getters.
     */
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
         * Each list starts null and stays null unless something sets it, so a missing key and a
         * missing list look the same to callers.
         */
        private List<BannerBean> banner;
        private List<GoodsBean> goods;
        private List<ActivityBean> activity;
        private List<ColumnBean> column;
        /**
         * Has a getter but no setter, so only code that writes the field directly can fill it.
         */
        private String store_name;

        public String getStore_name() {
            return store_name;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityBean> activity) {
            this.activity = activity;
        }

        public List<ColumnBean> getColumn() {
            return column;
        }

        public void setColumn(List<ColumnBean> column) {
            this.column = column;
        }

        /** A meal column at the user's store (GogomealticketActivity/GogomealtwoActivity). */
        public static class ColumnBean {
            /**
             * The id is kept as text, so compare ids with equals rather than ==, because two equal
             * ids may be distinct String objects.
             */
            private String column_id;
            private String name;

            public String getColumn_id() {
                return column_id;
            }

            public void setColumn_id(String column_id) {
                this.column_id = column_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /** imgurl is a full URL. */
        public static class BannerBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }

        /** goods_activity "0" hides the old price (h_price). */
        public static class GoodsBean {
            private String goods_name;
            private String imgurl;
            /**
             * Both prices are text. For example, Double.parseDouble("12.50") gives 12.5, but a
             * null value throws NullPointerException and an empty one throws
             * NumberFormatException, so guard before parsing.
             */
            private String h_price;
            private String price;
            private String goods_sn;
            private String goods_activity;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getH_price() {
                return h_price;
            }

            public void setH_price(String h_price) {
                this.h_price = h_price;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getGoods_sn() {
                return goods_sn;
            }

            public void setGoods_sn(String goods_sn) {
                this.goods_sn = goods_sn;
            }

            public String getGoods_activity() {
                return goods_activity;
            }

            public void setGoods_activity(String goods_activity) {
                this.goods_activity = goods_activity;
            }
        }

        /**
         * Groups the goods of one activity. Like the outer lists, the inner list may be null.
         */
        public static class ActivityBean {
            private List<ActivityGoodsDataBean> activity_goods_data;

            public List<ActivityGoodsDataBean> getActivity_goods_data() {
                return activity_goods_data;
            }

            public void setActivity_goods_data(List<ActivityGoodsDataBean> activity_goods_data) {
                this.activity_goods_data = activity_goods_data;
            }

            public static class ActivityGoodsDataBean {
                private String goods_name;
                private String h_price;
                private String price;
                /**
                 * This key is named goods_picture1, unlike imgurl in GoodsBean and goods_picture
                 * in Datatimer, so each bean must be read with its own getter.
                 */
                private String goods_picture1;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getH_price() {
                    return h_price;
                }

                public void setH_price(String h_price) {
                    this.h_price = h_price;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getGoods_picture1() {
                    return goods_picture1;
                }

                public void setGoods_picture1(String goods_picture1) {
                    this.goods_picture1 = goods_picture1;
                }
            }
        }
    }
}
