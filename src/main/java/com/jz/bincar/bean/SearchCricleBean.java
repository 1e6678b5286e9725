/*
 * Holds a search reply: a code and message with a list of circle entries, each an id, name, logo,
 * intro and a membership flag. Every field is a plain String or list that its setter stores as
 * given and its getter returns unchanged, so each starts out null until set.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Car circles found by a search. */
public class SearchCricleBean {

    private String code;
    private String message;
    /**
     * Null until setData runs, so readers must handle null as well as an empty list.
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
        private String name;
        private String logo;
        private String intro;
        /**
         * Kept as text, not a boolean, and no constants here define its values, so compare it as a
         * string.
         */
        private String is_ingroup;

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

        public String getIs_ingroup() {
            return is_ingroup;
        }

        public void setIs_ingroup(String is_ingroup) {
            this.is_ingroup = is_ingroup;
        }
    }
}
