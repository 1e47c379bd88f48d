/*
 * Works out the current environment name and maps it to the hosts for six services. getEnvironment
 * reads the name from the default key-value store. getPayload sorts that name into local, pre,
 * test/debug or release, and returns it with the matching host map. isLocal and getScheme let
 * callers use plain http when the local environment is active.
 */
package app.config;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.context.AppContext;
import app.storage.KvStores;

import net.calnevio.store.ahacomponent.ResultSource;

public class HostConfig implements ResultSource {

    public static String getEnvironment() {
        // Reads "key.assetsDebug.env" and passes the device id from the app params as the second
        // argument of getString.
        return KvStores.defaultStore().getString("key.assetsDebug.env", AppContext.requireParams().deviceId);
    }

    /**
     * The local environment, "local:<port>", serves every host from this machine over plain http.
     */
    public static boolean isLocal() {
        String environment = getEnvironment();
        return environment != null && environment.startsWith(HostConfig.AppParams.ENV_LOCAL);
    }

    public static String getScheme() {
        return isLocal() ? "http" : "https";
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public Payload getPayload() {
        ArrayMap<String, String> hostMap = new ArrayMap<>(5);
        String environment = getEnvironment();

        // Both flags stay false for an empty environment, so that case drops through to the
        // release hosts below.
        boolean isPre = false;
        boolean isTest = false;

        if (!TextUtils.isEmpty(environment)) {
            isPre = HostConfig.AppParams.ENV_PRE.equals(environment);
            isTest = HostConfig.AppParams.ENV_DEBUG.equals(environment) || HostConfig.AppParams.ENV_TEST.equals(environment);
        } else {
            // A null or empty stored value is reported as "release" in the returned payload.
            environment = HostConfig.AppParams.ENV_RELEASE;
        }

        if (environment != null && environment.startsWith(HostConfig.AppParams.ENV_LOCAL)) {
            String local = "127.0.0.1:" + environment.substring(HostConfig.AppParams.ENV_LOCAL.length());
            hostMap.put("ahaApi", local);
            hostMap.put("ahaApi_quic", local);
            hostMap.put("h5Api", local);
            hostMap.put("selfUpgrade", local);
            hostMap.put("sunbirdHost", local);
            hostMap.put("sunbirdApiHost", local);
        } else if (isPre) {
            hostMap.put("ahaApi", "sapi.playportal.example");
            hostMap.put("ahaApi_quic", "sapi-quic.playportal.example");
            hostMap.put("h5Api", "swww.playportal.example");
            hostMap.put("selfUpgrade", "test-launcher-ali.updatehost.example");
            hostMap.put("sunbirdHost", "rewards.pre.pointsvc.example");
            hostMap.put("sunbirdApiHost", "api.pre.pointsvc.example");
        } else {
            // "debug" and "_test" share the test hosts. Any other value takes the production
            // hosts, such as the device-id default or an unknown name. The payload still carries
            // that original string as its environment.
            if (isTest) {
                hostMap.put("ahaApi", "tapi.playportal.example");
                hostMap.put("ahaApi_quic", "tapi-quic.playportal.example");
                hostMap.put("h5Api", "twww.playportal.example");
                hostMap.put("selfUpgrade", "test-launcher-ali.updatehost.example");
                hostMap.put("sunbirdHost", "rewards.test.pointsvc.example");
                hostMap.put("sunbirdApiHost", "api.test.pointsvc.example");
            } else {
                hostMap.put("ahaApi", "api.playportal.example");
                hostMap.put("ahaApi_quic", "api-quic.playportal.example");
                hostMap.put("h5Api", "www.playportal.example");
                hostMap.put("selfUpgrade", "upgrade.updatehost.example");
                hostMap.put("sunbirdHost", "rewards.pointsvc.example");
                hostMap.put("sunbirdApiHost", "api.pointsvc.example");
            }
        }

        // The environment in the payload is the raw stored string, or "release" when it was empty.
        return new Payload(environment, hostMap);
    }

    /**
     * Matching is exact for "_pre", "_test" and "debug", and by prefix for "local:", where the
     * rest of the string is the port.
     */
    private static class AppParams {
        public static final String ENV_RELEASE = "release";
        public static final String ENV_PRE = "_pre";
        public static final String ENV_TEST = "_test";
        public static final String ENV_DEBUG = "debug";
        public static final String ENV_LOCAL = "local:";
    }
}
