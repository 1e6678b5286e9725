package com.jz.bincar.shop.bean;

/** A mall banner; url_type 1 opens url_val as a web page, 2 a shop, 3 a goods item. */
public class ShopBannerBean {

    private String img;
    private String url_type;
    private String url_val;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getUrl_val() {
        return url_val;
    }

    public void setUrl_val(String url_val) {
        this.url_val = url_val;
    }
}
