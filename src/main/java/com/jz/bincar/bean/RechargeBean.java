/*
 * Models the recharge data: a code and a message around a coin balance and a list of packages.
 * Each package pairs an id, a coin amount and a price as text with a select flag that starts false
 * and changes only through setSelect. This lets a screen mark a package while the list is shown.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Coin packages for sale and the user's coin balance. */
public class RechargeBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The balance as text; this outer coin and the package's coin are separate fields that
         * share a name.
         */
        private String coin;
        private List<ListBean> list;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** A package: coin bought for rmb yuan; select is local UI state. */
        public static class ListBean {

            private String id;
            private String coin;
            private String rmb;
            /**
             * A primitive boolean, so it is false, not null, when never set. setSelect touches
             * only this package, so keeping a single choice means clearing the other packages'
             * flags by hand.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public String getRmb() {
                return rmb;
            }

            public void setRmb(String rmb) {
                this.rmb = rmb;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
