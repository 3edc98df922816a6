package gogo.wps.bean;

// only used as a field type (GogomealticketActivity)
public class Datarecommend {

    public static class DataBean {
    }
}
