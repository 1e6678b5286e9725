/*
 * Holds the parsed reply to a single comment request: a code and message around one DataBean. That
 * DataBean carries the comment, its counters, the avatars of users who liked it, and a list of
 * ReplyBean rows. ReplyBean reports row type 1 to the multi-item adapter library and bases
 * equality and hashing on comment_uuid alone. Every counter and flag, such as like_num, is_like
 * and reply_num, is stored as a string just as it was set. Nothing in this class parses or checks
 * those values.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/** A comment with a page of its replies (also the reply page of the comment screens). */
public class CommentListBean {

    /**
     * The status is kept as a plain string, and this class gives no meaning to any of its values.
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
     * Describes the comment itself. Its reply list and its reply counters are separate fields that
     * nothing here keeps in step.
     */
    public static class DataBean {

        private String comment_uuid;
        private String user_id;
        private String user_nickname;
        private String user_headimg;
        private String comment_content;
        private String create_time;
        private String like_num;
        private String is_like;
        private String is_follow;
        /**
         * reply_num is kept apart from the reply list, so the count it holds need not equal the
         * number of ReplyBean rows actually loaded.
         */
        private String reply_num;
        /**
         * Has the same name and string type as CommentFootBean.reply_is_over, but nothing in this
         * class copies it across to a footer row.
         */
        private String reply_is_over;
        /**
         * This list has no initializer, so it stays null until setReply is called.
         */
        private List<ReplyBean> reply;
        /**
         * Each UserHeadBean holds only two strings, a user id and an image, and this list also
         * starts as null.
         */
        private List<UserHeadBean> like_user_headimg;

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

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getReply_num() {
            return reply_num;
        }

        public void setReply_num(String reply_num) {
            this.reply_num = reply_num;
        }

        public String getReply_is_over() {
            return reply_is_over;
        }

        public void setReply_is_over(String reply_is_over) {
            this.reply_is_over = reply_is_over;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        public List<UserHeadBean> getLike_user_headimg() {
            return like_user_headimg;
        }

        public void setLike_user_headimg(List<UserHeadBean> like_user_headimg) {
            this.like_user_headimg = like_user_headimg;
        }

        /**
         * A reply (row type 1 under its comment); upper_* describe the reply it answers,
         * upper_user_id is null if none.
         */
        public static class ReplyBean implements MultiItemEntity {

            /**
             * This is the only field that equals and hashCode read. Changing it through the setter
             * after the reply has gone into a HashSet or HashMap leaves it stored in the wrong
             * hash bucket.
             */
            private String comment_uuid;
            private String user_id;
            private String user_nickname;
            private String user_headimg;
            private String user_is_auth;
            private String comment_content;
            private String create_time;
            private String like_num;
            private String is_like;
            private String is_louzhu;
            private String upper_user_id;
            private String upper_user_nickname;
            private String upper_comment_content;

            /**
             * Always returns 1, while CommentFootBean returns 2. That difference lets one
             * multi-item adapter give reply rows and footer rows different layouts.
             */
            @Override
            public int getItemType() {
                return 1;
            }

            /** Replies loaded twice are the same reply when their uuids match. */
            @Override
            public boolean equals(Object o) {
                // The same-instance check comes first, so a reply with a null uuid still equals
                // itself, as the equals contract requires.
                if (this == o) {
                    return true;
                }
                // With a null uuid this never matches another object, so two uuid-less replies are
                // never merged even when all their other fields agree. The instanceof test also
                // returns false for a null argument.
                if (!(o instanceof ReplyBean) || comment_uuid == null) {
                    return false;
                }
                // Example: two ReplyBeans with uuid "a" but like_num "3" and "4" count as equal. A
                // set keeps whichever of the two was added first.
                return comment_uuid.equals(((ReplyBean) o).comment_uuid);
            }

            @Override
            public int hashCode() {
                // Hashing mirrors equals. A uuid-less reply uses its identity hash, matching its
                // identity-only equality, so objects that are equal always share a hash.
                return comment_uuid == null ? System.identityHashCode(this) : comment_uuid.hashCode();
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

            public String getIs_louzhu() {
                return is_louzhu;
            }

            public void setIs_louzhu(String is_louzhu) {
                this.is_louzhu = is_louzhu;
            }

            public String getUpper_user_id() {
                return upper_user_id;
            }

            public void setUpper_user_id(String upper_user_id) {
                this.upper_user_id = upper_user_id;
            }

            public String getUpper_user_nickname() {
                return upper_user_nickname;
            }

            public void setUpper_user_nickname(String upper_user_nickname) {
                this.upper_user_nickname = upper_user_nickname;
            }

            public String getUpper_comment_content() {
                return upper_comment_content;
            }

            public void setUpper_comment_content(String upper_comment_content) {
                this.upper_comment_content = upper_comment_content;
            }
        }

        /** Avatar of a user who liked the comment. */
        public static class UserHeadBean {

            private String userid;
            private String headimg;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }
        }
    }
}
