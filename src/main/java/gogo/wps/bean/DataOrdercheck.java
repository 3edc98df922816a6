/*
 * Holds one order-list result: an error code, a page number, a message and a list of dataorder
 * records. It has no logic; data stays null and both ints stay 0 until their setters run.
 */
package gogo.wps.bean;

import java.util.List;

public class DataOrdercheck {

    private int errcode;
    private int page;
    private String message;
    private List<dataorder> data;

    public int getErrcode() {
        return errcode;
    }

    public int getPage() {
        return page;
    }

    public List<dataorder> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setData(List<dataorder> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
