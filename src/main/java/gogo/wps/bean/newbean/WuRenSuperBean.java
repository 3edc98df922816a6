/*
 * Holds a store lookup reply: an error code and message plus one data object. That object has the
 * store's name, distance, coordinates, address, id, type and wifi field. Each field has a plain
 * getter and setter.
 */
package gogo.wps.bean.newbean;

/** GETSTORE reply as read for the unmanned store (with token). */
public class WuRenSuperBean {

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
        private String store_name;
        /**
         * The distance is the only numeric field. An absent value reads 0, which cannot be told
         * apart from a store at zero distance.
         */
        private int distance;
        /**
         * Coordinates are text and need Double.parseDouble before use; for example, "30.5" gives
         * 30.5. A null value makes it throw NullPointerException.
         */
        private String latitude;
        private String longitude;
        private String store_address;
        /**
         * The store id is kept as text, the same form as the store ids in the other beans and in
         * the "frist_pref" preferences.
         */
        private String store_id;
        /**
         * The store type is text, so it is compared with equals rather than ==.
         */
        private String store_type;
        /**
         * The wifi value is plain text, and nothing here checks its form.
         */
        private String store_wifi;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getStore_wifi() {
            return store_wifi;
        }

        public void setStore_wifi(String store_wifi) {
            this.store_wifi = store_wifi;
        }
    }
}
