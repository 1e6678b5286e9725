/*
 * Holds the reply listing articles the user commented on: a status code, a message and a List of
 * flat DataBean records. Each record joins three things in one object: the article (uuid, type,
 * title, cover images, big-cover flag), its author (nickname, avatar, verification flag and intro)
 * and the user's comment (uuid, content). Counters, a like flag and a time follow. All values are
 * strings except the image list, and every member is a plain getter or setter with no logic.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Articles the user commented on, each with the user's comment. */
public class MeCommentBean {

    private String code;
    private String message;
    /**
     * There is one entry per record as received. Nothing here groups records by article_uuid, so
     * two entries can refer to the same article.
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

        private String article_uuid;
        private String type;
        private String title;
        private List<String> titleimg;
        private String titleimg_is_big;
        private String author_nickname;
        private String author_headimg;
        /**
         * author_is_auth is a String flag and author_auth_intro is free text. This class does not
         * link them, so the intro can be set while the flag is not.
         */
        private String author_is_auth;
        private String author_auth_intro;
        /**
         * comment_uuid identifies the user's comment and article_uuid identifies the article; an
         * action on the comment needs the first, and an action on the article needs the second.
         */
        private String comment_uuid;
        private String comment_content;
        /**
         * comment_num is a String here, while CommentBean in InformationDetallsBean keeps the same
         * key as an int, so values moved between the two must be converted, for example
         * Integer.parseInt("5") giving 5.
         */
        private String comment_num;
        private String like_num;
        private String is_like;
        private String read_num;
        /**
         * Each record keeps a single create_time, and this class does not say whether it dates the
         * article or the comment.
         */
        private String create_time;

        public String getArticle_uuid() {
            return article_uuid;
        }

        public void setArticle_uuid(String article_uuid) {
            this.article_uuid = article_uuid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getTitleimg() {
            return titleimg;
        }

        public void setTitleimg(List<String> titleimg) {
            this.titleimg = titleimg;
        }

        public String getTitleimg_is_big() {
            return titleimg_is_big;
        }

        public void setTitleimg_is_big(String titleimg_is_big) {
            this.titleimg_is_big = titleimg_is_big;
        }

        public String getAuthor_nickname() {
            return author_nickname;
        }

        public void setAuthor_nickname(String author_nickname) {
            this.author_nickname = author_nickname;
        }

        public String getAuthor_headimg() {
            return author_headimg;
        }

        public void setAuthor_headimg(String author_headimg) {
            this.author_headimg = author_headimg;
        }

        public String getAuthor_is_auth() {
            return author_is_auth;
        }

        public void setAuthor_is_auth(String author_is_auth) {
            this.author_is_auth = author_is_auth;
        }

        public String getAuthor_auth_intro() {
            return author_auth_intro;
        }

        public void setAuthor_auth_intro(String author_auth_intro) {
            this.author_auth_intro = author_auth_intro;
        }

        public String getComment_uuid() {
            return comment_uuid;
        }

        public void setComment_uuid(String comment_uuid) {
            this.comment_uuid = comment_uuid;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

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

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getRead_num() {
            return read_num;
        }

        public void setRead_num(String read_num) {
            this.read_num = read_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
