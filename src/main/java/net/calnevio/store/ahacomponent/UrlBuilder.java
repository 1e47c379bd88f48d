package net.calnevio.store.ahacomponent;

import android.net.Uri;
import android.text.TextUtils;

import app.config.HostConfig;

/**
 * Base addresses of the backend's hosts in the current environment (HostConfig).
 */
public final class UrlBuilder {

    private final String module;

    private UrlBuilder(String module) {
        this.module = module;
    }

    /**
     * The address of one host by its key (ahaApi, h5Api, selfUpgrade, ...).
     */
    public static UrlBuilder forModule(String module) {
        return new UrlBuilder(module);
    }

    /**
     * Scheme and host, ending in a slash.
     */
    public Uri build() {
        return Uri.parse(HostConfig.getScheme() + "://" + new HostConfig().getPayload().params.get(module) + "/");
    }

    public static String getHost() {
        return new HostConfig().getPayload().params.get("ahaApi");
    }

    public static String getBaseUrl() {
        return forModule("ahaApi").build().toString();
    }

    /**
     * The environment the app runs against: release, _pre, _test, debug or local:<port>.
     */
    public static String getBuildType() {
        String environment = HostConfig.getEnvironment();
        return TextUtils.isEmpty(environment) ? "release" : environment;
    }
}
