/*
 * Stand-in for Transsion's core SDK UrlEncodeUtils, used by
 * app/notify/handler/DailyNewGameNotification to put values into a URI (UTF-8 form encoding; null
 * gives "").
 */
package com.transsion.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtils {
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
