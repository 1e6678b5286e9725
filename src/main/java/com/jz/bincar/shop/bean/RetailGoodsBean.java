/*
 * Holds a goods item attached to a piece of content, with title, image and price as text. It is
 * Serializable so it can be passed between screens as an extra.
 */
package com.jz.bincar.shop.bean;

import java.io.Serializable;

/** A goods item attached to an article or video for distribution. */
public class RetailGoodsBean implements Serializable {

    /**
     * Keeps id and goodsid as separate text values, and nothing here ties one to the other.
     */
    private String id;
    private String goodsid;
    private String title;
    private String showimg;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
