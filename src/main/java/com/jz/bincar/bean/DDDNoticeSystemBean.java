/*
 * Holds one system-notice response: a code and message pair plus a list of DataBean notices, each
 * read and written only through plain getters and setters. Nothing here checks or converts values:
 * type and examine are read as ints as they stand, while ids, times and text stay strings.
 */
package com.jz.bincar.bean;

import java.util.List;

/** System notices; type 1007 is an identity check, examine 1 passed and 2 refused. */
public class DDDNoticeSystemBean {

    private String code;
    private String message;
    /**
     * Null until set, because no default list is created, so a caller iterating it has to check
     * for null first.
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

    public static class DataBean {

        private String id;
        /**
         * An int, so a notice without a type reads as 0, which is not the identity-check value
         * 1007.
         */
        private int type;
        /**
         * Also an int that starts at 0, which is neither 1 (passed) nor 2 (refused), so an unset
         * value matches neither outcome.
         */
        private int examine;
        private String title;
        private String titleimg;
        private String msg;
        /**
         * Kept as the raw string; any parsing or formatting of the time is left to the caller.
         */
        private String add_time;
        private String video;
        private String article_uuid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getExamine() {
            return examine;
        }

        public void setExamine(int examine) {
            this.examine = examine;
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

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getArticle_uuid() {
            return article_uuid;
        }

        public void setArticle_uuid(String article_uuid) {
            this.article_uuid = article_uuid;
        }
    }
}
