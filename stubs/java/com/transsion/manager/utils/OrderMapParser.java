/*
 * Stand-in for the Transsion pay SDK's (Aries pay) order-count data parser: the stored data is a JSON
 * object of day → count.
 */
package com.transsion.manager.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderMapParser {
    public static Map<String, String> parse(String data) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // unreadable data counts as none
        }
        return map;
    }
}
