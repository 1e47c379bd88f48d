/*
 * Works out the server base URL once and caches it. The first source is the system property
 * "<package name>.Host". The second is the initializer's channel. The last is the release host.
 * Each source counts only if mapEnvToUrl recognises its value.
 */
package com.transsion.gamecore.httprequest;

import com.transsion.gamecore.GameCoreInitializer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HostEnv {
    /**
     * The field is volatile so that a URL set by one thread is seen by others. Two threads may
     * both compute it at first, but they get the same result.
     */
    private static volatile String baseUrl;

    private static String getHostFromSystemProperty(String key) {
        try {
            String res = null;
            // android.os.SystemProperties is a hidden platform class, so its get(key, default)
            // method is reached through reflection.
            Method method = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class);
            // The default argument is null. A property that is unset or not a String leaves res
            // null, and mapEnvToUrl(null) then returns null.
            Object result = method.invoke(null, key + ".Host", null);
            if (result instanceof String) {
                res = (String) result;
            }
            return mapEnvToUrl(res);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // When reflection fails, the exception is printed and the result is null. The caller
            // then tries the channel next.
            e.printStackTrace();
        }
        return mapEnvToUrl(null);
    }

    public static String getBaseUrl() {
        if (baseUrl == null) {
            GameCoreInitializer impl = GameCoreInitializer.getInstance();
            // The order is property first, then channel, then the release host. For example, a
            // property set to "test" picks the test host even when the channel is "release".
            String url = getHostFromSystemProperty(impl.application.getPackageName());
            if (url == null) {
                url = mapEnvToUrl(impl.channel);
            }
            if (url == null) {
                url = "https://pay-api.service.example";
            }
            baseUrl = url;
        }
        return baseUrl;
    }

    /**
     * Only the exact, case-sensitive values "debug", "test" and "release" map to a host. Any other
     * value, including null, returns null.
     */
    private static String mapEnvToUrl(String value) {
        if ("debug".equals(value)) {
            return "https://tpay-api.service.example";
        } else if ("test".equals(value)) {
            return "https://spay-api.service.example";
        } else if ("release".equals(value)) {
            return "https://pay-api.service.example";
        }
        return null;
    }
}
