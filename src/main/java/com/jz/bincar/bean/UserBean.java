/*
 * Holds a sign-in reply: a code, a message and a data part with the user id and token, all Strings
 * stored and returned unchanged by their accessors.
 */
package com.jz.bincar.bean;

/** Sign-in reply: the user id and the token that later requests carry. */
public class UserBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String userid;
        /**
         * Null until set, and nothing here checks it, so a caller that saves the token should
         * first check both data and token for null.
         */
        private String token;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
