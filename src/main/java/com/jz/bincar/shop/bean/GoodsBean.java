/*
 * Holds one goods item with all fields as text. Being Serializable lets an instance be put into an
 * Intent or Bundle and read back on another screen.
 */
package com.jz.bincar.shop.bean;

import java.io.Serializable;

/**
 * One goods item as lists, banners and the detail page show it; passed between screens as an extra.
 */
public class GoodsBean implements Serializable {

    private String id;
    /**
     * goodsid sits beside id. The class keeps both and does not say which one a caller should use
     * to look the item up.
     */
    private String goodsid;
    private String title;
    /**
     * Price and original price are text, so a discount display must parse both first, for example
     * comparing "9.90" against "12.00".
     */
    private String price;
    private String original_price;
    private String showimg;
    private String sales;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
