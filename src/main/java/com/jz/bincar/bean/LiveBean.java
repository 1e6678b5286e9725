/*
 * Carries the list of live rooms on air as a status code, a message and a List of DataBean rooms.
 * Each DataBean is a flat record of strings identifying a room, its host and its display images,
 * with plain getters and setters and no logic. The list is held and returned by reference, and it
 * stays null until setData is called.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Live rooms on air. */
public class LiveBean {

    private String code;
    private String message;
    /**
     * Null until set. A missing list and an empty list are different states here, so readers have
     * to handle both.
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

        private String live_uuid;
        private String live_userid;
        /**
         * room_id and im_id are separate identifiers kept side by side; nothing here links them or
         * derives one from the other.
         */
        private String room_id;
        private String im_id;
        private String title;
        private String coverimg;
        private String headerimg;
        /**
         * Stored as a String with no parsing, so any ordering or age check on it has to convert it
         * first.
         */
        private String last_time;

        public String getLive_uuid() {
            return live_uuid;
        }

        public void setLive_uuid(String live_uuid) {
            this.live_uuid = live_uuid;
        }

        public String getLive_userid() {
            return live_userid;
        }

        public void setLive_userid(String live_userid) {
            this.live_userid = live_userid;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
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
