/*
 * Holds the list of car circles the user has joined, each a flat DataBean with id, name, logo,
 * member count and official flag. The picker marks its choices by flipping select on these same
 * objects, so the list also serves as the picker's selection state.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Car circles the user has joined; select is local state of the circle picker. */
public class GroupAllListBean {

    private String code;
    private String message;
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
        /**
         * A string count, to be parsed before any numeric comparison.
         */
        private String user_num;
        /**
         * A string flag, compared with equals; null matches no value.
         */
        private String is_official;
        /**
         * False for every entry as received, and nothing here limits how many entries are true, so
         * single choice must be enforced by whatever code sets it.
         */
        private boolean select;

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

        public String getUser_num() {
            return user_num;
        }

        public void setUser_num(String user_num) {
            this.user_num = user_num;
        }

        public String getIs_official() {
            return is_official;
        }

        public void setIs_official(String is_official) {
            this.is_official = is_official;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
