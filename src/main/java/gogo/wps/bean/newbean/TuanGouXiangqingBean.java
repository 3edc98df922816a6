/*
 * Models a detail response with an outer envelope of errcode, errmsg, data and apptoken, and the
 * goods and activity fields in a nested static DataBean. Every field is a String, including
 * errcode, the ids and the price, and each accessor only stores or returns it. Because errcode is
 * text, testing for success needs errcode.equals("0") or a parse, not ==. An unset errcode is null
 * rather than 0.
 */
package gogo.wps.bean.newbean;

public class TuanGouXiangqingBean {
    /**
     * errcode : 0
     * errmsg : 活动详情数据查询成功
     * data : {"goods_id":"12","goods_image":"","activity_name":"限时秒杀","description":"描述","offline_price":"0.00","content":"我们的是","activity_title":"活动标题","goods_name":"袋装果冻","goods_details_image":"","goods_barcode":"1010","goods_sn":"1010","goods_unit_name":"袋"}
     * apptoken :
     */

    private String errcode;
    private String errmsg;
    private DataBean data;
    /**
     * Here apptoken is a String, unlike the Object in DataJudge, and the sample shows it empty
     * rather than null.
     */
    private String apptoken;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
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

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    /**
     * Static, so a DataBean can be built on its own; fields are null until set, and empty strings
     * such as goods_image in the sample stay empty rather than null.
     */
    public static class DataBean {
        /**
         * goods_id : 12
         * goods_image :
         * activity_name : 限时秒杀
         * description : 描述
         * offline_price : 0.00
         * content : 我们的是
         * activity_title : 活动标题
         * goods_name : 袋装果冻
         * goods_details_image :
         * goods_barcode : 1010
         * goods_sn : 1010
         * goods_unit_name : 袋
         */

        private String goods_id;
        private String goods_image;
        private String activity_name;
        private String description;
        /**
         * offline_price is text; Double.parseDouble("0.00") gives 0.0 for the sample, while null
         * throws NullPointerException and non-numeric text throws NumberFormatException.
         */
        private String offline_price;
        private String content;
        private String activity_title;
        private String goods_name;
        private String goods_details_image;
        /**
         * goods_barcode and goods_sn are separate fields even though the sample gives both the
         * same value, so neither is filled from the other.
         */
        private String goods_barcode;
        private String goods_sn;
        private String goods_unit_name;

        /**
         * goods_id is a string here but an int in goodsbean, so passing it there needs
         * Integer.parseInt.
         */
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

        public String getGoods_details_image() {
            return goods_details_image;
        }

        public void setGoods_details_image(String goods_details_image) {
            this.goods_details_image = goods_details_image;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_barcode() {
            return goods_barcode;
        }

        public void setGoods_barcode(String goods_barcode) {
            this.goods_barcode = goods_barcode;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_unit_name() {
            return goods_unit_name;
        }

        public void setGoods_unit_name(String goods_unit_name) {
            this.goods_unit_name = goods_unit_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOffline_price() {
            return offline_price;
        }

        public void setOffline_price(String offline_price) {
            this.offline_price = offline_price;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }
        /**
         * The activity_title accessors are plain like the rest, and nothing links activity_title
         * to activity_name.
         */
        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }
    }
}
