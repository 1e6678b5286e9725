/*
 * Wraps one page of a live room's viewers: a status code, a message and a List of DataBean viewer
 * records. Each record holds a user id, nickname, avatar and follower count as strings, through
 * plain accessors with no logic.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Viewers of a live room, a page at a time. */
public class LiveOnlineUserBean {

    private String code;
    private String message;
    /**
     * No page number or total is stored beside this list, so this bean alone cannot tell whether
     * more pages follow.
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

        private String userid;
        private String nickname;
        private String headimg;
        /**
         * The follower count is a String, so any numeric use needs parsing and must handle null
         * when the count is unset.
         */
        private String fans;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }
    }
}
