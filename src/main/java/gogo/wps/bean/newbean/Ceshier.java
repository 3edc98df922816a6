/*
 * Pairs a title string with an int image value for one list entry. The int is 0 until it is set.
 */
package gogo.wps.bean.newbean;

/** tupian is a drawable resource id. */
public class Ceshier {
    private String biaoti;
    private int tupian;

    public String getBiaoti() {
        return biaoti;
    }

    public void setBiaoti(String biaoti) {
        this.biaoti = biaoti;
    }

    public int getTupian() {
        return tupian;
    }

    public void setTupian(int tupian) {
        this.tupian = tupian;
    }
}
