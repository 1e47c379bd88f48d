/*
 * Holds a single int id constant, web_view_bridge_proxy, for use by other code.
 */
package app.bridge2;

public final class WebViewIds {
    public static final int web_view_bridge_proxy = 2131363246;
}
