/*
 * Holds a reply with an error code, a message and an apptoken string. The token stays null when
 * its key is missing.
 */
package gogo.wps.bean.newbean;

public class DataRegister {
    private int errcode;
    private String errmsg;
    private String apptoken;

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

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }
}
