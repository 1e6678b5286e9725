/*
 * Extends GoodsBean with the detail fields: a retail flag with its retailid, a collect flag, a
 * picture list, a free-freight flag and a content URL. The flags are strings, so checks on them
 * must compare string values rather than booleans.
 */
package com.jz.bincar.shop.bean;

import java.util.ArrayList;

public class GoodsDetailsBean extends GoodsBean {

    private String is_retail;                       //是否有分销
    /**
     * retailid is stored separately from is_retail, and nothing in the bean ties one to the other.
     */
    private String retailid;

    private String is_collect;
    /**
     * getPictures returns this same list object, so changes made through it alter the bean.
     */
    private ArrayList<String> pictures;
    private String is_free_freight;                 //是否包邮
    private String content_url;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }


    public String getIs_retail() {
        return is_retail;
    }

    public void setIs_retail(String is_retail) {
        this.is_retail = is_retail;
    }

    public String getRetailid() {
        return retailid;
    }

    public void setRetailid(String retailid) {
        this.retailid = retailid;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public String getIs_free_freight() {
        return is_free_freight;
    }

    public void setIs_free_freight(String is_free_freight) {
        this.is_free_freight = is_free_freight;
    }
}
