/*
 * Holds the nearby-store reply: an error code and message plus one data object with the store's
 * address, image and name. Each field has a plain getter and setter.
 */
package gogo.wps.bean.newbean;

/** Supermarket_nearBy reply: the nearest unmanned store. */
public class OpenBearStoreBean {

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

    /**
     * The data is a single object, not a list, so the reply describes at most one store. It stays
     * null if the reply carries none.
     */
    public static class DataBean {
        private String address;
        private String img;
        private String name;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
