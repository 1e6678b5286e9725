/*
 * Mutable data holder for a response carrying a code string, a message string and one DataBeanNew
 * payload, which in turn holds a list of article entries plus the uuids of the first and last
 * article. Every member is a plain field with a getter and setter; no method validates, copies or
 * converts anything, so any field left unset reads as null, or 0 for the int fields. The nested
 * DataBean entries implement MultiItemEntity, so a list of them can feed the adapter library's
 * multi-type lists, where getItemType picks each row's layout. They are also Serializable, so a
 * single entry can go through Java serialization.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarFriendBean {

    private String code;
    private String message;

    /**
     * Returns the stored payload reference itself, which is null until setData runs, so callers
     * must check it before reaching into getArticle.
     */
    public DataBeanNew getData() {
        return data;
    }

    public void setData(DataBeanNew data) {
        this.data = data;
    }

    private DataBeanNew data;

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
     * Page of articles: the list plus two uuid strings; setArticle does not update the uuids, so
     * nothing here keeps them in step with the list contents.
     */
    public static class DataBeanNew {

        private String first_article_uuid;
        private String last_article_uuid;
        private List<DataBean> article;

        public String getFirst_article_uuid() {
            return first_article_uuid;
        }

        public void setFirst_article_uuid(String first_article_uuid) {
            this.first_article_uuid = first_article_uuid;
        }

        public String getLast_article_uuid() {
            return last_article_uuid;
        }

        public void setLast_article_uuid(String last_article_uuid) {
            this.last_article_uuid = last_article_uuid;
        }

        public List<DataBean> getArticle() {
            return article;
        }

        /**
         * Stores the caller's list object, not a copy, so later changes to that list show up
         * through getArticle.
         */
        public void setArticle(List<DataBean> article) {
            this.article = article;
        }
    }


    /**
     * One article entry. No serialVersionUID is declared, so Java derives one from the class
     * shape; adding or removing fields changes it, and forms serialized before such a change will
     * no longer read back.
     */
    public static class DataBean implements MultiItemEntity, Serializable {
        /**
         * 文章类型
         */
        public static final int TYPE_TEXT = 1;
        /**
         * Together with TYPE_TEXT these are the row type codes 1 to 6 that getItemType can return
         * once set; they must stay distinct because a multi-type adapter maps each int to one
         * layout.
         */
        public static final int TYPE_VIDEO = 2;
        public static final int TYPE_IMG_ONE_BIG = 3;
        public static final int TYPE_IMG_ONE_SMALL = 4;
        public static final int TYPE_IMG_TWO = 5;
        public static final int TYPE_IMG_THREE = 6;


        private String article_uuid;
        private String title;
        /**
         * Kept as a String exactly as stored; nothing in this class parses it into the int TYPE_
         * constants or copies it into itemType.
         */
        private String type;
        private String video;
        private String duration;
        private String create_time;
        private String titleimg_is_big;
        /**
         * Held as an int, unlike the other counts, which are Strings; titleimg may hold a
         * different number of entries, since nothing ties the two together.
         */
        private int titleimg_num;
        private String author_nickname;
        private String author_headimg;
        private String author_is_auth;
        private String author_auth_intro;
        private String is_follow;
        /**
         * These count and is_ fields are Strings, so callers must parse them and handle null or
         * non-numeric text themselves.
         */
        private String comment_num;
        private String read_num;
        private String is_like;
        /**
         * The declared ArrayList type is itself Serializable, so this list goes through Java
         * serialization along with the entry.
         */
        private ArrayList<String> titleimg;

        private String content_intro;

        private String userid;
        private String like_num;
        private String video_size;
        private ArrayList<String> smallimg;
        /**
         * Defaults to 0 until setHeight is called; no method here computes it.
         */
        private int height;
        private String short_content;
        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getShort_content() {
            return short_content;

        }

        public void setShort_content(String short_content) {
            this.short_content = short_content;
        }

        public ArrayList<String> getSmallimg() {
            return smallimg;
        }

        /**
         * Image list setters store the caller's list itself, not a copy, and the getters hand that
         * same object back.
         */
        public void setSmallimg(ArrayList<String> smallimg) {
            this.smallimg = smallimg;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public String getVideo_size() {
            return video_size;
        }

        public void setVideo_size(String video_size) {
            this.video_size = video_size;
        }

        public String getContent_intro() {
            return content_intro;
        }

        public void setContent_intro(String content_intro) {
            this.content_intro = content_intro;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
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

        public String getTitleimg_is_big() {
            return titleimg_is_big;
        }

        public void setTitleimg_is_big(String titleimg_is_big) {
            this.titleimg_is_big = titleimg_is_big;
        }

        public int getTitleimg_num() {
            return titleimg_num;
        }

        public void setTitleimg_num(int titleimg_num) {
            this.titleimg_num = titleimg_num;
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

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public ArrayList<String> getTitleimg() {
            return titleimg;
        }

        public void setTitleimg(ArrayList<String> titleimg) {
            this.titleimg = titleimg;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Package-private and defaulting to 0, which equals no TYPE_ constant; an entry built
         * without setItemType therefore reports row type 0. It is set separately from type, and
         * nothing here derives one from the other.
         */
        int itemType;
        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
