/*
 * String keys, each starting with "key.", named for user details such as id, token, nickname, coin
 * balances and auth flags.
 */
package com.jz.bincar.constant;

public class SpKey {
    /**
     * These fields are static but not final, so they are not compile-time constants and each key
     * is read from its field at run time.
     */
    public static String KEY_USERID = "key.userid";
    public static String KEY_HEADIMG = "key.headimg";
    public static String KEY_NICKNAME = "key.nickname";
    public static String KEY_ISYOUNG = "key.isyoung";
    public static String KEY_PHONE = "key.phone";
    public static String KEY_INVITECODE = "key.invitecode";
    public static String KEY_COIN = "key.coin";
    public static String KEY_BG_COIN = "key.bg_coin";
    public static String KEY_ISAUTH = "key.isAuth";
    public static String KEY_LIVE_AUTH = "key.live_auth";
    public static String KEY_TOKEN = "key.token";
}
