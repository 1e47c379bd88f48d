/*
 * Holds ad unit ids for banner, interstitial and reward ads, a debug flag, a test device id and
 * banner placement settings. The class also defines two int constants for top and bottom
 * placement.
 */
package net.calnevio.store.runtime.bean;

public class JsAdInitParams {
    public static final int LOCATION_TOP = 1;
    public static final int LOCATION_BOTTOM = 2;

    public String banner_id;
    public String interstitial_id;
    public String reward_id;
    public boolean debug_mode;
    public String test_device_id;
    /**
     * Declared as Integer rather than int, so it stays null when unset instead of becoming 0.
     */
    public Integer banner_location;
    public BannerLocation custom_banner_location;

    @Override
    public String toString() {
        // The last field prints through BannerLocation's own toString.
        return "JsAdInitParams{" +
                "banner_id='" + banner_id + '\'' +
                ", interstitial_id='" + interstitial_id + '\'' +
                ", reward_id='" + reward_id + '\'' +
                ", debug_mode=" + debug_mode +
                ", test_device_id='" + test_device_id + '\'' +
                ", banner_location=" + banner_location +
                ", custom_banner_location=" + custom_banner_location +
                '}';
    }
}
