package com.jz.bincar.bean;

/**
 * Reply of a like, follow or other toggle; follow_userid is set locally to the user just followed.
 */
public class IsOkBean {

    private String code;
    private String message;
    private String follow_userid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFollow_userid() {
        return follow_userid;
    }

    public void setFollow_userid(String follow_userid) {
        this.follow_userid = follow_userid;
    }
}
