/*
 * Gson target for the login reply: errcode, token, message and an int payPassword at top level,
 * plus a nested object that carries user_id. Gson matches fields to JSON keys by name, so a
 * renamed field stops being filled.
 */
package gogo.wps.bean;

public class DataContextLoginin {
    private int errcode;
    private String token;
    private String message;
    /**
     * Declared as an int, so a reply without this key parses as 0.
     */
    private int payPassword;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(int payPassword) {
        this.payPassword = payPassword;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataUserinfo reuses this type, so both store user_id in the same shape.
     */
    public static class DataBean {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
