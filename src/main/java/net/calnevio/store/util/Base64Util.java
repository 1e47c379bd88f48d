/*
 * Decodes a Base64 string with Android's DEFAULT flags into text, returning null for empty input
 * or for data that fails to decode.
 */
package net.calnevio.store.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Util {

    public static String decode(String encoding) {
        return decodeBase64(encoding);
    }

    private static String decodeBase64(String encoding) {
        if (TextUtils.isEmpty(encoding)) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = Base64.decode(encoding, Base64.DEFAULT);
        } catch (Exception e) {
        }
        // The decoded bytes become a String in the platform default charset.
        return bytes == null ? null : new String(bytes);
    }
}
