/*
 * Models the followed-feed reply: data holds a has_follow string, a list of users and a list of
 * feed articles. FollowusersBean is a MultiItemEntity for the com.chad.library multi-type adapter.
 * Its view type comes from itemType, which is not filled from the reply and stays 0 until
 * setItemType is called, so whoever builds the list must set it before the adapter asks. Each user
 * carries its own ArticleBeanX previews, separate from the feed's ArticleBean entries. Every other
 * value is stored as given, and lists are shared by reference.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/** The followed feed: whether the user follows anyone, the followed users and their articles. */
public class CarFriendFollowBean {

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
         * has_follow is a string, so branching on it means comparing its text. The users in
         * followusers have the same type whichever branch is taken.
         */
        private String has_follow;
        /**
         * followusers and article are independent lists. Nothing here links a feed article to a
         * user entry except the ids each one carries.
         */
        private List<FollowusersBean> followusers;
        private List<ArticleBean> article;

        public String getHas_follow() {
            return has_follow;
        }

        public void setHas_follow(String has_follow) {
            this.has_follow = has_follow;
        }

        public List<FollowusersBean> getFollowusers() {
            return followusers;
        }

        public void setFollowusers(List<FollowusersBean> followusers) {
            this.followusers = followusers;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        /** A followed (or suggested) user with up to three articles; itemType is set locally. */
        public static class FollowusersBean implements MultiItemEntity {

            private String id;
            private String nickname;
            private String headimg;
            private String is_auth;
            /**
             * fans_num is text. Parse it before any arithmetic and handle null.
             */
            private String fans_num;
            /**
             * The previews use ArticleBeanX, a separate class from the feed's ArticleBean. It
             * carries only uuid, title and a single image string.
             */
            private List<ArticleBeanX> article;

            /**
             * Defaults to 0. If only the first user gets setItemType(1), the adapter sees view
             * types 1, 0, 0, and so on, and picks the layout registered for each.
             */
            private int itemType;

            /**
             * Call this before the adapter binds the row, because getItemType returns whatever is
             * stored at that moment. A later change only shows once that row is refreshed.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            @Override
            public int getItemType() {
                return itemType;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getFans_num() {
                return fans_num;
            }

            public void setFans_num(String fans_num) {
                this.fans_num = fans_num;
            }

            public List<ArticleBeanX> getArticle() {
                return article;
            }

            public void setArticle(List<ArticleBeanX> article) {
                this.article = article;
            }

            /**
             * Here titleimg is one string, while ArticleBean holds a list of images. Code copying
             * between the two must choose a single image.
             */
            public static class ArticleBeanX {

                private String article_uuid;
                private String title;
                private String titleimg;

                public String getArticle_uuid() {
                    return article_uuid;
                }

                public void setArticle_uuid(String article_uuid) {
                    this.article_uuid = article_uuid;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getTitleimg() {
                    return titleimg;
                }

                public void setTitleimg(String titleimg) {
                    this.titleimg = titleimg;
                }
            }
        }

        /**
         * A feed entry with its author flattened into userid and the author_ fields rather than a
         * nested user object.
         */
        public static class ArticleBean {

            private String article_uuid;
            private String userid;
            private String type;
            private String title;
            /**
             * titleimg is stored apart from titleimg_num and smallimg. A three-image list beside
             * titleimg_num 1 is kept exactly as given.
             */
            private List<String> titleimg;
            /**
             * As a primitive int it reads 0 when never set, while the String fields read null.
             */
            private int titleimg_num;
            private String titleimg_is_big;
            /**
             * smallimg is its own list. Nothing here ties its size or order to titleimg.
             */
            private List<String> smallimg;
            /**
             * short_content and content_intro are two separate strings, each set on its own.
             */
            private String short_content;
            private String content_intro;
            /**
             * video, video_size and duration are all strings, null until set. Showing a duration
             * or size needs the caller to parse or format them.
             */
            private String video;
            private String video_size;
            private String duration;
            private String create_time;
            private String author_nickname;
            private String author_headimg;
            private String author_is_auth;
            private String author_auth_intro;
            /**
             * is_follow and is_like are strings. Flipping one after a tap means storing new text
             * through its setter so that a rebind shows it.
             */
            private String is_follow;
            /**
             * Counters are text: after a like, parse "7", add one and call setLike_num("8").
             * Integer.parseInt throws on null or non-digit text.
             */
            private String comment_num;
            private String read_num;
            private String like_num;
            private String is_like;

            public String getArticle_uuid() {
                return article_uuid;
            }

            public void setArticle_uuid(String article_uuid) {
                this.article_uuid = article_uuid;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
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

            public List<String> getSmallimg() {
                return smallimg;
            }

            public void setSmallimg(List<String> smallimg) {
                this.smallimg = smallimg;
            }

            public String getShort_content() {
                return short_content;
            }

            public void setShort_content(String short_content) {
                this.short_content = short_content;
            }

            public String getContent_intro() {
                return content_intro;
            }

            public void setContent_intro(String content_intro) {
                this.content_intro = content_intro;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVideo_size() {
                return video_size;
            }

            public void setVideo_size(String video_size) {
                this.video_size = video_size;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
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

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getRead_num() {
                return read_num;
            }

            public void setRead_num(String read_num) {
                this.read_num = read_num;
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
        }
    }
}
