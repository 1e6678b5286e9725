/*
 * Holds one order of a list reply: its id and number, status, shop, total, tracking link and its
 * goods lines as nested OrderGoods. OrderGoods is reused elsewhere: OrderDetailBean lists it for
 * the detail reply, and each distribution order entry holds a single one. All values, including
 * money and quantities, are text.
 */
package com.jz.bincar.shop.bean;

import java.util.List;

/** One order of the order list; status 1 unpaid, 2 to ship, 3 shipped, 4 to comment. */
public class OrderBean {

    private String id;
    private String number;
    /**
     * Status is text, so test it with "1".equals(status) rather than ==. ShopMeFragment opens
     * OrderListActivity with tabs numbered the same 1 to 4.
     */
    private String status;
    private String storeid;
    private String storename;
    private String total_money;
    /**
     * Tracking link as text. It stays null until filled, so check it before opening.
     */
    private String express_url;
    private List<OrderGoods> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getExpress_url() {
        return express_url;
    }

    public void setExpress_url(String express_url) {
        this.express_url = express_url;
    }

    public List<OrderGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoods> goods) {
        this.goods = goods;
    }

    /**
     * One goods line of an order. It carries picture and showimg as two separate image fields.
     */
    public static class OrderGoods {

        private String goodsid;
        private String goodstitle;
        private String picture;
        private String showimg;
        /**
         * The chosen specification as a single text value, not a GoodsSpeci object.
         */
        private String speci;
        /**
         * price and num are both text, so a line total needs both parsed; "12.50" and "2" give
         * 25.00.
         */
        private String price;
        private String num;

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getGoodstitle() {
            return goodstitle;
        }

        public void setGoodstitle(String goodstitle) {
            this.goodstitle = goodstitle;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public String getSpeci() {
            return speci;
        }

        public void setSpeci(String speci) {
            this.speci = speci;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
