/*
 * A ResultBean typed with itself that holds papge and maxpage strings and a list of
 * RetailDetailBean rows. Each row has a goodstitle, commission, id, settle_time and confirm_time.
 * The page values are strings, so paging logic must parse them before comparing.
 */
package com.jz.bincar.shop.bean;

import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

public class RetailDetailListBean extends ResultBean<RetailDetailListBean> {


    private String papge;

    public String getPapge() {
        return papge;
    }

    public void setPapge(String papge) {
        this.papge = papge;
    }

    private String maxpage;

    public String getMaxpage() {
        return maxpage;
    }

    public void setMaxpage(String maxpage) {
        this.maxpage = maxpage;
    }

    private List<RetailDetailBean> list;

    public List<RetailDetailBean> getList() {
        return list;
    }

    public void setList(List<RetailDetailBean> list) {
        this.list = list;
    }

    /**
     * Because it is a non-static inner class, Java code can only create it through an enclosing
     * RetailDetailListBean instance.
     */
    public class RetailDetailBean {
        private String goodstitle;
        private String commission;
        private String id;
        private String settle_time;

        public String getSettle_time() {
            return settle_time;
        }

        public void setSettle_time(String settle_time) {
            this.settle_time = settle_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Deprecated
        private String confirm_time;

        public String getConfirm_time() {
            return confirm_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getGoodstitle() {
            return goodstitle;
        }

        public void setGoodstitle(String goodstitle) {
            this.goodstitle = goodstitle;
        }
    }
}
