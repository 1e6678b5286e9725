package com.jz.bincar.bean;

/** Event from the WeChat share callback: status "1" shared, "2" failed or cancelled. */
public class WxShareBean {

    private String status;

    public WxShareBean(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
