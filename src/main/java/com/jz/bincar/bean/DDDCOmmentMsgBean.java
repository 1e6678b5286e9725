/*
 * Holds the parsed list of comment notices: a code and message around DataBean rows. Each row
 * names the other user and holds two comment texts. It also holds the article's uuid, cover and
 * video. Every field is a string, including type, whereas the like notices store type as an int.
 * Comparisons on type here therefore have to use string equality.
 */
package com.jz.bincar.bean;

import java.util.List;

/**
 * Comment notices: someone commented on or replied to the user's article or comment (type "1" is a
 * reply).
 */
public class DDDCOmmentMsgBean {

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
        /**
         * Kept as a string, so test it with "1".equals(type). A reference comparison with == can
         * fail even when the text matches. This class names no values other than "1".
         */
        private String type;
        private String other_userid;
        private String other_nickname;
        private String other_headimg;
        private String comment_content;
        private String other_comment_content;
        /**
         * The time is stored unparsed, and no format is enforced here.
         */
        private String add_time;
        /**
         * Holds a single cover string, while ArticleBean in the car friend feed holds a list of
         * covers, so cover handling differs between the two.
         */
        private String titleimg;
        private String video;
        /**
         * Uses the same name as ArticleBean.article_uuid, which gives the uuid of the article the
         * notice concerns.
         */
        private String article_uuid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOther_userid() {
            return other_userid;
        }

        public void setOther_userid(String other_userid) {
            this.other_userid = other_userid;
        }

        public String getOther_nickname() {
            return other_nickname;
        }

        public void setOther_nickname(String other_nickname) {
            this.other_nickname = other_nickname;
        }

        public String getOther_headimg() {
            return other_headimg;
        }

        public void setOther_headimg(String other_headimg) {
            this.other_headimg = other_headimg;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public String getOther_comment_content() {
            return other_comment_content;
        }

        public void setOther_comment_content(String other_comment_content) {
            this.other_comment_content = other_comment_content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public void setTitleimg(String titleimg) {
            this.titleimg = titleimg;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getArticle_uuid() {
            return article_uuid;
        }

        public void setArticle_uuid(String article_uuid) {
            this.article_uuid = article_uuid;
        }
    }
}
