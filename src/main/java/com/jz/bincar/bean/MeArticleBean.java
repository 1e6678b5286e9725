/*
 * Holds the reply listing the user's own articles: a status code and message, then a DataBean
 * pairing a UserBean with a List of ArticleBean. ArticleBean mixes two kinds of state: fields from
 * the reply (text, images, video, counters, review status and promotion timing, almost all
 * strings) and the locally set passType, hasChild and itemType. ArticleBean implements
 * MultiItemEntity from BaseRecyclerViewAdapterHelper, whose multi-type adapter calls getItemType()
 * to choose each row's layout, so itemType has to be set before the list reaches such an adapter.
 * No member parses, validates or copies anything.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's own articles (published, drafts, refused or promoted) and the user shown beside them.
 */
public class MeArticleBean {

    /**
     * Kept as given; nothing here turns the code into success or failure.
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

        private UserBean user;
        /**
         * Returned by reference, so an adapter built on this list sees any items later added,
         * removed or retyped through it.
         */
        private List<ArticleBean> article;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        /**
         * Has the same three fields as the user record in MArticleSuccessListBean but is a
         * separate class, so values can only be moved between the two field by field.
         */
        public static class UserBean {

            private String id;
            private String nickname;
            private String headimg;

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
        }

        /**
         * An article; passType (which list it is in), hasChild and itemType (its layout) are set
         * locally.
         */
        public static class ArticleBean implements MultiItemEntity {

            private String id;
            private String article_uuid;
            private String type;
            private String title;
            /**
             * Declared as ArrayList rather than List, unlike the image lists in the other article
             * beans, so any value passed in must be an ArrayList. The getter returns the stored
             * instance itself.
             */
            private ArrayList<String> smallimg;
            private String short_content;
            private String content_intro;
            /**
             * titleimg and titleimg_num are independent fields, and nothing keeps the count equal
             * to the list size, so code that needs the number of images cannot assume the two
             * agree.
             */
            private ArrayList<String> titleimg;
            private String titleimg_num;
            private String titleimg_is_big;
            /**
             * video, video_size and duration are separate strings with no unit handling here; any
             * conversion for display happens outside this class.
             */
            private String video;
            private String video_size;
            private String duration;
            private String create_time;
            private String last_submit_time;
            private String classify_name;
            private String comment_num;
            private String like_num;
            private String read_num;
            /**
             * is_like and is_push are String flags, not booleans, so a check must compare strings,
             * and an unset flag reads as null rather than false.
             */
            private String is_like;
            private String is_push;
            /**
             * refuse_reason, status and the promotion times below are only stored; nothing here
             * ties a status value to whether a reason or time is present.
             */
            private String refuse_reason;
            private String status;
            /**
             * times, show_times and remain_time are strings, so no countdown or arithmetic on them
             * happens in this class.
             */
            private String times;
            private String show_times;
            private String remain_time;
            private String push_create_time;
            private String push_end_time;

            /**
             * A local int that defaults to 0, so an article never given a passType looks like
             * passType 0. If 0 is also used as a real list value, the two cases cannot be told
             * apart.
             */
            private int passType;
            /**
             * A local flag that stays false until setHasChild(true) is called.
             */
            private boolean hasChild;
            /**
             * A local layout key that defaults to 0 and is returned unchanged by getItemType().
             * Articles with the same value share one layout in a multi-type adapter.
             */
            private int itemType;

            public int getPassType() {
                return passType;
            }

            public void setPassType(int passType) {
                this.passType = passType;
            }

            public boolean isHasChild() {
                return hasChild;
            }

            public void setHasChild(boolean hasChild) {
                this.hasChild = hasChild;
            }

            /**
             * The only setter for the local layout key; the matching getter below is the library
             * interface method.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            /**
             * The multi-type adapter of BaseRecyclerViewAdapterHelper calls this for each position
             * and uses the layout registered for the returned value, so the value has to match a
             * type registered with that adapter.
             */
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

            public String getTitleimg_num() {
                return titleimg_num;
            }

            public void setTitleimg_num(String titleimg_num) {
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

            public String getLast_submit_time() {
                return last_submit_time;
            }

            public void setLast_submit_time(String last_submit_time) {
                this.last_submit_time = last_submit_time;
            }

            public String getClassify_name() {
                return classify_name;
            }

            public void setClassify_name(String classify_name) {
                this.classify_name = classify_name;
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

            public String getIs_push() {
                return is_push;
            }

            public void setIs_push(String is_push) {
                this.is_push = is_push;
            }

            public String getRefuse_reason() {
                return refuse_reason;
            }

            public void setRefuse_reason(String refuse_reason) {
                this.refuse_reason = refuse_reason;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getShow_times() {
                return show_times;
            }

            public void setShow_times(String show_times) {
                this.show_times = show_times;
            }

            public String getRemain_time() {
                return remain_time;
            }

            public void setRemain_time(String remain_time) {
                this.remain_time = remain_time;
            }

            public String getPush_create_time() {
                return push_create_time;
            }

            public void setPush_create_time(String push_create_time) {
                this.push_create_time = push_create_time;
            }

            public String getPush_end_time() {
                return push_end_time;
            }

            public void setPush_end_time(String push_end_time) {
                this.push_end_time = push_end_time;
            }
        }
    }
}
