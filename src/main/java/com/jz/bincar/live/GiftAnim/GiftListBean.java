/*
 * Holds a live room's gift list reply in three levels: an outer status with code and message, a
 * DataBean with the balance and the gift list, and one GiftBean per gift. Each class only has
 * fields with a getter and setter, so nothing checks or converts values, and a field that is never
 * set stays null, false or zero.
 */
package com.jz.bincar.live.GiftAnim;

import java.util.List;

/** Gift list reply of a live room: the gifts on offer and the viewer's coin balance. */
public class GiftListBean {

    /**
     * Status of the reply as text. Nothing here compares it, so callers decide which values mean
     * success.
     */
    private String code;
    private String message;
    /**
     * Stays null until set. Callers reach the balance and the gifts through it, so it must be
     * checked before chaining to getGift().
     */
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
         * The balance is a String, like each gift's coin, so comparing the balance with a gift's
         * price needs parsing by the caller.
         */
        private String coin;
        /**
         * Stored as given by the setter, not copied, and null if never set.
         */
        private List<GiftBean> gift;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public void setGift(List<GiftBean> gift) {
            this.gift = gift;
        }

        /**
         * A gift; select, giveNum, giveName and giveAvatar are filled in locally when one is sent
         * or received.
         */
        public static class GiftBean {

            private String id;
            private String name;
            private String img;
            private String coin;
            /**
             * Starts false. Nothing here keeps at most one gift selected, so that is left to
             * whoever sets it.
             */
            private boolean select;
            /**
             * Stays 0 for gifts from the reply until it is set locally.
             */
            private int giveNum;
            private String giveName;
            private String giveAvatar;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getGiveNum() {
                return giveNum;
            }

            public void setGiveNum(int giveNum) {
                this.giveNum = giveNum;
            }

            public String getGiveName() {
                return giveName;
            }

            public void setGiveName(String giveName) {
                this.giveName = giveName;
            }

            public String getGiveAvatar() {
                return giveAvatar;
            }

            public void setGiveAvatar(String giveAvatar) {
                this.giveAvatar = giveAvatar;
            }
        }
    }
}
