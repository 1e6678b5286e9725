/*
 * Wraps a reply whose data is itself the list of blocked users, each with id, nickname and avatar.
 * There is no page or wrapper object in between.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Users the current user has blocked. */
public class BlackListBean {

    private String code;
    private String message;
    /**
     * data is null until it is set, and the getter returns that same list. Removing an entry
     * through it changes this bean's list.
     */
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

        /**
         * user_id is the only identifier kept for each blocked user. Matching an entry against
         * another list has to go through it.
         */
        private String user_id;
        private String user_nickname;
        private String user_headimg;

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
    }
}
