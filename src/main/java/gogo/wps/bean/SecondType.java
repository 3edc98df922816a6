/*
 * Holds one third-level category entry: an int id, the int id of its parent second-level entry, a
 * name and an image string. Both ids read as 0 until set.
 */
package gogo.wps.bean;

public class SecondType {
    private int third_cat_id;
    /**
     * Only the parent's id is stored, not a reference to it, so finding the parent needs a lookup
     * by this number.
     */
    private int parent_second_id;
    private String third_cat_name;
    private String third_cat_img;

    public void setThird_cat_id(int third_cat_id) {
        this.third_cat_id = third_cat_id;
    }

    public void setParent_second_id(int parent_second_id) {
        this.parent_second_id = parent_second_id;
    }

    public void setThird_cat_name(String third_cat_name) {
        this.third_cat_name = third_cat_name;
    }

    public void setThird_cat_img(String third_cat_img) {
        this.third_cat_img = third_cat_img;
    }

    public int getThird_cat_id() {
        return third_cat_id;
    }

    public int getParent_second_id() {
        return parent_second_id;
    }

    public String getThird_cat_name() {
        return third_cat_name;
    }

    public String getThird_cat_img() {
        return third_cat_img;
    }
}
