/*
 * Holds a bank name and a bank number, both as text, so leading zeros in the number are kept.
 */
package gogo.wps.bean.newbean;

public class AddBankBean {
    private String bankname;
    private String bankNum;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }
}
