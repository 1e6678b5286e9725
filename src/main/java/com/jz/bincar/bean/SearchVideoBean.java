/*
 * Holds an article and video search reply: a code, a message and a list of result entries carrying
 * the uuid, type, title, cover images, author, comment count and time. Every accessor just stores
 * or returns its field.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Articles and videos found by a search. */
public class SearchVideoBean {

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

        private String article_uuid;
        /**
         * The type is text, and no constants here say which values mean article or video.
         */
        private String type;
        private String title;
        /**
         * The cover images arrive as a list separate from titleimg_num, and nothing here keeps the
         * two in step, so code that indexes the list should use the list's own size.
         */
        private List<String> titleimg;
        /**
         * The only int in the entry, so it reads 0 rather than null when unset.
         */
        private int titleimg_num;
        /**
         * A String flag, not a boolean, and its values are not defined in this class.
         */
        private String titleimg_is_big;
        private String author_nickname;
        private String comment_num;
        /**
         * Counts and times are kept as text: comment_num must be parsed before any arithmetic, and
         * create_time comes back in whatever form was set.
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

        public int getTitleimg_num() {
            return titleimg_num;
        }

        public void setTitleimg_num(int titleimg_num) {
            this.titleimg_num = titleimg_num;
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

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
