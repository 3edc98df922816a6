/*
 * Holds a first-level category's int id, which is 0 until set, and its name; it is a plain holder
 * with no logic of its own.
 */
package gogo.wps.bean;

public class dataclasstitle {

    private int first_cat_id;
    private String first_cat_name;

    public int getFirst_cat_id() {
        return first_cat_id;
    }

    public String getFirst_cat_name() {
        return first_cat_name;
    }

    public void setFirst_cat_id(int first_cat_id) {
        this.first_cat_id = first_cat_id;
    }

    public void setFirst_cat_name(String first_cat_name) {
        this.first_cat_name = first_cat_name;
    }
}
