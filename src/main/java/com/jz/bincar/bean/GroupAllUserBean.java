/*
 * Holds one page of circle members or applicants as a list of DataBean rows, each with two ids,
 * nickname, avatar, an auth flag, join time and intro. The review screen keeps its check marks in
 * each row's select field. Loading a new response therefore brings fresh rows, and marks made on
 * the old objects do not carry over.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Members (or applicants) of a car circle, a page at a time. */
public class GroupAllUserBean {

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

    /** select is local UI state of the review screen. */
    public static class DataBean {

        private String id;
        private String userid;
        private String nickname;
        private String headimg;
        /**
         * A string flag with no values defined here; compare it with equals, since null matches
         * nothing.
         */
        private String is_auth;
        /**
         * The join time as a raw string; any parsing is left to the caller.
         */
        private String add_time;
        private String intro;
        /**
         * Starts false for each row as received; this class never sends it anywhere, so it lasts
         * only as long as the object does.
         */
        private boolean select;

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

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
