/*
 * Pairs a title string with a list of Ceshier items; toString prints both, printing the list
 * through its own toString, or "null" if the list is unset.
 */
package gogo.wps.bean.newbean;

import java.util.List;

public class Ceshi {
    private String titles;
    private List<Ceshier> list;

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public List<Ceshier> getList() {
        return list;
    }

    public void setList(List<Ceshier> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Ceshi{" +
                "titles='" + titles + '\'' +
                ", list=" + list +
                '}';
    }
}
