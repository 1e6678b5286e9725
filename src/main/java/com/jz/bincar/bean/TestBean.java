/*
 * Only nests types: the outer class and DataBean have no fields, and the reward entry inside holds
 * a count, the user's own rmb and coin amounts, and a list of head images. All its values are
 * Strings or a list of Strings, set and read through plain accessors.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Holds the reward summary type that an article detail carries. */
public class TestBean {

    public static class DataBean {

        /** num: how many rewarded; my_reward_rmb and my_reward_coin: what the user gave. */
        public static class RewardBean {

            private String num;
            private String my_reward_rmb;
            private String my_reward_coin;
            /**
             * A list of image strings, null until set. Its length need not match num, since
             * nothing ties the two together.
             */
            private List<String> headimg;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getMy_reward_rmb() {
                return my_reward_rmb;
            }

            public void setMy_reward_rmb(String my_reward_rmb) {
                this.my_reward_rmb = my_reward_rmb;
            }

            public String getMy_reward_coin() {
                return my_reward_coin;
            }

            public void setMy_reward_coin(String my_reward_coin) {
                this.my_reward_coin = my_reward_coin;
            }

            public List<String> getHeadimg() {
                return headimg;
            }

            public void setHeadimg(List<String> headimg) {
                this.headimg = headimg;
            }
        }
    }
}
