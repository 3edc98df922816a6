/*
 * Holds a coupon reply as an error code and a list of coupon rows, with no error message field.
 * Each row keeps its id, coupon id, type and discount as text.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatauseCouponBean {
    private int errcode;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id and coupon_id are separate fields, so a row's own id need not equal the coupon's id.
         */
        private String id;
        private String coupon_id;
        private String type;
        /**
         * The discount is text and must be parsed before any arithmetic; for example,
         * Double.parseDouble("5") gives 5.0.
         */
        private String discount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
