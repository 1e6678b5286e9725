/*
 * Holds the car circle tab's data: is_has_group, a list of recommended GroupBean circles and a
 * list of hot ArticleBean posts. Both list types implement MultiItemEntity, so their multi-type
 * adapters choose layouts by getItemType, but neither itemType comes from the response. A caller
 * must tag each circle and post, and may append a GroupBean with itemType 2 as the "more" entry.
 * ArticleBean also carries a local groupType that records which list, square or index, shows it.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/** Car circle tab: recommended circles (unless the user is in one) and the hot posts. */
public class GroupindexBean {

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
         * An int flag; per the class note, recommended circles come only when the user is in no
         * circle, so code must handle group being null or empty.
         */
        private int is_has_group;
        /**
         * Holds only circles from the response; a local "more" entry with itemType 2 is added at
         * the end by the caller, and its id stays null unless the caller sets one.
         */
        private List<GroupBean> group;
        /**
         * The same post class serves two lists, so groupType records which list an entry belongs
         * to.
         */
        private List<ArticleBean> article;

        public int getIs_has_group() {
            return is_has_group;
        }

        public void setIs_has_group(int is_has_group) {
            this.is_has_group = is_has_group;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        /**
         * A recommended circle; itemType is set locally (1 a circle, 2 the trailing "more" entry).
         */
        public static class GroupBean implements MultiItemEntity {

            private String id;
            private String name;
            private String logo;
            private String is_official;

            /**
             * Starts at 0, which is neither 1 (a circle) nor 2 (more), so it must be set on each
             * entry before the adapter sees the list.
             */
            private int itemType;

            /**
             * Spelled setItemType here, while both ArticleBean classes spell their setter
             * setItemTpye.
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

            public String getIs_official() {
                return is_official;
            }

            public void setIs_official(String is_official) {
                this.is_official = is_official;
            }
        }

        /**
         * A hot post; groupType (3 square, 4 index) and itemType (1 no image, 2 image) are set
         * locally.
         */
        public static class ArticleBean implements MultiItemEntity {

            private String article_uuid;
            private String userid;
            private String title;
            /**
             * A single string here, where GroupDetailBean's posts hold a list; a caller choosing
             * between itemType 1 and 2 can test this string for null or empty.
             */
            private String titleimg;
            private String comment_num;
            private String create_time;
            private String user_nickname;
            private String user_headimg;
            /**
             * group_name and group_logo let each hot post show the circle it came from.
             */
            private String group_name;
            private String group_logo;

            /**
             * Local only, with 3 for square and 4 for index; an unset entry reads 0 and matches
             * neither.
             */
            private int groupType;
            private int itemType;

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            /**
             * Sets itemType, spelled setItemTpye as in GroupDetailBean's posts.
             */
            public void setItemTpye(int itemType) {
                this.itemType = itemType;
            }

            /**
             * Returns the value stored through setItemTpye, or 0 if it was never set, so an
             * untagged post matches neither the no-image layout (1) nor the image layout (2).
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

            public String getTitleimg() {
                return titleimg;
            }

            public void setTitleimg(String titleimg) {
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

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getGroup_logo() {
                return group_logo;
            }

            public void setGroup_logo(String group_logo) {
                this.group_logo = group_logo;
            }
        }
    }
}
