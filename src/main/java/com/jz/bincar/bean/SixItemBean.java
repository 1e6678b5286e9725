/*
 * Mutable data holder for a response with a code string, a message string and a list of DataBean
 * entries. Each entry mixes article fields such as title, images, counts and author with comment
 * fields and user_ and upper_ fields, all behind plain getters and setters with no validation,
 * copying or conversion. Entries implement MultiItemEntity, so getItemType returns the itemType
 * int that a multi-type list adapter uses to choose a layout, with TYPE_ codes 1 to 8. A second
 * int, item_class_type, defaults to 1 and is carried alongside without affecting getItemType.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SixItemBean {

    private String code;
    private String message;
    /**
     * Null until setData is called; the getter hands back the same list object, so edits made
     * through it change this bean.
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

    /**
     * Unlike CarFriendBean.DataBean, this entry does not implement Serializable, and it adds
     * comment, user_ and upper_ fields and two more row type codes.
     */
    public static class DataBean implements MultiItemEntity {
        /**
         * 文章类型
         */
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_VIDEO = 2;
        public static final int TYPE_IMG_ONE_BIG = 3;
        public static final int TYPE_IMG_ONE_SMALL = 4;
        public static final int TYPE_IMG_TWO = 5;
        public static final int TYPE_IMG_THREE = 6;
        /**
         * Codes 7 and 8 extend the article codes 1 to 6; an itemType left at its default 0 matches
         * none of them.
         */
        public static final int TYPE_UPPER = 7;
        public static final int TYPE_EMPTY = 8;

        /**
         * Public, so code may assign it directly as well as through setItemType; both write the
         * same field that getItemType returns.
         */
        public int itemType;
        /**
         * Starts at 1 rather than 0; getItemType never reads it, so changing it has no effect on
         * which row type is reported.
         */
        public int item_class_type = 1;

        public int getItem_class_type() {
            return item_class_type;
        }

        public void setItem_class_type(int item_class_type) {
            this.item_class_type = item_class_type;
        }

        private String comment_content;
        private String comment_uuid;
        private String article_uuid;
        private String title;
        private String video;
        private String create_time;
        /**
         * String form kept as stored; this class never maps it to the int TYPE_ constants.
         */
        private String type;
        private String userid;
        private String read_num;
        private String titleimg_is_big;
        /**
         * Int count independent of the titleimg list; setting one does not update the other.
         */
        private int titleimg_num;
        private String author_nickname;
        private String author_headimg;
        private String author_is_auth;
        /**
         * Declared as Object, unlike the String author_auth_intro in CarFriendBean.DataBean, so
         * callers must check its runtime type before casting it.
         */
        private Object author_auth_intro;
        /**
         * Counts and the is_ fields are Strings, so callers parse them and must handle null or
         * non-numeric text.
         */
        private String comment_num;
        private String like_num;
        private String is_like;
        /**
         * Both image lists are stored and returned by reference, with no copy, so edits through
         * either side show up on the other.
         */
        private ArrayList<String> titleimg;
        private ArrayList<String> smallimg;
        private String content_intro;
        /**
         * A String like the other flags; nothing here filters or changes entries based on its
         * value.
         */
        private String is_delete;
        private String user_auth;
        private String user_is_auth;
        private String user_headimg;
        /**
         * The upper_ fields are set independently of the user_ fields and of itemType; nothing
         * requires them to be filled when itemType is TYPE_UPPER.
         */
        private String upper_user_id;
        private String upper_user_nickname;
        private String upper_comment_content;
        private String user_nickname;
        private String author_userid;
        private String video_size;

        public ArrayList<String> getSmallimg() {
            return smallimg;
        }

        public void setSmallimg(ArrayList<String> smallimg) {
            this.smallimg = smallimg;
        }

        public void setVideo_size(String video_size) {
            this.video_size = video_size;
        }

        public String getVideo_size() {
            return video_size;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setContent_intro(String content_intro) {
            this.content_intro = content_intro;
        }

        public String getContent_intro() {
            return content_intro;
        }

        public void setAuthor_userid(String author_userid) {
            this.author_userid = author_userid;
        }

        public String getAuthor_userid() {
            return author_userid;
        }

        public void setUpper_comment_content(String upper_comment_content) {
            this.upper_comment_content = upper_comment_content;
        }

        public String getUpper_comment_content() {
            return upper_comment_content;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUpper_user_id(String upper_user_id) {
            this.upper_user_id = upper_user_id;
        }

        public String getUpper_user_id() {
            return upper_user_id;
        }

        public void setUpper_user_nickname(String upper_user_nickname) {
            this.upper_user_nickname = upper_user_nickname;
        }

        public String getUpper_user_nickname() {
            return upper_user_nickname;
        }

        public void setUser_headimg(String user_headimg) {
            this.user_headimg = user_headimg;
        }

        public String getUser_headimg() {
            return user_headimg;
        }

        public String getUser_is_auth() {
            return user_is_auth;
        }

        public void setUser_is_auth(String user_is_auth) {
            this.user_is_auth = user_is_auth;
        }

        public String getUser_auth() {
            return user_auth;
        }

        public void setUser_auth(String user_auth) {
            this.user_auth = user_auth;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public String getComment_uuid() {
            return comment_uuid;
        }

        public void setComment_uuid(String comment_uuid) {
            this.comment_uuid = comment_uuid;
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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getRead_num() {
            return read_num;
        }

        public void setRead_num(String read_num) {
            this.read_num = read_num;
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

        /**
         * Returns whatever object was stored, possibly null; no conversion to String happens here.
         */
        public Object getAuthor_auth_intro() {
            return author_auth_intro;
        }

        public void setAuthor_auth_intro(Object author_auth_intro) {
            this.author_auth_intro = author_auth_intro;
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

        public ArrayList<String> getTitleimg() {
            return titleimg;
        }

        public void setTitleimg(ArrayList<String> titleimg) {
            this.titleimg = titleimg;
        }

        /**
         * Returns itemType unchanged; this is 0 when neither setItemType nor a direct field write
         * has run.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Writes the same public field that code may also assign directly, so the last write wins.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }


    }
}
