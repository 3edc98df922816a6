/*
 * Holds only the error code of a reply, with no message or data. A missing code reads 0.
 */
package gogo.wps.bean.newbean;

public class Databindaccount {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
