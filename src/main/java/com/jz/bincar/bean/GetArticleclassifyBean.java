/*
 * Holds the article-class tree from one response: data wraps a classify list of first-level
 * DataBean entries, and each entry holds its erji list of RrjiBean second-level entries, with an
 * is_group string alongside. Both levels mix fields from the response (id, name) with local select
 * and itemType fields. This lets a screen keep its selection and its extra "add" or "all" entries
 * inside the same lists it shows. The data object is ClassifyDataBean, not DataBean, which in this
 * file names a first-level class.
 */
package com.jz.bincar.bean;

import java.util.List;

/**
 * Article classes: the first-level classes (DataBean), each with its second-level ones, and whether
 * the user is in a circle.
 */
public class GetArticleclassifyBean {

    private String code;
    private String message;
    private ClassifyDataBean data;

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

    public ClassifyDataBean getData() {
        return data;
    }

    public void setData(ClassifyDataBean data) {
        this.data = data;
    }

    public static class ClassifyDataBean {

        /**
         * Sits beside classify rather than in each class, so it describes the user once for the
         * whole response.
         */
        private String is_group;
        private List<DataBean> classify;

        public String getIs_group() {
            return is_group;
        }

        public void setIs_group(String is_group) {
            this.is_group = is_group;
        }

        public List<DataBean> getClassify() {
            return classify;
        }

        public void setClassify(List<DataBean> classify) {
            this.classify = classify;
        }
    }

    /**
     * A first-level class; show 1 lists it. select and itemType (1 a class, 3 the "add" entry) are
     * local.
     */
    public static class DataBean {

        private String id;
        private String name;
        /**
         * An int, so a missing value reads as 0 and the class is then not listed, because only 1
         * lists it.
         */
        private int show;
        /**
         * Local "add" or "all" entries placed in this list share it with the classes from the
         * response, so itemType is the field that tells them apart.
         */
        private List<RrjiBean> erji;
        /**
         * Starts false for every class as received; nothing here keeps only one class selected, so
         * any single-choice rule is up to the caller.
         */
        private boolean select;
        /**
         * Unlike RrjiBean's itemType, this field has no initializer, so a class reads 0 until the
         * screen sets 1 or 3.
         */
        private int itemType;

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

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public List<RrjiBean> getErji() {
            return erji;
        }

        public void setErji(List<RrjiBean> erji) {
            this.erji = erji;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /** A second-level class; select and itemType (1 a class, 3 "add", 4 "all") are local. */
        public static class RrjiBean {

            private String id;
            private String name;
            private boolean select;
            private int itemType = 1; // a class unless the screen marks it otherwise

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

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
