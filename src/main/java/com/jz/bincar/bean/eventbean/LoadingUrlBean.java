/*
 * Carries a single boolean flag, false until set, with no other state.
 */
package com.jz.bincar.bean.eventbean;

public class LoadingUrlBean {
    boolean newsTextfra;

    public boolean isNewsTextfra() {
        return newsTextfra;
    }

    public void setNewsTextfra(boolean newsTextfra) {
        this.newsTextfra = newsTextfra;
    }


}
