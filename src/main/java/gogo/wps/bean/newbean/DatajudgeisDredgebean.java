/*
 * Holds an int error code and a message, plus a data object that carries its own int code and a
 * list of AddBankBean entries. The two codes sit at different levels, and both read 0 when absent
 * because they are ints.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class DatajudgeisDredgebean {
    private int errcode;
    private String errmsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int code;
        /**
         * AddBankBean is in this same package, so no import is needed.
         */
        private List<AddBankBean> list;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<AddBankBean> getList() {
            return list;
        }

        public void setList(List<AddBankBean> list) {
            this.list = list;
        }
    }
}
