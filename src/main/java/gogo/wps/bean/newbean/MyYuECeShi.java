/*
 * Wraps a single string value behind a plain getter and setter, and nothing else.
 */
package gogo.wps.bean.newbean;

public class MyYuECeShi {
    private String string;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
