/*
 * Computes MD5 digests of files, paths, strings and byte arrays and renders them as lowercase hex,
 * 32 characters for the 16-byte digest. The file-based variants return null on any problem, while
 * the byte variant throws if MD5 is unavailable.
 */
package net.calnevio.store.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5OfFile(File file) {
        // Anything that is not an existing regular file, such as a directory or a missing path,
        // yields null.
        if (!file.isFile()) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest = null;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 1 KB blocks, so large files are hashed without being loaded
            // whole; any exception returns null, and the finally block closes the stream.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        if (digest != null && digest.length > 0) {
            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending; a byte such as 0x0A
                // prints as "a" and gets a leading 0 to make "0a".
                String tmp = Integer.toHexString(b & 0xFF);
                if (tmp.length() < 2) {
                    sb.append(0);
                }
                sb.append(tmp);
            }
            return sb.toString();
        }
        // An empty or null digest gives null rather than an empty string.
        return null;
    }


    public static String md5OfPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        return md5OfFile(new File(filePath));
    }

    public static String md5OfString(String string) {
        // The string is hashed as its UTF-8 bytes.
        return md5OfBytes(string.getBytes(StandardCharsets.UTF_8));
    }


    public static String md5OfBytes(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bs = digest.digest(bytes);
            StringBuilder hexString = new StringBuilder(bs.length * 2);
            for (byte b : bs) {
                int v = b & 0xFF;
                if (v < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(v));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is turned into an unchecked RuntimeException.
            throw new RuntimeException("oh, MD5 not be supported?", e);
        }
    }
}
