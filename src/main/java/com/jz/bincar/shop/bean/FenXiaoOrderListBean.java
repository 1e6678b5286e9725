/*
 * Models the reply listing distribution orders: ResultBean carries a list of the nested OrderBean,
 * which shares its simple name with the top-level OrderBean class.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** Reply listing the orders placed through the user's distribution links. */
public class FenXiaoOrderListBean extends ResultBean<List<FenXiaoOrderListBean.OrderBean>> {

    /**
     * Inside this file the simple name OrderBean means this nested class. That is why the goods
     * field spells out the full package path to reach the top-level OrderGoods.
     */
    public static class OrderBean {

        private String id;
        private String storeid;
        private String storename;
        private String status;
        /**
         * Money and commission are text amounts and need parsing before any sum.
         */
        private String total_money;
        private String commission;
        /**
         * Holds a single OrderGoods, not a list as in the top-level OrderBean, so each entry here
         * carries one goods line.
         */
        private com.jz.bincar.shop.bean.OrderBean.OrderGoods goods;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public com.jz.bincar.shop.bean.OrderBean.OrderGoods getGoods() {
            return goods;
        }

        public void setGoods(com.jz.bincar.shop.bean.OrderBean.OrderGoods goods) {
            this.goods = goods;
        }
    }
}
