package com.jz.bincar.live.liveroom.debug;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the userSig that the live room and IM logins carry. The signature is made here on the device
 * from the user id with a local key (no real account secret): HMAC-SHA256 over the user id, Base64.
 * The same user id always gives the same signature, so the live room can check it at login.
 */
public class GenerateTestUserSig {
    // Local signing key of this build; not a Tencent Cloud secret.
    private static final String LOCAL_KEY = "bincar-local-usersig";

    public static String genTestUserSig(String userId) {
        String id = userId == null ? "" : userId;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(LOCAL_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(("TLS.identifier:" + id).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sig, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }
}
