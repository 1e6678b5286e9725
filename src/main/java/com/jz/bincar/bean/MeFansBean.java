/*
 * Holds one response made of a status code, a message and a list of fan entries, each with an id,
 * nickname, head image, an auth flag, a fan count and a follow flag. Every member only reads or
 * writes its own field, so no call order is needed. Every field starts as null until a setter
 * fills it, and every value, counts and flags included, is kept as a String for the caller to
 * interpret.
 */
package com.jz.bincar.bean;

import java.util.List;

/** The user's fans. */
public class MeFansBean {

    /**
     * Kept as a String, so a caller that compares it must use equals rather than ==.
     */
    private String code;
    private String message;
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in this
     * bean; it is null until setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String user_id;
        private String user_nickname;
        private String user_headimg;
        private String user_is_auth;
        /**
         * A count held as text; turning it into a number needs a parse that fails on null or
         * non-digit input.
         */
        private String fans_num;
        private String is_follow;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_headimg() {
            return user_headimg;
        }

        public void setUser_headimg(String user_headimg) {
            this.user_headimg = user_headimg;
        }

        public String getUser_is_auth() {
            return user_is_auth;
        }

        public void setUser_is_auth(String user_is_auth) {
            this.user_is_auth = user_is_auth;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }
    }
}
