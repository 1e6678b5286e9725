/*
 * Holds a user-search reply: a code, a message and a list of user entries with profile and follow
 * fields. Each getter returns the value its setter last stored, with no conversion, so every entry
 * value stays as text and starts null.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Users found by a search. */
public class SearchUserBean {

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String nickname;
        /**
         * Stored as given, so an image loader receives it unchanged, possibly null.
         */
        private String headimg;
        private String is_auth;
        private String auth_intro;
        /**
         * The count is a String, so arithmetic such as adding one needs parsing first and fails on
         * null or non-numeric text.
         */
        private String fans_num;
        /**
         * Flags such as is_follow and is_auth are strings with no constants defined here, so
         * compare them by their text values.
         */
        private String is_follow;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public String getAuth_intro() {
            return auth_intro;
        }

        public void setAuth_intro(String auth_intro) {
            this.auth_intro = auth_intro;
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
