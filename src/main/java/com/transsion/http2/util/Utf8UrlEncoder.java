/*
 * Percent-encodes text for URL paths, query strings and form bodies. ASCII characters in the
 * chosen safe set are copied as they are. Any other ASCII character becomes a single %XX escape,
 * and every code point above 0x7F is written as its UTF-8 bytes, each escaped. The form methods
 * differ only in whether a space becomes '+'. encodePath builds a new string only once it meets a
 * character to escape.
 */
package com.transsion.http2.util;

import java.util.BitSet;

public final class Utf8UrlEncoder {
    public static final BitSet UNRESERVED = new BitSet();
    public static final BitSet GEN_DELIMS = new BitSet();
    public static final BitSet SUB_DELIMS = new BitSet();
    public static final BitSet RESERVED = new BitSet();
    public static final BitSet PATH_SEGMENT_SAFE = new BitSet();
    public static final BitSet PATH_SAFE = new BitSet();
    public static final BitSet QUERY_SAFE = new BitSet();
    public static final BitSet FORM_SAFE = new BitSet();
    /**
     * Uppercase hex digits indexed by a 4-bit nibble, so escapes come out as %2F, never %2f.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    static {
        for (int c = 'a'; c <= 'z'; c++) UNRESERVED.set(c);
        for (int c = 'A'; c <= 'Z'; c++) UNRESERVED.set(c);
        for (int c = '0'; c <= '9'; c++) UNRESERVED.set(c);
        UNRESERVED.set('-');
        UNRESERVED.set('.');
        UNRESERVED.set('_');
        UNRESERVED.set('~');

        GEN_DELIMS.set(':');
        GEN_DELIMS.set('/');
        GEN_DELIMS.set('?');
        GEN_DELIMS.set('#');
        GEN_DELIMS.set('[');
        GEN_DELIMS.set(']');
        GEN_DELIMS.set('@');

        SUB_DELIMS.set('!');
        SUB_DELIMS.set('$');
        SUB_DELIMS.set('&');
        SUB_DELIMS.set('\'');
        SUB_DELIMS.set('(');
        SUB_DELIMS.set(')');
        SUB_DELIMS.set('*');
        SUB_DELIMS.set('+');
        SUB_DELIMS.set(',');
        SUB_DELIMS.set(';');
        SUB_DELIMS.set('=');

        RESERVED.or(GEN_DELIMS);
        RESERVED.or(SUB_DELIMS);

        // Path segments keep unreserved characters, sub-delimiters, ':' and '@'. PATH_SAFE below
        // adds '/' and '%', so separators and existing escapes pass through unencoded.
        PATH_SEGMENT_SAFE.or(UNRESERVED);
        PATH_SEGMENT_SAFE.or(SUB_DELIMS);
        PATH_SEGMENT_SAFE.set(':');
        PATH_SEGMENT_SAFE.set('@');

        PATH_SAFE.or(PATH_SEGMENT_SAFE);
        PATH_SAFE.set('%');
        PATH_SAFE.set('/');

        // Queries also keep '?'. Since '&', '=' and '+' are sub-delimiters, they are not escaped
        // here.
        QUERY_SAFE.or(PATH_SEGMENT_SAFE);
        QUERY_SAFE.set('%');
        QUERY_SAFE.set('/');
        QUERY_SAFE.set('?');

        // Form encoding keeps only letters, digits and '-', '.', '_', '*'. '~' and every delimiter
        // are escaped, so '&' becomes %26.
        for (int c = 'a'; c <= 'z'; c++) FORM_SAFE.set(c);
        for (int c = 'A'; c <= 'Z'; c++) FORM_SAFE.set(c);
        for (int c = '0'; c <= '9'; c++) FORM_SAFE.set(c);

        FORM_SAFE.set('-');
        FORM_SAFE.set('.');
        FORM_SAFE.set('_');
        FORM_SAFE.set('*');
    }

    /**
     * A space becomes '+' here, while appendFormEncodedNoPlus writes it as %20.
     */
    public static StringBuilder appendFormEncoded(StringBuilder sb, CharSequence chars) {
        return encode(sb, chars, FORM_SAFE, true);
    }

