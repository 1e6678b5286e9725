/*
 * Models the message-centre response: a code and a message around one data object that groups
 * three parts. The data object holds a block of three counts, one summary for strangers and a list
 * of per-user chat summaries. Each part is a plain holder whose getters return what was set, and
 * null before that. A caller must therefore check data, user_num, stranger and user for null
 * before reading further down. All counts and times are Strings.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Message centre: unread counts, the stranger-messages entry and the chats with users. */
public class NewsListBean {

    private String code;
    private String message;
    /**
     * A single object here, unlike the fan and follow responses, whose data is a list.
     */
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

        /**
         * Three counters for comments, likes and notices, each as text that needs parsing before
         * any arithmetic.
         */
        private UserNumBean user_num;
        /**
         * One summary object rather than a list, with a nickname, content, time and count.
         */
        private StrangerBean stranger;
        /**
         * One entry per other user; the list keeps whatever order it was set in, since nothing
         * here sorts it.
         */
        private List<UserBean> user;

        public UserNumBean getUser_num() {
            return user_num;
        }

        public void setUser_num(UserNumBean user_num) {
            this.user_num = user_num;
        }

        public StrangerBean getStranger() {
            return stranger;
        }

        public void setStranger(StrangerBean stranger) {
            this.stranger = stranger;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        public static class UserNumBean {

            private String comment_num;
            private String like_num;
            /**
             * The name notic_num is kept as spelled; renaming the field changes the name that any
             * name-based binder matches, because no annotation maps it.
             */
            private String notic_num;

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public String getNotic_num() {
                return notic_num;
            }

            public void setNotic_num(String notic_num) {
                this.notic_num = notic_num;
            }
        }

        public static class StrangerBean {

            private String nickname;
            private String content;
            private String time;
            /**
             * A count as a String; null or empty text must be handled before parsing.
             */
            private String num;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }

        public static class UserBean {

            private String other_userid;
            private String nickname;
            private String headimg;
            private String content;
            private String num;
            /**
             * time, create_time and sort_time are three separate text fields, and nothing here
             * derives one from another. A sort by sort_time must parse or compare the strings
             * itself, and plain string order matches time order only when the format has a fixed
             * width.
             */
            private String time;
            private String create_time;
            private String sort_time;

            public String getOther_userid() {
                return other_userid;
            }

            public void setOther_userid(String other_userid) {
                this.other_userid = other_userid;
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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getSort_time() {
                return sort_time;
            }

            public void setSort_time(String sort_time) {
                this.sort_time = sort_time;
            }
        }
    }
}
