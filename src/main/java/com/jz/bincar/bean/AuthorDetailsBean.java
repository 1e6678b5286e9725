package com.jz.bincar.bean;

import java.util.List;

/** An author with a page of articles, for the author type list. */
public class AuthorDetailsBean {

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
        private List<ListBean> list;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class UserBean {

            private String id;
            private String nickname;
            private String headimg;
            private String auth_intro;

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

            public String getAuth_intro() {
                return auth_intro;
            }

            public void setAuth_intro(String auth_intro) {
                this.auth_intro = auth_intro;
            }
        }

        public static class ListBean {

            private String article_uuid;
            private String type;
            private String title;
            private List<String> titleimg;
            private int titleimg_num;
            private String titleimg_is_big;
            private String comment_num;
            private String like_num;
            private String is_like;
            private String create_time;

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

            public int getTitleimg_num() {
                return titleimg_num;
            }

            public void setTitleimg_num(int titleimg_num) {
                this.titleimg_num = titleimg_num;
            }

            public String getTitleimg_is_big() {
                return titleimg_is_big;
            }

            public void setTitleimg_is_big(String titleimg_is_big) {
                this.titleimg_is_big = titleimg_is_big;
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

            public String getIs_like() {
                return is_like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
