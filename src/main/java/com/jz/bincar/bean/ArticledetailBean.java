/*
 * Models one detail reply: an envelope of code and message around data, which groups the article,
 * a reward summary and a list of first-level comments. CommentBean is built for the
 * com.chad.library list adapter as an expandable, multi-type row. The adapter can draw it with
 * view type 0 and insert its sub-items beneath it when it is expanded. The reward type is borrowed
 * from TestBean and the sub-item type from CommentListBean, so changes to those nested types
 * change what this reply can hold. All state is plain fields with no checks, and lists are handed
 * out as the same instances they were set with.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jz.bincar.shop.bean.RetailGoodsBean;
import java.util.List;

/** Article (or video) detail: the article, its reward summary and a page of its comments. */
public class ArticledetailBean {

    /**
     * code is text, so callers compare it as a string. data is null until it is set, so a reader
     * must check it before reaching article, reward or comment.
     */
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

        private ArticleBean article;
        /**
         * reward reuses TestBean.DataBean.RewardBean instead of a type of its own. Any field added
         * to or removed from that type also changes this reply.
         */
        private TestBean.DataBean.RewardBean reward;
        /**
         * Only top-level comments sit in this list. Reply previews live inside each comment's own
         * list, not here.
         */
        private List<CommentBean> comment;

        public ArticleBean getArticle() {
            return article;
        }

        public void setArticle(ArticleBean article) {
            this.article = article;
        }

        public TestBean.DataBean.RewardBean getReward() {
            return reward;
        }

