/*
 * Converts between byte arrays and lowercase hex strings, returning null for null, empty or
 * non-hex input.
 */
package com.transsion.gamecore.util;

import java.util.regex.Pattern;

public class HexUtil {

    public static String toHex(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b: data) {
            // Masking first keeps negative bytes in range: byte 0xA5 gives indexes 10 and 5, so
            // the output is "a5".
            builder.append("0123456789abcdef".charAt((b & 0xF0) >> 4));
            builder.append("0123456789abcdef".charAt(b & 0x0F));
        }
        return builder.toString();
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        }
        if (!Pattern.matches("[0-9a-fA-F]+",hex)) {
            return null;
        }

        // Odd lengths get a leading zero: "abc" becomes "0abc", which gives bytes 0x0a and 0xbc.
        if ((hex.length() & 1) != 0) {
            hex = "0" + hex;
        }
        // Lowercasing lets uppercase digits be found in the lowercase lookup string.
        char[] chars = hex.toLowerCase().toCharArray();

        int len = chars.length;
        byte[] data = new byte[len >> 1];

        for (int i = 0,j = 0; i<len; i+=2,j++) {
            data[j] = (byte) (("0123456789abcdef".indexOf(chars[i]) << 4) + "0123456789abcdef".indexOf(chars[i+1]));
        }
        return data;
    }

}
