/*
 * Holds an error code and a data value that is a plain string rather than a nested object.
 */
package gogo.wps.bean.newbean;

public class DataOpenDoor {
    private int errcode;
    private String data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
