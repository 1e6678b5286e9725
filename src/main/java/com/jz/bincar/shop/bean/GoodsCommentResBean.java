/*
 * A ResultBean typed with itself that pairs a CommentCount with a list of GoodsCommentBean
 * entries.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

public class GoodsCommentResBean extends ResultBean<GoodsCommentResBean> {


    private CommentCount count;

    public CommentCount getCount() {
        return count;
    }

    public void setCount(CommentCount count) {
        this.count = count;
    }

    private List<GoodsCommentBean> comment;

    public List<GoodsCommentBean> getComment() {
        return comment;
    }

    public void setComment(List<GoodsCommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Holds the all and img counts as strings. Because it is a non-static inner class, Java code
     * can only create it through an enclosing GoodsCommentResBean instance.
     */
    public class CommentCount {

        private String all;
        private String img;

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
