/*
 * Carries one sign-in result as plain string fields with matching accessors. Being Serializable
 * lets the whole object travel wherever Java serialization is used.
 */
package com.jz.bincar.bean;

import java.io.Serializable;

/**
 * Event (and extra) with the result of a WeChat, QQ or Weibo sign-in: status "1" success; type 1
 * WeChat, 2 QQ, 3 Weibo.
 */
public class ThirdLoginBean implements Serializable {

    private String status;
    private String type;
    private String uid;
    private String username;
    private String headUrl;
    /**
     * The app_type field is separate from type, and its values are not set out here. Like every
     * field it holds text, so compare status and type as strings, for example "1", not as ints.
     */
    private String app_type;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }
}
