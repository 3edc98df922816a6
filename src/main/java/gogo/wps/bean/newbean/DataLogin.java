/*
 * Holds a login reply: an error code, a message, and a token typed as Object, so callers check its
 * runtime type before casting. DataRegister declares the same key as a String.
 */
package gogo.wps.bean.newbean;

public class DataLogin {
    private int errcode;
    private String errmsg;
    private Object apptoken;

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

    public Object getApptoken() {
        return apptoken;
    }

    public void setApptoken(Object apptoken) {
        this.apptoken = apptoken;
    }
}
