/*
 * Wraps only a result: an int error code, 0 unless set, and a message String, null unless set,
 * with no payload.
 */
package gogo.wps.bean.newbean;

public class Datalogincode {
    private int errcode;
    private String errmsg;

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
}
