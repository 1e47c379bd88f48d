/*
 * Stateless helpers for maps and strings, reached through the single instance field, plus a
 * time-zone lookup that caches its answer in a static field shared by all callers. getZoneId
 * relies on isEmpty for each check, and toQueryString joins map entries into one string.
 */
package com.obtetec.utils;

import java.util.Map;
import java.util.TimeZone;

public final class CollectionUtil {

    public static final CollectionUtil instance;
    /**
     * Empty means not yet resolved, so getZoneId looks the zone up again on its next call.
     */
    private static String cachedZone;

    private CollectionUtil() {
    }

    static {
        instance = new CollectionUtil();
        cachedZone = "";
    }

    public final boolean isNotEmptyMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public final String toQueryString(Map<String, ? extends Object> parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, ? extends Object> entry : parameters.entrySet()) {
            // Each pair goes in as its string form, so a null value becomes "null"; {a=1, b=2}
            // gives "a=1&b=2" in the map's iteration order.
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String params = sb.toString();

        if (params.endsWith("&")) {
            // drop the trailing separator
            String substring = params.substring(0, params.length() - 1);
            return substring;
        }
        return params;
    }

    public final String getZoneId() {
        if (!isEmpty(this.cachedZone)) {
            return cachedZone;
        }
        TimeZone tz = TimeZone.getDefault();
        String id = tz.getID();
        if (isEmpty(id)) {
            // fall back to the short display name when the zone has no id
            String id2 = tz.getDisplayName(false, 0);
            if (isEmpty(id2)) {
                cachedZone = "";
                // The cache stays empty here, so a later call tries the default zone again.
                return "unknown";
            }
            cachedZone = id2;
            return id2;
        }
        cachedZone = id;
        return id;
    }

    public final boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }
}
