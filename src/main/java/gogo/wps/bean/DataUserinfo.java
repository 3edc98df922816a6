/*
 * Holds an errcode, a message, a token and the login data object with user_id, using the same
 * nested DataBean type as DataContextLoginin.
 */
package gogo.wps.bean;

// the logged-in user's last login answer, kept in Dapplacation.dataUserinfo
public class DataUserinfo {
    private int errcode;
    private String message;
    private String token;
    /**
     * Because the type is shared, the nested object of a login reply can be assigned here
     * directly.
     */
    private DataContextLoginin.DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataContextLoginin.DataBean getData() {
        return data;
    }

    public void setData(DataContextLoginin.DataBean data) {
        this.data = data;
    }
}
