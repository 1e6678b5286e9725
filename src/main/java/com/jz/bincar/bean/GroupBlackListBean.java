/*
 * Holds the ban list of a car circle as a list of DataBean rows, each naming the banned user by
 * id, nickname and avatar, with an auth flag, the time of the ban and its reason. Unlike the
 * member list, it has no select field, so a screen over it keeps no per-row state in these
 * objects.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Members banned from a car circle, with the time and reason. */
public class GroupBlackListBean {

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
        private String userid;
        private String nickname;
        private String headimg;
        private String is_auth;
        /**
         * The ban time as a raw string, named create_time here while the member list uses
         * add_time, so code that shares views between the two must map the field names.
         */
        private String create_time;
        /**
         * A plain String that stays null if the response leaves it out, so display code has to
         * handle that case.
         */
        private String reason;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
