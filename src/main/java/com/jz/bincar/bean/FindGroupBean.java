/*
 * Wraps a response whose data object carries one list, recommend, of car circles; a search returns
 * the same shape, so callers read data.getRecommend() in both cases. Each RecommendBean is a flat
 * record of a circle's id, name, logo, intro, member count and three string flags, with no logic
 * of its own.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Recommended car circles (also the result of a circle search). */
public class FindGroupBean {

    private String code;
    private String message;
    /**
     * A single object rather than a list, with the circles one level deeper, so both data and its
     * recommend list can be null and need checking before use.
     */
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

        private List<RecommendBean> recommend;

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        /**
         * is_ingroup "0": not a member; is_apply "0": joins without applying; is_official "1":
         * official circle.
         */
        public static class RecommendBean {

            private String id;
            private String name;
            private String logo;
            private String intro;
            /**
             * The member count is kept as a string, so it must be parsed before any arithmetic or
             * comparison; compared as strings, "10" sorts before "9".
             */
            private String user_num;
            /**
             * The flags are strings, so tests must use equals("0") rather than ==; a null flag
             * equals neither "0" nor any other value.
             */
            private String is_ingroup;
            private String is_apply;
            /**
             * Only "1" marks an official circle, so "0", null or any other value fails an
             * equals("1") test.
             */
            private String is_official;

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

            public String getIs_ingroup() {
                return is_ingroup;
            }

            public void setIs_ingroup(String is_ingroup) {
                this.is_ingroup = is_ingroup;
            }

            public String getIs_apply() {
                return is_apply;
            }

            public void setIs_apply(String is_apply) {
                this.is_apply = is_apply;
            }

            public String getIs_official() {
                return is_official;
            }

            public void setIs_official(String is_official) {
                this.is_official = is_official;
            }
        }
    }
}
