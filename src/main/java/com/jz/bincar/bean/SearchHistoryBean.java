/*
 * Holds a keyword reply whose data splits into two lists of the same id-and-keyword entry type,
 * one general and one per user. The nested types only store and return what their setters receive,
 * and nothing here fills, merges or deduplicates the two lists.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Search screen keywords: popular ones (all_keyword) and the user's own history (user_keyword). */
public class SearchHistoryBean {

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

        private List<AllKeywordBean> all_keyword;
        /**
         * Reuses the AllKeywordBean type, so both lists share one shape and a view can render
         * either with the same code.
         */
        private List<AllKeywordBean> user_keyword;

        public List<AllKeywordBean> getAll_keyword() {
            return all_keyword;
        }

        public void setAll_keyword(List<AllKeywordBean> all_keyword) {
            this.all_keyword = all_keyword;
        }

        public List<AllKeywordBean> getUser_keyword() {
            return user_keyword;
        }

        public void setUser_keyword(List<AllKeywordBean> user_keyword) {
            this.user_keyword = user_keyword;
        }

        /**
         * Both id and keyword are strings, and nothing checks an entry for an empty keyword.
         */
        public static class AllKeywordBean {

            private String id;
            private String keyword;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }
        }
    }
}
