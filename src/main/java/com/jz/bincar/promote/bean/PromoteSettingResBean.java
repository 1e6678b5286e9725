/*
 * Reply bean whose data is a list of PromoteSetBean, with code and message coming from ResultBean.
 * Each package keeps every value as a String, so callers must parse the numbers themselves.
 */
package com.jz.bincar.promote.bean;

import com.jz.bincar.live.manager.ResultBean;
import java.util.List;

/** Reply listing the promotion packages an article can be bought. */
public class PromoteSettingResBean extends ResultBean<List<PromoteSettingResBean.PromoteSetBean>> {

    /** A package: times shown within duration, paid in gold (coin) or bingo coins (bg_coin). */
    public static class PromoteSetBean {

        private String type;
        /**
         * Count of showings that the package gives within duration.
         */
        private String times;
        private String duration;
        /**
         * Price of the package in gold coins; bg_coin holds the same package's price in bingo
         * coins.
         */
        private String coin;
        private String bg_coin;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        /**
         * The accessor names keep the underscore of the bg_coin field.
         */
        public String getBg_coin() {
            return bg_coin;
        }

        public void setBg_coin(String bg_coin) {
            this.bg_coin = bg_coin;
        }
    }
}
