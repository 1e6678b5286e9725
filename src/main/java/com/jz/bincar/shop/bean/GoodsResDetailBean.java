/*
 * A ResultBean typed with itself that groups a goods detail record, its specification list, a
 * comment list, a comment_num string and a StoreBean. comment_num is set on its own and is not
 * derived from the size of the comment list.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

public class GoodsResDetailBean extends ResultBean<GoodsResDetailBean> {

    //规格
    private List<GoodsSpeci> speci;

    //商品详情
    private GoodsDetailsBean info;

    public GoodsDetailsBean getInfo() {
        return info;
    }

    public void setInfo(GoodsDetailsBean info) {
        this.info = info;
    }

    private String comment_num;

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public List<GoodsCommentBean> getComment() {
        return comment;
    }

    public void setComment(List<GoodsCommentBean> comment) {
        this.comment = comment;
    }

    private List<GoodsCommentBean> comment;

    private StoreBean store;

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public List<GoodsSpeci> getSpeci() {
        return speci;
    }

    public void setSpeci(List<GoodsSpeci> speci) {
        this.speci = speci;
    }
}
