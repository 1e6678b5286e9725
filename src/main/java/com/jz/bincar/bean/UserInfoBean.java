/*
 * Holds a profile reply: a code, a message and a data part with avatar, phone, nickname and a
 * verification flag. For each of WeChat, QQ and Weibo it also holds a binding value and a display
 * name. All fields are Strings with plain accessors, so nothing is checked or converted.
 */
package com.jz.bincar.bean;

/** Profile of the edit-info screen, with the bound third-party accounts. */
public class UserInfoBean {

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

        private String headimg;
        /**
         * The phone number is kept as text, with no format check or masking here.
         */
        private String phone;
        private String nickname;
        /**
         * A String flag, null until set.
         */
        private String is_auth;
        /**
         * The weixin, qq and weibo fields each hold one platform's binding value as text. Their
         * values are not defined here, so compare them as strings.
         */
        private String weixin;
        private String qq;
        private String weibo;
        /**
         * Each *_name field pairs with the platform field of the same prefix, such as weixin_name
         * with weixin. The two are set separately and can disagree.
         */
        private String weixin_name;
        private String qq_name;
        private String weibo_name;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getWeixin_name() {
            return weixin_name;
        }

        public void setWeixin_name(String weixin_name) {
            this.weixin_name = weixin_name;
        }

        public String getQq_name() {
            return qq_name;
        }

        public void setQq_name(String qq_name) {
            this.qq_name = qq_name;
        }

        public String getWeibo_name() {
            return weibo_name;
        }

        public void setWeibo_name(String weibo_name) {
            this.weibo_name = weibo_name;
        }
    }
}
