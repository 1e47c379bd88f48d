/*
 * Computes MD5 digests of files, strings and byte arrays and formats them as lowercase hex. File
 * hashing returns null on any problem, while string and byte hashing throw if MD5 is unavailable.
 */
package net.calnevio.store.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * Returns null for a null or empty array. Each byte is masked to 0..255 and left-padded, so
     * 0x0A becomes "0a" rather than "a".
     */
    private static String toHex(byte[] hash){
        StringBuilder result = new StringBuilder();
        if (hash != null && hash.length > 0) {
            for (byte b : hash) {
                String val = Integer.toHexString(b & 0xff);
                if (val.length() < 2) {
                    result.append(0);
                }
                result.append(val);
            }
        }else{
            return null;
        }
        return result.toString();
    }

    public static String fileMd5(File file){
        if (!file.isFile()){
            return null;
        }
        if (!file.exists()){
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        // The file is read in 1024-byte chunks, so a large file is never held in memory whole.
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer,0,1024)) != -1){
                digest.update(buffer,0,len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // Closing in finally releases the stream on both the success and the failure path.
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    // empty
                }
            }
        }
    }

    public static String fileMd5ByPath(String filePath) {
        // A null or empty path gives null before any File is made.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return fileMd5(new File(filePath));
    }

    /**
     * @param str to hashed
     * @return md5 hex string
     */
    public static String stringMd5Hex(String str) {
        // str must be non-null; it is encoded as UTF-8 before hashing, so the same text always
        // gives the same digest.
        byte[] bytes = stringMd5Bytes(str);
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int hex = b & 0xff;
            if (hex < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(hex));
        }
        return stringBuilder.toString();
    }

    /**
     * @param str to hashed
     * @return md5 bytes
     */
    public static byte[] stringMd5Bytes(String str) {
        return bytesMd5(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @param bytes to hashed
     * @return md5 bytes
     */
    public static byte[] bytesMd5(byte[] bytes) {
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            return md5.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need not handle a checked exception.
            throw new RuntimeException("oh, MD5 not be supported?", e);
        }
    }


}