    public static StringBuilder appendQueryEncoded(StringBuilder sb, String value) {
        return encode(sb, value, QUERY_SAFE, false);
    }

    public static StringBuilder appendFormEncodedNoPlus(StringBuilder sb, CharSequence chars) {
        return encode(sb, chars, FORM_SAFE, false);
    }

    public static String encodePath(String path) {
        StringBuilder sb = null;
        BitSet safe = PATH_SAFE;
        // Code points are read whole, so a surrogate pair advances i by 2 and is encoded as one
        // four-byte UTF-8 sequence.
        for (int i = 0; i < path.length(); ) {
            int cp = Character.codePointAt(path, i);
            if (cp <= 0x7F) {
                if (safe.get(cp)) {
                    if (sb != null) {
                        sb.append((char) cp);
                    }
                } else {
                    // At the first character that needs escaping, the untouched prefix is copied,
                    // and from then on every character goes into sb.
                    if (sb == null) sb = copyPrefix(path, i);
                    appendPercentByte(sb, cp, false);
                }
            } else {
                if (sb == null) sb = copyPrefix(path, i);
                appendUtf8(sb, cp);
            }
            i += Character.charCount(cp);
        }
        // If nothing needed escaping, the same String instance is returned.
        return sb != null ? sb.toString() : path;
    }

    public static StringBuilder copyPrefix(CharSequence value, int index) {
        StringBuilder sb = new StringBuilder(value.length() + 6);
        for (int i = 0; i < index; i++) {
            sb.append(value.charAt(i));
        }
        return sb;
    }

    /**
     * Appends the encoding of value to sb and returns sb for chaining. Existing escapes are left
     * alone only when '%' is in safe.
     */
    public static StringBuilder encode(StringBuilder sb, CharSequence value, BitSet safe, boolean formPlus) {
        for (int i = 0; i < value.length(); ) {
            int cp = Character.codePointAt(value, i);
            if (cp <= 0x7F) {
                if (safe.get(cp)) {
                    sb.append((char) cp);
                } else {
                    appendPercentByte(sb, cp, formPlus);
                }
            } else {
                appendUtf8(sb, cp);
            }
            i += Character.charCount(cp);
        }
        return sb;
    }

    /**
     * Splits cp into UTF-8 bytes by range: two bytes below 0x800, three below 0x10000, four
     * otherwise. Example: U+00E9 gives 0xC0|(0xE9>>6)=0xC3 and 0x80|(0xE9&0x3F)=0xA9, so the
     * output is %C3%A9.
     */
    public static void appendUtf8(StringBuilder sb, int cp) {
        if (cp < 0x800) {
            appendPercentByte(sb, 0xC0 | (cp >> 6), false);
            appendPercentByte(sb, 0x80 | (cp & 0x3F), false);
        } else if (cp < 0x10000) {
            appendPercentByte(sb, 0xE0 | (cp >> 12), false);
            appendPercentByte(sb, 0x80 | ((cp >> 6) & 0x3F), false);
            appendPercentByte(sb, 0x80 | (cp & 0x3F), false);
        } else {
            appendPercentByte(sb, 0xF0 | (cp >> 18), false);
            appendPercentByte(sb, 0x80 | ((cp >> 12) & 0x3F), false);
            appendPercentByte(sb, 0x80 | ((cp >> 6) & 0x3F), false);
            appendPercentByte(sb, 0x80 | (cp & 0x3F), false);
        }
    }

    /**
     * value must be 0 to 255, since value>>4 indexes the 16-entry table. A space (0x20) gives '+'
     * only when formPlus is set, and %20 otherwise.
     */
    public static void appendPercentByte(StringBuilder sb, int value, boolean formPlus) {
        if (value == ' ' && formPlus) {
            sb.append('+');
        } else {
            sb.append('%');
            sb.append(HEX_DIGITS[value >> 4]);
            sb.append(HEX_DIGITS[value & 0xF]);
        }
    }
}
