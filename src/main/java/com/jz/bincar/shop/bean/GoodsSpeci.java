/*
 * Holds one purchasable specification of a goods item, with its own price, stock and picture as
 * text. It is Serializable so it can be passed between screens as an extra.
 */
package com.jz.bincar.shop.bean;

import java.io.Serializable;

/**
 * One specification (size, colour...) of a goods item; select is local UI state, not sent by the
 * server.
 */
public class GoodsSpeci implements Serializable {

    private String id;
    private String speci;
    private String type;
    private String price;
    /**
     * Stock is text, so parse it before comparing it against a chosen quantity.
     */
    private String stock;
    private String picture;
    /**
     * Defaults to false and is not transient. A selection made on one screen is therefore
     * serialized along with the rest when the object is passed as an extra.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpeci() {
        return speci;
    }

    public void setSpeci(String speci) {
        this.speci = speci;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
