/*
 * A plain request object, not a ResultBean. It holds the order-level addressid, pay_type, remarks
 * and retail_userid, plus a list of OrderGoodsReqBean lines, each naming a goodsid, speciid,
 * goodsnum and freight. Every value is a String, quantity and freight included, so callers must
 * format numbers before setting them.
 */
package com.jz.bincar.shop.bean;

import java.util.List;

public class OrderReqBean {

    private String addressid;
    private String pay_type;
    private String remarks;
    /**
     * retail_userid sits at order level; nothing here links it to any particular goods line.
     */
    private String retail_userid;

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRetail_userid() {
        return retail_userid;
    }

    public void setRetail_userid(String retail_userid) {
        this.retail_userid = retail_userid;
    }

    /**
     * Holds one entry per goods line and stays null until setGoods is called.
     */
    private List<OrderGoodsReqBean> goods;

    public List<OrderGoodsReqBean> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsReqBean> goods) {
        this.goods = goods;
    }

    /**
     * Because it is a non-static inner class, Java code must create it through an OrderReqBean
     * instance, e.g. order.new OrderGoodsReqBean().
     */
    public class OrderGoodsReqBean {
        private String goodsid;
        private String speciid;//规格id
        private String goodsnum;
        private String freight;//运费

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getSpeciid() {
            return speciid;
        }

        public void setSpeciid(String speciid) {
            this.speciid = speciid;
        }

        public String getGoodsnum() {
            return goodsnum;
        }

        public void setGoodsnum(String goodsnum) {
            this.goodsnum = goodsnum;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }
    }
}
