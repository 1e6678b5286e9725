/*
 * Models a reply envelope: code and message wrap one draft in data. The nested DataBean carries
 * the draft's text, media and goods fields as plain getter and setter pairs. No value is checked
 * or converted here. Every field stays null until a setter fills it, and each list is stored and
 * handed back as the same instance it was given.
 */
package com.jz.bincar.bean;

import com.jz.bincar.shop.bean.RetailGoodsBean;
import java.util.List;

/** A saved draft of an article or video, loaded back into the editor. */
public class ArticleDraftBean {

    /**
     * code and message are both strings, so a success check compares text rather than a number.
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

    /**
     * video, video_size and duration are all strings. A caller that needs a size or length must
     * parse them, and must handle null for a draft that has no video.
     */
    public static class DataBean {

        private String article_uuid;
        private String classifyid;
        private String title;
        private String content;
        /**
         * A draft keeps its cover images as a list, while ArticledetailBean.ArticleBean keeps
         * titleimg as a single string. Copying between the two needs a conversion; null here means
         * no images were set.
         */
        private List<String> titleimg;
        private String video;
        private String video_size;
        private String duration;
        private String tags;
        private String goods_title;
        /**
         * The getter returns this same list, so adding or removing goods through it changes the
         * draft itself.
         */
        private List<RetailGoodsBean> retail_goods;

        public String getArticle_uuid() {
            return article_uuid;
        }

        public void setArticle_uuid(String article_uuid) {
            this.article_uuid = article_uuid;
        }

        public String getClassifyid() {
            return classifyid;
        }

        public void setClassifyid(String classifyid) {
            this.classifyid = classifyid;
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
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
}
