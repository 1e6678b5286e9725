/*
 * Carries a live room's reward ranking: under DataBean, a List of ListBean ranking rows and one
 * UserBean for the current user's own entry. Both row types hold a nickname, avatar and money
 * amount as strings. Only ListBean also carries a userid, so the user entry cannot be matched to a
 * row by id through this class. No member sorts, ranks or does arithmetic, so the list order is
 * whatever was set.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Reward ranking of a live room and the current user's own place in it. */
public class LiveRewardBean {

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
         * Returned by reference, not copied; null until setList is called.
         */
        private List<ListBean> list;
        /**
         * Set separately from list and null until set, so showing the user's own place needs its
         * own null check even when the list is full.
         */
        private UserBean user;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class ListBean {

            private String userid;
            private String nickname;
            private String headimg;
            /**
             * Kept as a String, so sums or comparisons of amounts must parse it first; a plain
             * string comparison would put "9" after "10".
             */
            private String money;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }

        public static class UserBean {

            private String nickname;
            private String headimg;
            private String money;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
