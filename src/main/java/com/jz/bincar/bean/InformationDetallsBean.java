/*
 * Holds an article-detail reply as three levels: a status code and message at the top, a DataBean
 * wrapper, and inside it the list of CommentBean entries. Every class is a plain mutable holder
 * with a getter and setter per field, and no method validates, copies or derives a value. Reading
 * a comment means calling getData() and then getComment(), with a null check at each step, because
 * unset object fields stay null.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Article detail with its comments; CommentBean is also built locally for a comment just sent. */
public class InformationDetallsBean {

    /**
     * The status and text of the reply are stored as received; nothing in this class checks or
     * interprets them.
     */
    private String code;
    private String message;
    /**
     * Null until set. getData() hands back this same reference, so changes made through it are
     * seen by every holder of this bean.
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
         * The list is stored and returned by reference without copying, so adding a locally built
         * CommentBean through getComment() changes this bean's own list. It stays null until
         * setComment is called.
         */
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        public static class CommentBean {

            private String comment_uuid;
            private String user_id;
            private String user_nickname;
            private String user_headimg;
            private String comment_content;
            /**
             * Unlike like_num below, the reply count is an int, so it reads as 0 when never set,
             * while the String counters read as null.
             */
            private int comment_num;
            private String like_num;
            private String is_like;
            /**
             * Kept as a String in whatever form it was set; no parsing or formatting happens here.
             */
            private String create_time;

            public String getComment_uuid() {
                return comment_uuid;
            }

            public void setComment_uuid(String comment_uuid) {
                this.comment_uuid = comment_uuid;
            }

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

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public int getComment_num() {
                return comment_num;
            }

            public void setComment_num(int comment_num) {
                this.comment_num = comment_num;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public String getIs_like() {
                return is_like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
