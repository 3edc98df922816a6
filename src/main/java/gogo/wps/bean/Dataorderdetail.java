/*
 * An empty wrapper: its nested DataBean declares no fields, so it carries no values.
 */
package gogo.wps.bean;

public class Dataorderdetail {
    public static class DataBean {
    }
}
