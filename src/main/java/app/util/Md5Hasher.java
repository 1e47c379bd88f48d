/*
 * Computes MD5 digests of strings, encoded as UTF-8, or of raw bytes, returned as lowercase
 * hexadecimal.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    public static String md5(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        return md5Hex(bytes);
    }

    public static String md5Hex(byte[] bytes) {
        byte[] digest;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the empty string is returned in place of a digest.
            return "";
        }
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte v : digest) {
            int unsigned = v & 0xff;
            // Pads single-digit bytes, so 0x0a becomes "0a" and the result is always 32
            // characters.
            if (unsigned < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(unsigned));
        }

        return builder.toString();
    }
}
