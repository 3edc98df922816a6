/*
 * Holds an error code and one store record: id, name, address, coordinates and distance. There is
 * no errmsg field, so any message in the reply is not kept.
 */
package gogo.wps.bean.newbean;

/** GETSTORE reply: the one store nearest the given point. */
public class DataGPSlocation {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String store_id;
        /**
         * An int here, unlike the string distance in DataStorelist. It reads 0 when absent and can
         * hold only whole numbers.
         */
        private int distance;
        /**
         * Coordinates are text. For example, Double.parseDouble("31.2304") gives 31.2304, but a
         * null value throws, so check before converting.
         */
        private String latitude;
        private String longitude;
        private String store_address;
        private String store_name;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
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

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }
}
