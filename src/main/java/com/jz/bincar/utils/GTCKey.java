package com.jz.bincar.utils;

/**
 * Encrypts the third-party login uid JSON ({uid, time[, openid]}) before it goes to
 * thirdlogin.php: RC4 with the app's key, Base64 text out.
 */
public class GTCKey {
    // Placeholder key, like the other SDK keys of this build; the backend must use the same one.
    private static final String KEY = "YOUR_GTC_KEY";

    public static String encryptParams(String params) {
        if (params == null) {
            return null;
        }
        return RC4.encryptRC4(params, KEY);
    }
}
