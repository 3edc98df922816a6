/*
 * Holds a version-check reply: an error code, a message, and a data block with an update flag, a
 * new version and a download URL.
 */
package gogo.wps.bean.newbean;

public class DataVersions {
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

    // must_update is read as Boolean, the other two as String
    public static class DataBean {
        /**
         * All three fields are Object, so each read needs a cast. Casting a value of another type,
         * such as a number 1 where a Boolean is expected, throws ClassCastException, so an
         * instanceof check first avoids that.
         */
        private Object must_update;
        private Object new_version;
        private Object download_url;

        public Object getMust_update() {
            return must_update;
        }

        public void setMust_update(Object must_update) {
            this.must_update = must_update;
        }

        public Object getNew_version() {
            return new_version;
        }

        public void setNew_version(Object new_version) {
            this.new_version = new_version;
        }

        public Object getDownload_url() {
            return download_url;
        }

        public void setDownload_url(Object download_url) {
            this.download_url = download_url;
        }
    }
}
