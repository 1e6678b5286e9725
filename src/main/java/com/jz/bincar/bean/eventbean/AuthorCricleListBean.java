/*
 * Holds a reply with a code, a message and a data object that wraps one list of circle entries.
 * Each entry carries an id, name, logo, intro, creator nickname, a member count and a list of head
 * images. Readers must go through getData, then getList, and either step can return null.
 */
package com.jz.bincar.bean.eventbean;

import java.util.List;

/** Car circles shown on an author's page. */
public class AuthorCricleListBean {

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
         * The only field of DataBean. It is null until setList runs, so iterate only after a null
         * check.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String name;
            private String logo;
            private String intro;
            private String create_nickname;
            /**
             * The member count is held as text, for example "25", and must be parsed before any
             * arithmetic.
             */
            private String user_num;
            /**
             * Independent of user_num, so its size need not equal the parsed count; draw avatars
             * from the list's own size.
             */
            private List<String> headimgs;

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

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getCreate_nickname() {
                return create_nickname;
            }

            public void setCreate_nickname(String create_nickname) {
                this.create_nickname = create_nickname;
            }

            public String getUser_num() {
                return user_num;
            }

            public void setUser_num(String user_num) {
                this.user_num = user_num;
            }

            public List<String> getHeadimgs() {
                return headimgs;
            }

            public void setHeadimgs(List<String> headimgs) {
                this.headimgs = headimgs;
            }
        }
    }
}
