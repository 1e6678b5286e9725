/*
 * Wraps a reply whose data holds one list of circle entries: id, name, logo, intro and member
 * count, all as strings. data and list stay null until they are filled, and the list is returned
 * as the same instance it was set with.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Car circles an author belongs to, a page at a time. */
public class AuthorGroupBean {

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
         * Holds only the entries of one reply. Keeping earlier pages is up to the caller.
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
            /**
             * user_num is text, so sorting by size needs parsing. As strings "120" sorts before
             * "95"; as numbers it sorts after.
             */
            private String user_num;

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

            public String getUser_num() {
                return user_num;
            }

            public void setUser_num(String user_num) {
                this.user_num = user_num;
            }
        }
    }
}
