/*
 * Holds an error code, an error message and a data field kept as a raw string, not a nested
 * object. Any structure inside that string must be parsed by the caller.
 */
package gogo.wps.demobean;

public class ResultfeedbackLoginsOKS {
    private int errcode;
    private String errmsg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
