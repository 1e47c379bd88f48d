package net.calnevio.store.login.bean;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token as the sunbird login sends it: the token, a dot and its HMAC-SHA256 under the sign
 * key (URL-safe Base64).
 */
public final class TokenProviderInfo {
    private TokenProviderInfo() {
    }

    public static String formatInfo(String token, String signKey) {
        if (token == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal(token.getBytes(StandardCharsets.UTF_8));
            return token + "." + Base64.encodeToString(sign, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
