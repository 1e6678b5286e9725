package com.jz.bincar.bean;

/** Event from the WeChat pay callback: status 1 paid, 2 failed or cancelled. */
public class RmbWxVerifBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
