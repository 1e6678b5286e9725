/*
 * Holds the parsed reply of the custom class picker: a code and message around a list of
 * first-level DataBean entries. Each entry carries an erji list of ErjiBean second-level entries
 * with the same id, name and is_check strings. The shape mirrors CustClass0Item with its
 * CustClass1Item sub-items, but nothing here converts one into the other.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Reply of the custom classes screen: first-level classes, each with its second-level ones. */
public class CustClassBean {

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

    /** is_check is "1" when the user picked the class. */
    public static class DataBean {

        private String id;
        private String name;
        private String is_check;
        /**
         * Unlike CustClass0Item, which creates an empty sub-item list in its constructor, this
         * list has no initializer and stays null until setErji is called.
         */
        private List<ErjiBean> erji;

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

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public List<ErjiBean> getErji() {
            return erji;
        }

        public void setErji(List<ErjiBean> erji) {
            this.erji = erji;
        }

        /**
         * Follows the same is_check convention as its parent DataBean but holds no further
         * nesting.
         */
        public static class ErjiBean {

            private String id;
            private String name;
            private String is_check;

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

            public String getIs_check() {
                return is_check;
            }

            public void setIs_check(String is_check) {
                this.is_check = is_check;
            }
        }
    }
}
