/*
 * A ResultBean that uses itself as its type argument. It carries signurl, status, commission_type,
 * commission and goodsid as raw strings, plus a nested GoodsBean. The accessors only store and
 * return values, so any numeric or status interpretation is left to callers.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

public class FenXiaoStateBean extends ResultBean<FenXiaoStateBean> {

    private String signurl;
    private String status;
    private String commission_type;
    private String commission;
    private String goodsid;
    /**
     * The nested goods record stays null until it is set, so callers reading its fields must check
     * it first.
     */
    private GoodsBean goods;

    public String getSignurl() {
        return signurl;
    }

    public void setSignurl(String signurl) {
        this.signurl = signurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommission_type() {
        return commission_type;
    }

    public void setCommission_type(String commission_type) {
        this.commission_type = commission_type;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }
}
