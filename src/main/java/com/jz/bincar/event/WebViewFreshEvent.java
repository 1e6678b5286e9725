package com.jz.bincar.event;

/**
 * Asks the H5 page that started an action (sign-in, invite) to reload; sign tells which page.
 */
public class WebViewFreshEvent {
    private int sign;

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
