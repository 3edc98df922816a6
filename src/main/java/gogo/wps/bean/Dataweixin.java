/*
 * Holds a reply with the parameters of a signed payment request: merchant number, partner id,
 * prepay id, nonce string, timestamp, package value and signature, all kept as text.
 */
package gogo.wps.bean;

import com.google.gson.annotations.SerializedName;

public class Dataweixin {
    private int errcode;
    private String errmsg;
    /**
     * Null when the reply has no data object, so check it before reading any payment field.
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
        private String merchant_no;
        private String partnerid;
        private String sign;
        private String noncestr;
        /**
         * The timestamp is kept as a string, so it passes through unchanged. Parse it only where a
         * number is needed.
         */
        private String timestamp;
        @SerializedName("package")
        private String packageX;
        private String prepayid;

        public String getMerchant_no() {
            return merchant_no;
        }

        public void setMerchant_no(String merchant_no) {
            this.merchant_no = merchant_no;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }
    }
}
