/*
 * Derives a hex key for a download request from its item URLs and optional keyId. Each URL has its
 * trailing slashes trimmed, and the list is sorted so item order does not change the key. The
 * URLs, then the keyId, are fed into a SHA1 digest, or MD5 where SHA1 is unavailable, and toHex
 * renders the resulting bytes as lowercase hex.
 */
package com.transsion.game.download;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Pattern;

public class DownloadKeyGenerator implements DownloadKeyProvider {

    static String toHex(byte[] input) {
        StringBuilder output = new StringBuilder();
        if (input != null && input.length > 0) {
            int i = 0;

            for (int n = input.length; i < n; i++) {
                // Masking with 255 turns the signed byte into 0..255, so a byte of -1 gives "ff"
                // rather than "ffffffff"; single-digit values such as 10 ("a") get a leading 0.
                int high = input[i] & 255;
                String hex = Integer.toHexString(high);
                if (hex.length() < 2) {
                    output.append(0);
                }

                output.append(hex);
            }

            return output.toString();
        } else {
            return "";
        }
    }

    /**
     * SHA1 and MD5 produce different digests, so keys made on a runtime without SHA1 differ from
     * keys made with it.
     */
    public static MessageDigest newDigest() {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException exception) {
            // no-op
        }

        if (digest != null) {
            return digest;
        } else {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException exception) {
                throw new RuntimeException("no find md5 algorithm", exception);
            }
        }
    }

    /**
     * Trims only when the pattern matches, then walks back over the final run of slashes; for
     * "a/b//" endPos stops at 3 and the result is "a/b".
     */
    public static String stripTrailingSlashes(String input, Pattern pattern) {
        if (pattern.matcher(input).matches()) {
            int pos = input.length() - 1;
            int endPos = -1;

            for (; pos >= 0 && input.charAt(pos) == '/'; pos--) {
                endPos = pos;
            }

            if (endPos >= 0) {
                input = input.substring(0, endPos);
            }
        }

        return input;
    }

    @Override
    public String getKey(DownloadRequest request) {
        DownloadRequest.Item[] items = request.getItems();
        int itemCount = items.length;
        String[] itemKeys = new String[itemCount];
        Pattern pattern = Pattern.compile(".+/+$");

        for (int i = 0; i < itemCount; i++) {
            String downloadUrl = items[i].downloadUrl;
            downloadUrl = downloadUrl != null && !downloadUrl.isEmpty()
                    ? stripTrailingSlashes(downloadUrl, pattern)
                    : "";
            itemKeys[i] = downloadUrl;
        }

        Arrays.sort(itemKeys);
        MessageDigest digest = newDigest();

        for (int i = 0; i < itemCount; i++) {
            digest.update(itemKeys[i].getBytes(StandardCharsets.UTF_8));
        }

        if(request.keyId != null && request.keyId.length()>0){
            digest.update(request.keyId.getBytes(StandardCharsets.UTF_8));
        }

        byte[] hash = digest.digest();
        return toHex(hash);
    }
}
