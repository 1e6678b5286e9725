/*
 * Models the all-tab search response as a list of DataBean rows that a multi-type list adapter can
 * show, because DataBean implements MultiItemEntity. Each row mixes article and video fields with
 * a nested list of ListBean entries, and fields that don't fit a row's kind stay null. itemType is
 * not one of the received values: it starts at 0 and nothing but setItemType in this class changes
 * it. Code must therefore set it for every row before the adapter asks getItemType.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * The "all" search tab: articles, videos and rows of users, circles and live rooms, by search_type.
 */
public class SearchAllTabBean {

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

    /**
     * One row; itemType is set locally from search_type and the images (1-6 articles, 7 circles, 8
     * live, 9 users, 10 end).
     */
    public static class DataBean implements MultiItemEntity {

        /**
         * Nothing here maps search_type to itemType, so changing one does not update the other.
         */
        private String search_type;
        /**
         * is_empty and last_article_uuid are text values with no logic here; a flag held in a
         * String must be compared by content, and null means it was never set.
         */
        private String is_empty;
        private String last_article_uuid;
        private String article_uuid;
        private String type;
        private String title;
        /**
         * titleimg and smallimg are two separate image lists with no count field beside them,
         * unlike SearchAllBean, so their sizes come from the lists themselves, which may be null.
         */
        private List<String> titleimg;
        /**
         * A text flag, not a boolean; a check against it must also allow for null.
         */
        private String titleimg_is_big;
        private List<String> smallimg;
        private String content_intro;
        /**
         * video and video_size are both text, so any arithmetic on the size needs a parse that can
         * fail.
         */
        private String video;
        private String video_size;
        private String author_nickname;
        private String comment_num;
        private String create_time;
        /**
         * Nested entries; null unless set.
         */
        private List<ListBean> list;

        /**
         * A local value for the adapter, not a received one; as a primitive int it is 0 until
         * setItemType runs.
         */
        private int itemType;

        /**
         * Must run for each row before the rows reach a multi-type adapter, because getItemType
         * only returns what was stored here.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Required by MultiItemEntity; a multi-type adapter calls it for each row to choose a
         * layout, so the number must match a layout registered for that type.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getSearch_type() {
            return search_type;
        }

        public void setSearch_type(String search_type) {
            this.search_type = search_type;
        }

        public String getIs_empty() {
            return is_empty;
        }

        public void setIs_empty(String is_empty) {
            this.is_empty = is_empty;
        }

        public String getLast_article_uuid() {
            return last_article_uuid;
        }

        public void setLast_article_uuid(String last_article_uuid) {
            this.last_article_uuid = last_article_uuid;
        }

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** A user, circle or live room of a row. */
        public static class ListBean {

            /**
             * One class holds the fields for all three kinds of entry named above, so in any one
             * entry some fields stay null; a binder should read only those that fit the row's
             * itemType.
             */
            private String id;
            private String name;
            private String logo;
            /**
             * is_official and is_auth are flags held as text; compare them by content and allow
             * for null.
             */
            private String is_official;
            private String nickname;
            private String headimg;
            private String is_auth;
            /**
             * Kept apart from id; nothing here links the two.
             */
            private String live_userid;
            private String title;
            /**
             * coverimg and headerimg are two image fields; nothing here falls back from one to the
             * other when one is null.
             */
            private String coverimg;
            private String headerimg;
            /**
             * A time as text; ordering entries by it needs a parse unless the format has a fixed
             * width.
             */
            private String last_time;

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

            public String getLive_userid() {
                return live_userid;
            }

            public void setLive_userid(String live_userid) {
                this.live_userid = live_userid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCoverimg() {
                return coverimg;
            }

            public void setCoverimg(String coverimg) {
                this.coverimg = coverimg;
            }

            public String getHeaderimg() {
                return headerimg;
            }

            public void setHeaderimg(String headerimg) {
                this.headerimg = headerimg;
            }

            public String getLast_time() {
                return last_time;
            }

            public void setLast_time(String last_time) {
                this.last_time = last_time;
            }
        }
    }
}
