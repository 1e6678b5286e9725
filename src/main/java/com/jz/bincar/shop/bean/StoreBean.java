/*
 * Holds one shop's id, name, avatar, score and customer-service contact as text. It is
 * Serializable so it can be passed between screens as an extra, and ShopHomeBean nests it as info.
 */
package com.jz.bincar.shop.bean;

import java.io.Serializable;

/** A shop: name, avatar and score. */
public class StoreBean implements Serializable {

    private String id;
    private String name;
    private String headimg;
    /**
     * Score is text, so a rating widget must parse it first; "4.5" becomes 4.5f.
     */
    private String score;
    /**
     * service_id and service_nickname form one contact pair.
     */
    private String service_id;
    private String service_nickname;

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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_nickname() {
        return service_nickname;
    }

    public void setService_nickname(String service_nickname) {
        this.service_nickname = service_nickname;
    }
}
