/*
 * A ResultBean that uses itself as its type argument and holds only a retailid string with plain
 * accessors.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

public class FenXiaoRequestBean extends ResultBean<FenXiaoRequestBean> {

    private String retailid;

    public String getRetailid() {
        return retailid;
    }

    public void setRetailid(String retailid) {
        this.retailid = retailid;
    }
}
