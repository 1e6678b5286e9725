package com.jz.bincar.bean;

/**
 * One amount on the money reward grid; other marks the last cell where the user types an amount.
 */
public class RewardRmbBean {

    private String money;
    private boolean select;
    private boolean other;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
