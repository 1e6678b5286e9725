/*
 * Holds a car circle's page from one response: data carries an InfoBean with the circle's details
 * and membership state, and an ArticleBean list of posts. ArticleBean implements MultiItemEntity
 * from BaseRecyclerViewAdapterHelper, so a multi-type adapter calls getItemType on each post to
 * choose its layout. That value does not come from the response. A caller must read type and store
 * a layout code through setItemTpye before the list is shown; otherwise every post reports 0.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/** A car circle's page: its info and a page of its posts. */
public class GroupDetailBean {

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

        private InfoBean info;
        /**
         * Holds only the posts of this response's page; earlier pages are not kept in this field.
         */
        private List<ArticleBean> article;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        /** is_add 0: not joined; is_apply "0": joins without applying. */
        public static class InfoBean {

            private String id;
            private String name;
            private String logo;
            private String intro;
            /**
             * The member count as a string, under a different name from user_num in the circle
             * lists; parse it before any arithmetic.
             */
            private String group_user_num;
            private String is_official;
            private String is_apply;
            /**
             * The only int flag in InfoBean, so it is compared with ==, while is_official and
             * is_apply are strings and need equals.
             */
            private int is_add;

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getGroup_user_num() {
                return group_user_num;
            }

            public void setGroup_user_num(String group_user_num) {
                this.group_user_num = group_user_num;
            }

            public String getIs_official() {
                return is_official;
            }

            public void setIs_official(String is_official) {
                this.is_official = is_official;
            }

            public String getIs_apply() {
                return is_apply;
            }

            public void setIs_apply(String is_apply) {
                this.is_apply = is_apply;
            }

            public int getIs_add() {
                return is_add;
            }

            public void setIs_add(int is_add) {
                this.is_add = is_add;
            }
        }

        /** A post; type 0 is text only, others carry images. itemType is set locally from type. */
        public static class ArticleBean implements MultiItemEntity {

            private String article_uuid;
            /**
             * The source for itemType: 0 means text only and any other value carries images, so a
             * caller maps 0 to one layout and every other value to another.
             */
            private int type;
            private String title;
            /**
             * A list of image strings here, whereas the hot-post ArticleBean in GroupindexBean
             * keeps titleimg as one string, so the two ArticleBean classes cannot be used in place
             * of each other.
             */
            private List<String> titleimg;
            private String comment_num;
            private String create_time;
            private String userid;
            private String user_nickname;
            private String user_headimg;

            /**
             * Not filled from the response; it stays 0 until setItemTpye is called.
             */
            private int itemType;

            /**
             * The only way to set itemType; it is spelled setItemTpye here, while
             * GroupindexBean.GroupBean uses setItemType.
             */
            public void setItemTpye(int itemType) {
                this.itemType = itemType;
            }

            /**
             * Read by the multi-type adapter for each row and returns whatever was stored last, so
             * posts must be tagged before they reach the adapter.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public String getArticle_uuid() {
                return article_uuid;
            }

            public void setArticle_uuid(String article_uuid) {
                this.article_uuid = article_uuid;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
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

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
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
        }
    }
}
