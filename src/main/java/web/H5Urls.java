package web;

import net.calnevio.store.ahacomponent.UrlBuilder;

/**
 * Addresses of the app's own web pages.
 */
public final class H5Urls {
    /** The points centre's rules page, on the points site of the current environment (HostConfig). */
    public static final String baseUrl = UrlBuilder.forModule("sunbirdHost").build() + "rules";

    private H5Urls() {
    }
}
