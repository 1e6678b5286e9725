/*
 * Holds a user detail reply: a code, a message and a data part with identity, verification flags,
 * an invite code, two coin balances and four counters. Each field is a String stored and returned
 * unchanged by its accessors, so every flag, balance and count stays text and is null until set.
 */
package com.jz.bincar.bean;

/** The signed-in user's profile and counters. */
public class UserdetailBean {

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
         * The user id is text, not a number, so compare ids with equals rather than ==.
         */
        private String userid;
        private String nickname;
        private String headimg;
        private String phone;
        /**
         * The is_auth, live_auth, is_young and is_letter fields are all String flags with no
         * constants here, so test them by text comparison.
         */
        private String is_auth;
        private String auth_intro;
        private String live_auth;
        private String is_young;
        /**
         * Stored as given, with no case or length rule applied.
         */
        private String invite_code;
        /**
         * The bg_coin and coin fields are two separate balances kept as text. To sum or compare
         * them, parse each one, and treat null or non-numeric text as a failure case.
         */
        private String bg_coin;
        private String coin;
        /**
         * The article, follow, fans and like fields hold counts as text. For example, to add one
         * to "12", parse it to 12, add to get 13, and store "13" back through the setter.
         */
        private String article;
        private String follow;
        private String fans;
        /**
         * Named like to match the others' pattern, with getter getLike. Nothing here treats it
         * differently from the other counts.
         */
        private String like;
        private String is_letter;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public String getAuth_intro() {
            return auth_intro;
        }

        public void setAuth_intro(String auth_intro) {
            this.auth_intro = auth_intro;
        }

        public String getLive_auth() {
            return live_auth;
        }

        public void setLive_auth(String live_auth) {
            this.live_auth = live_auth;
        }

        public String getIs_young() {
            return is_young;
        }

        public void setIs_young(String is_young) {
            this.is_young = is_young;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getBg_coin() {
            return bg_coin;
        }

        public void setBg_coin(String bg_coin) {
            this.bg_coin = bg_coin;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getArticle() {
            return article;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getIs_letter() {
            return is_letter;
        }

        public void setIs_letter(String is_letter) {
            this.is_letter = is_letter;
        }
    }
}
