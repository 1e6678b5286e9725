/*
 * Builds the request body for submitting comments: one order number plus a list of
 * GoodsComentInnerBean, one per goods item being rated.
 */
package com.jz.bincar.shop.bean;

import java.util.List;

/** Body of the submit-comment request: the order number and one comment per goods item. */
public class GoodsCommentReqBean {

    private String ordernumber;
    private List<GoodsComentInnerBean> comment;

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public List<GoodsComentInnerBean> getComment() {
        return comment;
    }

    public void setComment(List<GoodsComentInnerBean> comment) {
        this.comment = comment;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing GoodsCommentReqBean, as in req.new
     * GoodsComentInnerBean().
     */
    public class GoodsComentInnerBean {

        private String goodsid;
        private String content;
        private String score;
        /**
         * img is a single String here, while GoodsCommentBean reads images back as a list. Several
         * pictures therefore have to share this one text value.
         */
        private String img;

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
