/*
 * Models the reply that lists an order's goods for commenting: ResultBean is parameterized with a
 * list of the nested CommentGoodsBean, one entry per goods line.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** Reply listing the goods of an order that can be commented on. */
public class CommentGoodsListBean extends ResultBean<List<CommentGoodsListBean.CommentGoodsBean>> {

    /**
     * One goods line of the order. price and num are text as the server sends them, so callers
     * must parse them before any arithmetic, for example "12.50" times "2".
     */
    public static class CommentGoodsBean {

        private String id;
        private String goodstitle;
        private String picture;
        private String price;
        private String num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodstitle() {
            return goodstitle;
        }

        public void setGoodstitle(String goodstitle) {
            this.goodstitle = goodstitle;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
