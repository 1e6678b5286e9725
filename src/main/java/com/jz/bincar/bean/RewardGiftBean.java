/*
 * Models the gift-reward data: a code and a message around the user's coin balance, the author's
 * nickname and a list of gifts. Each gift carries an id, a name, an image, a coin value as text
 * and a select flag that starts false. Checking whether the balance covers a gift means parsing
 * both coin strings, and that parse fails on null or non-numeric text.
 */
package com.jz.bincar.bean;

import java.util.List;

/** Gifts that can be given to an author, the author's name and the user's coin balance. */
public class RewardGiftBean {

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
         * The balance as text; it is a separate field from GiftBean's coin, which belongs to one
         * gift.
         */
        private String coin;
        private String author_nickname;
        /**
         * Null until set; a caller that walks it must guard the null case as well as the empty
         * one.
         */
        private List<GiftBean> gift;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getAuthor_nickname() {
            return author_nickname;
        }

        public void setAuthor_nickname(String author_nickname) {
            this.author_nickname = author_nickname;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public void setGift(List<GiftBean> gift) {
            this.gift = gift;
        }

        /** select is local UI state. */
        public static class GiftBean {

            private String id;
            private String name;
            private String img;
            private String coin;
            /**
             * setSelect changes only this gift's flag, so keeping a single selection means
             * clearing the rest.
             */
            private boolean select;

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
        }
    }
}
