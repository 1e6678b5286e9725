/*
 * Models the distribution page reply as one object that is both the ResultBean type argument and
 * its payload. It groups three parts: a RetailBean with the totals, a list of FenXiaoCount entries
 * that pair an order status with its count, and a list of FenXiaoGoods. Each FenXiaoGoods wraps
 * the distributed item's own GoodsBean. PersonalGoodsBean reuses FenXiaoGoods for a single
 * distributor's list.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** The distribution page: earnings, order counts by state and the goods the user distributes. */
public class FenXiaoMeBean extends ResultBean<FenXiaoMeBean> {

    /**
     * Stays null until a setter or the parser fills it, so callers check it before reading the
     * totals.
     */
    private RetailBean retail;
    private List<FenXiaoCount> count;
    private List<FenXiaoGoods> goods;

    public RetailBean getRetail() {
        return retail;
    }

    public void setRetail(RetailBean retail) {
        this.retail = retail;
    }

    public List<FenXiaoCount> getCount() {
        return count;
    }

    public void setCount(List<FenXiaoCount> count) {
        this.count = count;
    }

    public List<FenXiaoGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<FenXiaoGoods> goods) {
        this.goods = goods;
    }

    /**
     * Earnings and order totals, both kept as text exactly as received. Parse them before adding
     * or comparing.
     */
    public static class RetailBean {

        private String money_quantity;
        private String order_quantity;

        public String getMoney_quantity() {
            return money_quantity;
        }

        public void setMoney_quantity(String money_quantity) {
            this.money_quantity = money_quantity;
        }

        public String getOrder_quantity() {
            return order_quantity;
        }

        public void setOrder_quantity(String order_quantity) {
            this.order_quantity = order_quantity;
        }
    }

    /**
     * One status bucket. Unlike most fields here, num is an int, so it reads 0 rather than null
     * when unset.
     */
    public static class FenXiaoCount {

        private String status;
        /**
         * Being a primitive, num cannot tell an absent count from a real zero.
         */
        private int num;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /** A distributed goods item; status 4 means approved. */
    public static class FenXiaoGoods {

        private String id;
        private String goodsid;
        private String status;
        private String sales;
        private String commission_type;
        private String commission;
        /**
         * The item itself as a GoodsBean. This entry's own id and goodsid are separate fields, and
         * nothing here keeps them in step with the nested object.
         */
        private GoodsBean goods;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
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

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }
    }
}
