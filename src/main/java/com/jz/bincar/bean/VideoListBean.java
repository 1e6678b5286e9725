/*
 * Holds a page of video entries in a reply with a code and message. Each entry carries ids, title,
 * intro, cover images, video source and size, tags, author, like and follow flags, counts, time, a
 * live flag, goods fields and a height. Every getter returns what its setter stored. Only onlive
 * and height are primitives, so they read false and 0 until set, while the rest read null.
 */
package com.jz.bincar.bean;

import java.util.List;

/** A page of short videos for the video feed and the vertical video pager. */
public class VideoListBean {

    private String code;
    private String message;
    /**
     * Null until set, so code that appends pages should handle a null list as well as an empty
     * one.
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

    /** A video; height is set locally from the video size for the staggered grid. */
    public static class DataBean {

        private String article_uuid;
        private String userid;
        private String title;
        private String content_intro;
        /**
         * Cover images as a list of strings; a caller taking the first one must check the list is
         * non-null and non-empty.
         */
        private List<String> titleimg;
        private String video;
        /**
         * The video size is text with no format defined in this class. Any sizing must parse it
         * and cope with null or unexpected text.
         */
        private String video_size;
        /**
         * A single String, not a list, so splitting it into separate tags is left to the reader.
         */
        private String tags;
        private String author_nickname;
        private String author_headimg;
        /**
         * The is_follow and is_like fields are String flags. Toggling one means calling its setter
         * with the new text, and the matching count such as like_num does not change with it.
         */
        private String is_follow;
        private String is_like;
        /**
         * The like_num, comment_num and share_num fields are counts held as text. For example,
         * after a like a caller must parse "9" to 9, add one and store "10" itself.
         */
        private String like_num;
        private String comment_num;
        private String share_num;
        private String create_time;
        /**
         * A primitive boolean, so it reads false when never set.
         */
        private boolean onlive;
        /**
         * The retail_goodsid, retail_userid and retail_goods_title fields are kept separate from
         * goods_title, and nothing here picks one title over the other.
         */
        private String retail_goodsid;
        private String retail_userid;
        private String retail_goods_title;
        private String goods_title;
        /**
         * An int that stays 0 until setHeight runs, so a grid reading it earlier gets zero height.
         */
        private int height;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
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

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getShare_num() {
            return share_num;
        }

        public void setShare_num(String share_num) {
            this.share_num = share_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public boolean isOnlive() {
            return onlive;
        }

        public void setOnlive(boolean onlive) {
            this.onlive = onlive;
        }

        public String getRetail_goodsid() {
            return retail_goodsid;
        }

        public void setRetail_goodsid(String retail_goodsid) {
            this.retail_goodsid = retail_goodsid;
        }

        public String getRetail_userid() {
            return retail_userid;
        }

        public void setRetail_userid(String retail_userid) {
            this.retail_userid = retail_userid;
        }

        public String getRetail_goods_title() {
            return retail_goods_title;
        }

        public void setRetail_goods_title(String retail_goods_title) {
            this.retail_goods_title = retail_goods_title;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
