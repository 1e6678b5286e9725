/*
 * Models the report-reasons response: a code and a message around one data object that holds six
 * lists of reasons, one per kind of target. The six nested classes UserBean, ArticleBean,
 * GroupBean, GrouparticleBean, VideoBean and LiveBean have the same three String fields, id,
 * reason and reasontype, but they are distinct types. A list of one can't be assigned to another,
 * so code that treats them alike must copy field by field, for example into ReportItemBean, which
 * adds a select flag. Each list is null until set.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Report reasons per kind of target (user, article, circle, circle post, video, live room). */
public class ReportBean {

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

    /**
     * Holds one list per target kind; a caller picks the list that matches the target being
     * reported, since nothing here maps a kind to a list.
     */
    public static class DataBean {

        /**
         * Each list is independent. An empty list and a null list are different states, and only
         * the matching setter fills a list.
         */
        private List<UserBean> user;
        private List<ArticleBean> article;
        private List<GroupBean> group;
        private List<GrouparticleBean> grouparticle;
        private List<VideoBean> video;
        /**
         * The last of the six lists; adding a seventh kind of target needs a field, a getter, a
         * setter and another three-field class like those below.
         */
        private List<LiveBean> live;

        /**
         * Returns the stored list reference, so edits through it change this bean.
         */
        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        public List<GrouparticleBean> getGrouparticle() {
            return grouparticle;
        }

        public void setGrouparticle(List<GrouparticleBean> grouparticle) {
            this.grouparticle = grouparticle;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        public List<LiveBean> getLive() {
            return live;
        }

        public void setLive(List<LiveBean> live) {
            this.live = live;
        }

        /**
         * This shape is repeated in all six reason classes, but a change to a field here is not
         * seen by the other five.
         */
        public static class UserBean {

            /**
             * The id as text; compare it with equals.
             */
            private String id;
            private String reason;
            /**
             * reasontype sits beside reason as a separate text value; nothing here checks that the
             * two agree.
             */
            private String reasontype;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReasontype() {
                return reasontype;
            }

            public void setReasontype(String reasontype) {
                this.reasontype = reasontype;
            }
        }

        /**
         * The same three fields as UserBean, kept as its own type for the article list.
         */
        public static class ArticleBean {

            private String id;
            private String reason;
            private String reasontype;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReasontype() {
                return reasontype;
            }

            public void setReasontype(String reasontype) {
                this.reasontype = reasontype;
            }
        }

        /**
         * The same three fields again, typed apart for the group list.
         */
        public static class GroupBean {

            private String id;
            private String reason;
            private String reasontype;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReasontype() {
                return reasontype;
            }

            public void setReasontype(String reasontype) {
                this.reasontype = reasontype;
            }
        }

        /**
         * The same three fields, typed apart for the grouparticle list.
         */
        public static class GrouparticleBean {

            private String id;
            private String reason;
            private String reasontype;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReasontype() {
                return reasontype;
            }

            public void setReasontype(String reasontype) {
                this.reasontype = reasontype;
            }
        }

        /**
         * The same three fields, typed apart for the video list.
         */
        public static class VideoBean {

            private String id;
            private String reason;
            private String reasontype;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReasontype() {
                return reasontype;
            }

            public void setReasontype(String reasontype) {
                this.reasontype = reasontype;
            }
        }

        /**
         * The same three fields, typed apart for the live list.
         */
        public static class LiveBean {

            private String id;
            private String reason;
            private String reasontype;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReasontype() {
                return reasontype;
            }

            public void setReasontype(String reasontype) {
                this.reasontype = reasontype;
            }
        }
    }
}
