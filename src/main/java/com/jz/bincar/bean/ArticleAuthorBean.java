/*
 * Holds the author-page reply, mapped from its keys by field name: a code and a message, then data
 * with the author's profile and a list of article rows. None of the fields carry a name
 * annotation, so a parser that maps by field name depends on these exact spellings, and renaming a
 * field drops that value. No field is checked or converted here, and anything the reply omits
 * stays null, or false or 0 for the two primitive fields.
 */
package com.jz.bincar.bean;

import java.util.ArrayList;
import java.util.List;

/** An author's page: the author and a page of the author's articles. */
public class ArticleAuthorBean {

    /**
     * The status code is kept as text exactly as received; nothing here compares it or turns it
     * into a number.
     */
    private String code;
    private String message;
    /**
     * Stays null when the reply has no data object, so callers must check it before reading the
     * user or the list.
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

    /**
     * Returns the stored object itself, so changes a caller makes show in this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either part may be null if the reply leaves it out.
     */
    public static class DataBean {

        private UserBean user;
        /**
         * Article rows in the order received; this class neither pages nor sorts them.
         */
        private List<ListBean> list;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** onlive is true while the author is streaming. */
        public static class UserBean {

            private String id;
            private String nickname;
            private String headimg;
            private String is_auth;
            private String auth_intro;
            private String is_follow;
            /**
             * The article, follow, fans and like counts are strings as received. They must be
             * parsed before any arithmetic or comparison, and that parse can fail on empty or
             * non-numeric text.
             */
            private String article;
            private String follow;
            private String fans;
            private String like;
            /**
             * The only boolean in the profile; it stays false when the reply omits it.
             */
            private boolean onlive;
            /**
             * May be null or empty; each entry pairs an id with a name.
             */
            private List<GroupNameBean> group_name;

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

            public String getAuth_intro() {
                return auth_intro;
            }

            public void setAuth_intro(String auth_intro) {
                this.auth_intro = auth_intro;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
            }

            public String getArticle() {
                return article;
            }

            public void setArticle(String article) {
                this.article = article;
            }

            public String getFollow() {
                return follow;
            }

            public void setFollow(String follow) {
                this.follow = follow;
            }

            public String getFans() {
                return fans;
            }

            public void setFans(String fans) {
                this.fans = fans;
            }

            public String getLike() {
                return like;
            }

            public void setLike(String like) {
                this.like = like;
            }

            public boolean isOnlive() {
                return onlive;
            }

            public void setOnlive(boolean onlive) {
                this.onlive = onlive;
            }

            public List<GroupNameBean> getGroup_name() {
                return group_name;
            }

            public void setGroup_name(List<GroupNameBean> group_name) {
                this.group_name = group_name;
            }

            /**
             * One id and name pair from the author's group_name list.
             */
            public static class GroupNameBean {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * One article row. Fields are filled only from what the reply holds, so any row may lack a
         * title, images or video.
         */
        public static class ListBean {

            private String article_uuid;
            private String type;
            private String title;
            /**
             * smallimg and titleimg are ArrayLists, and their getters hand back the stored list
             * itself, so editing a returned list edits this row.
             */
            private ArrayList<String> smallimg;
            private String short_content;
            private String content_intro;
            private ArrayList<String> titleimg;
            /**
             * A separate int from titleimg; nothing here keeps it equal to that list's size, and
             * it stays 0 if never set.
             */
            private int titleimg_num;
            /**
             * A string flag as received, not a boolean; callers compare its text themselves.
             */
            private String titleimg_is_big;
            private String video;
            private String video_size;
            /**
             * video_size and duration are strings as received, with no unit or format fixed by
             * this class.
             */
            private String duration;
            /**
             * Kept as received; nothing here parses it into a time.
             */
            private String create_time;
            private String comment_num;
            private String like_num;
            private String read_num;
            /**
             * Like is_follow in the profile, a string as received rather than a boolean.
             */
            private String is_like;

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

            public ArrayList<String> getSmallimg() {
                return smallimg;
            }

            public void setSmallimg(ArrayList<String> smallimg) {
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

            public ArrayList<String> getTitleimg() {
                return titleimg;
            }

            public void setTitleimg(ArrayList<String> titleimg) {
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

            public String getRead_num() {
                return read_num;
            }

            public void setRead_num(String read_num) {
                this.read_num = read_num;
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
