package gogo.wps.bean;

/** Only the type of unused store-map fields. */
public class DataStorMap {

    public static class DataBean {
    }
}
