/*
 * Pairs a second-level category name with its list of SecondType entries. The list is stored and
 * returned by reference, exactly as given, and stays null until setSecond_cat_info runs.
 */
package gogo.wps.bean;

import java.io.Serializable;
import java.util.List;

public class SecondeClassify implements Serializable {

    private String second_cat_name;
    private List<SecondType> second_cat_info;

    public void setSecond_cat_name(String second_cat_name) {
        this.second_cat_name = second_cat_name;
    }

    public String getSecond_cat_name() {
        return second_cat_name;
    }

    public List<SecondType> getSecond_cat_info() {
        return second_cat_info;
    }

    public void setSecond_cat_info(List<SecondType> second_cat_info) {
        this.second_cat_info = second_cat_info;
    }
}
