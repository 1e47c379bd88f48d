/*
 * Stand-in for the Transsion pay SDK's (Aries pay) per-day order count helpers over the map
 * OrderMapParser reads.
 */
package com.transsion.manager.utils;

import org.json.JSONObject;

import java.util.Map;

public class OrderCountHelper {
    public static String getCount(Map map, String day) {
        Object count = map.get(day);
        return count == null ? null : count.toString();
    }

    @SuppressWarnings("unchecked")
    public static boolean putCount(Map map, String day, String count) {
        map.put(day, count);
        return true;
    }

    public static String serialize(Map map) {
        return new JSONObject(map).toString();
    }
}
