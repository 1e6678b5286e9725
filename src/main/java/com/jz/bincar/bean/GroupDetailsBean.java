/*
 * Holds one car circle post and a page of its comments: data carries a single ArticleBean and a
 * flat list of CommentBean entries. Comments are not nested. A reply names the comment it answers
 * through its upper_* fields, which repeat that comment's author and text, so a view can show the
 * quoted parent without finding it in the list. Neither class checks that an upper_comment_uuid
 * points at a comment on the same page.
 */
package com.jz.bincar.bean;

import java.util.List;

/** A car circle post with a page of its comments. */
public class GroupDetailsBean {

    private String code;
    private String message;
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
         * A single post shared by every comment in the list; it holds the full content, unlike the
         * post rows in GroupDetailBean.
         */
        private ArticleBean article;
        /**
         * Only this page of comments, in a flat list; replies sit beside the comments they answer
         * rather than inside them.
         */
        private List<CommentBean> comment;

        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        public static class ArticleBean {

            private String article_uuid;
            /**
             * The circle the post belongs to, with group_name beside it so the name is at hand on
             * the post page.
             */
            private String groupid;
            private String group_name;
            /**
             * Named user_id here, while the posts in GroupDetailBean and GroupindexBean use
             * userid, so code moving data between these beans must map the names.
             */
            private String user_id;
            private String user_nickname;
            private String user_headimg;
            private String title;
            /**
             * content and content_intro are stored side by side as plain strings; this class
             * neither derives one from the other nor parses either.
             */
            private String content;
            private String content_intro;
            /**
             * A list of image strings, like GroupDetailBean's posts; it stays null if the response
             * has none.
             */
            private List<String> titleimg;
            /**
             * A string count that nothing here updates when a comment is added, so the screen must
             * change it or reload.
             */
            private String comment_num;
            private String create_time;

            public String getArticle_uuid() {
                return article_uuid;
            }

            public void setArticle_uuid(String article_uuid) {
                this.article_uuid = article_uuid;
            }

            public String getGroupid() {
                return groupid;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent_intro() {
                return content_intro;
            }

            public void setContent_intro(String content_intro) {
                this.content_intro = content_intro;
            }

            public List<String> getTitleimg() {
                return titleimg;
            }

            public void setTitleimg(List<String> titleimg) {
                this.titleimg = titleimg;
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

        /**
         * upper_* describe the comment this one replies to; upper_user_id is null for a first-level
         * comment.
         */
        public static class CommentBean {

            /**
             * Identifies this comment; a reply to it carries the same value in its
             * upper_comment_uuid.
             */
            private String comment_uuid;
            private String user_id;
            private String user_nickname;
            private String user_headimg;
            private String comment_content;
            private String create_time;
            private String upper_comment_uuid;
            /**
             * Per the class note, this is the field to null-check when choosing between a plain
             * comment and a reply; the other upper_* fields carry no such rule, so they are not
             * used for that test.
             */
            private String upper_user_id;
            /**
             * The parent author's nickname, copied onto the reply so a reply line can name whom it
             * answers.
             */
            private String upper_user_nickname;
            /**
             * A copy of the parent's text kept on the reply; it is a separate field with no link
             * to the parent's CommentBean, so changing one object leaves the other unchanged.
             */
            private String upper_comment_content;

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

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpper_comment_uuid() {
                return upper_comment_uuid;
            }

            public void setUpper_comment_uuid(String upper_comment_uuid) {
                this.upper_comment_uuid = upper_comment_uuid;
            }

            public String getUpper_user_id() {
                return upper_user_id;
            }

            public void setUpper_user_id(String upper_user_id) {
                this.upper_user_id = upper_user_id;
            }

            public String getUpper_user_nickname() {
                return upper_user_nickname;
            }

            public void setUpper_user_nickname(String upper_user_nickname) {
                this.upper_user_nickname = upper_user_nickname;
            }

            public String getUpper_comment_content() {
                return upper_comment_content;
            }

            public void setUpper_comment_content(String upper_comment_content) {
                this.upper_comment_content = upper_comment_content;
            }
        }
    }
}
