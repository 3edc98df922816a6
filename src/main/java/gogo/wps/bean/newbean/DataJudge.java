/*
 * Models a response envelope whose data part holds three switch groups, each mapped to its own
 * nested static class with getters and setters that only store values. errcode is a primitive int,
 * so it reads 0 both when the response says 0 and when the value was never set. apptoken is typed
 * Object, matching the null shown in the sample. No field is validated, so any check of errcode or
 * the open flags has to happen in calling code.
 */
package gogo.wps.bean.newbean;

public class DataJudge {
    /**
     * errcode : 0
     * errmsg : 数据查询成功
     * data : {"recharge":{"open":1,"price50":"50","price30":"30","price20":"20","price10":"10"},"red_homepage":{"open":1,"user":1},"red_share":{"open":1,"user":1}}
     * apptoken : null
     */

    private int errcode;
    private String errmsg;
    private DataBean data;
    /**
     * Typed Object, so a caller must cast it or call toString() and handle null before using it as
     * text.
     */
    private Object apptoken;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getApptoken() {
        return apptoken;
    }

    public void setApptoken(Object apptoken) {
        this.apptoken = apptoken;
    }

    /**
     * DataBean and its three nested classes are static, so they can be created without an outer
     * DataJudge instance.
     */
    public static class DataBean {
        /**
         * recharge : {"open":1,"price50":"50","price30":"30","price20":"20","price10":"10"}
         * red_homepage : {"open":1,"user":1}
         * red_share : {"open":1,"user":1}
         */

        private RechargeBean recharge;
        private RedHomepageBean red_homepage;
        private RedShareBean red_share;

        /**
         * The getters return the nested objects themselves, and each is null until its setter
         * runs.
         */
        public RedShareBean getRed_share() {
            return red_share;
        }

        public void setRed_share(RedShareBean red_share) {
            this.red_share = red_share;
        }

        public RedHomepageBean getRed_homepage() {
            return red_homepage;
        }

        public void setRed_homepage(RedHomepageBean red_homepage) {
            this.red_homepage = red_homepage;
        }

        public RechargeBean getRecharge() {
            return recharge;
        }

        public void setRecharge(RechargeBean recharge) {
            this.recharge = recharge;
        }

        /**
         * The four prices are strings, so turning one into an amount needs parsing; for example,
         * Integer.parseInt(price50) gives 50 for the sample value, while null or non-numeric text
         * throws NumberFormatException.
         */
        public static class RechargeBean {
            /**
             * open : 1
             * price50 : 50
             * price30 : 30
             * price20 : 20
             * price10 : 10
             */

            private int open;
            private String price50;
            private String price30;
            private String price20;
            private String price10;

            public int getOpen() {
                return open;
            }

            public void setOpen(int open) {
                this.open = open;
            }

            public String getPrice50() {
                return price50;
            }

            public void setPrice50(String price50) {
                this.price50 = price50;
            }

            public String getPrice30() {
                return price30;
            }

            public void setPrice30(String price30) {
                this.price30 = price30;
            }

            public String getPrice20() {
                return price20;
            }

            public void setPrice20(String price20) {
                this.price20 = price20;
            }

            public String getPrice10() {
                return price10;
            }

            public void setPrice10(String price10) {
                this.price10 = price10;
            }
        }

        /**
         * open and user are ints defaulting to 0, which cannot be told apart from an explicit 0 in
         * the response.
         */
        public static class RedHomepageBean {
            /**
             * open : 1
             * user : 1
             */

            private int open;
            private int user;

            public int getOpen() {
                return open;
            }

            public void setOpen(int open) {
                this.open = open;
            }

            public int getUser() {
                return user;
            }

            public void setUser(int user) {
                this.user = user;
            }
        }

        /**
         * Same shape as RedHomepageBean but a separate class, so a change to one leaves the other
         * as it is.
         */
        public static class RedShareBean {
            /**
             * open : 1
             * user : 1
             */

            private int open;
            private int user;

            public int getOpen() {
                return open;
            }

            public void setOpen(int open) {
                this.open = open;
            }

            public int getUser() {
                return user;
            }

            public void setUser(int user) {
                this.user = user;
            }
        }
    }
}
