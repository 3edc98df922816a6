package gogo.wps.bean;

/**
 * Envelope of a signed reply: {"data": "<md5 of payload><payload json>"}.
 */
public class Datanewpost {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