        public void setReward(TestBean.DataBean.RewardBean reward) {
            this.reward = reward;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        /**
         * titleimg is the cover, titleimg_arr all images; collect, is_like and is_follow are "1"
         * when set.
         */
        public static class ArticleBean {

            private String article_uuid;
            /**
             * type is a string and this class defines no constants for it. Telling one kind of
             * entry from another means comparing text values.
             */
            private String type;
            private String title;
            private String content;
            private String content_intro;
            /**
             * titleimg is one string here, while titleimg_arr and the draft bean's titleimg are
             * lists. Code moving images between them must pick or wrap a value.
             */
            private String titleimg;
            private List<String> titleimg_arr;
            private String video;
            /**
             * video_size is a string and stays null when no size was set, so it must be parsed
             * before any arithmetic.
             */
            private String video_size;
            private String tags;
            /**
             * The author's id, nickname, avatar, auth flag and fan count are flattened onto the
             * article. There is no separate author object to pass around.
             */
            private String user_id;
            private String user_nickname;
            private String user_headimg;
            /**
             * user_is_auth and user_fan are text. Parse or compare them as strings before counting
             * or branching.
             */
            private String user_is_auth;
            private String user_fan;
            private String author_auth_intro;
            /**
             * onlive is the only primitive in ArticleBean, so it reads false when never set, while
             * the string flags beside it read null.
             */
            private boolean onlive;
            /**
             * These flags are strings. Flipping one after a tap means storing new text through its
             * setter, and the next reader sees exactly that text.
             */
            private String collect;
            private String is_like;
            private String is_follow;
            /**
             * Counters are strings: to show a new like, parse "12", add one and store "13" with
             * setLike_num. Integer.parseInt throws on null or non-digit text, so guard the parse.
             */
            private String like_num;
            private String comment_num;
            private String read_num;
            private String retail_user_id;
            private String goods_title;
            /**
             * The getter returns this same list instance, so edits through it change the article's
             * goods.
             */
            private List<RetailGoodsBean> retail_goods;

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

            public String getTitleimg() {
                return titleimg;
            }

            public void setTitleimg(String titleimg) {
                this.titleimg = titleimg;
            }

            public List<String> getTitleimg_arr() {
                return titleimg_arr;
            }

            public void setTitleimg_arr(List<String> titleimg_arr) {
                this.titleimg_arr = titleimg_arr;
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

            public String getUser_is_auth() {
                return user_is_auth;
            }

            public void setUser_is_auth(String user_is_auth) {
                this.user_is_auth = user_is_auth;
            }

            public String getUser_fan() {
                return user_fan;
            }

            public void setUser_fan(String user_fan) {
                this.user_fan = user_fan;
            }

            public String getAuthor_auth_intro() {
                return author_auth_intro;
            }

            public void setAuthor_auth_intro(String author_auth_intro) {
                this.author_auth_intro = author_auth_intro;
            }

            public boolean isOnlive() {
                return onlive;
            }

            public void setOnlive(boolean onlive) {
                this.onlive = onlive;
            }

            public String getCollect() {
                return collect;
            }

            public void setCollect(String collect) {
                this.collect = collect;
            }

            public String getIs_like() {
                return is_like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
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

            public String getRead_num() {
                return read_num;
            }

            public void setRead_num(String read_num) {
                this.read_num = read_num;
            }

            public String getRetail_user_id() {
                return retail_user_id;
            }

            public void setRetail_user_id(String retail_user_id) {
                this.retail_user_id = retail_user_id;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public void setGoods_title(String goods_title) {
                this.goods_title = goods_title;
            }

            public List<RetailGoodsBean> getRetail_goods() {
                return retail_goods;
            }

            public void setRetail_goods(List<RetailGoodsBean> retail_goods) {
                this.retail_goods = retail_goods;
            }
        }

        /**
         * A first-level comment (row type 0); its replies become sub-items when expanded, list
         * holds the first ones.
         */
        public static class CommentBean extends AbstractExpandableItem<CommentListBean.DataBean.ReplyBean> implements MultiItemEntity {

            private String comment_uuid;
            /**
             * As on ArticleBean, the commenter's details are flattened into user_ fields on each
             * comment.
             */
            private String user_id;
            private String user_nickname;
            private String user_headimg;
            private String user_is_auth;
            private String comment_content;
            /**
             * comment_num is kept apart from list, which holds only the first replies. Its value
             * and list.size() need not match: "5" can sit beside a list of 2.
             */
            private String comment_num;
            /**
             * create_time is an unparsed string. Any sorting or formatting of it happens outside
             * this class.
             */
            private String create_time;
            private String like_num;
            private String is_like;
            /**
             * list holds ListBean previews, a different type from the ReplyBean sub-items kept by
             * the superclass. Nothing in this class copies one into the other.
             */
            private List<ListBean> list;

            /**
             * Every CommentBean reports the same view type, so a multi-type adapter uses the one
             * layout registered for 0 on all of these rows.
             */
            @Override
            public int getItemType() {
                return 0;
            }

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

            public String getUser_is_auth() {
                return user_is_auth;
            }

            public void setUser_is_auth(String user_is_auth) {
                this.user_is_auth = user_is_auth;
            }

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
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

            /**
             * Returns the same list instance that was set, or null when no previews were stored.
             */
            public List<ListBean> getList() {
                return list;
            }

            /**
             * null is accepted here, so readers must handle a null list as well as an empty one.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * A preview carries fewer fields than CommentBean: no user_id, avatar or auth flag,
             * and no nested list. Previews therefore stop at one level.
             */
            public static class ListBean {

                private String comment_uuid;
                private String user_nickname;
                private String comment_content;
                private String create_time;
                /**
                 * like_num and is_like follow the same string rules as the parent comment's
                 * fields: parse before counting, and store new text to toggle.
                 */
                private String like_num;
                private String is_like;

                public String getComment_uuid() {
                    return comment_uuid;
                }

                public void setComment_uuid(String comment_uuid) {
                    this.comment_uuid = comment_uuid;
                }

                public String getUser_nickname() {
                    return user_nickname;
                }

                public void setUser_nickname(String user_nickname) {
                    this.user_nickname = user_nickname;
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
}
