/*
 * Ad setup options: ad unit ids, a debug mode with a test device id, and the banner position.
 */
package net.calnevio.store.bean;

public class JsAdInitParams {

    /**
     * Values for banner_location, which is an Integer and so may be null.
     */
    public static final int LOCATION_TOP = 1;
    public static final int LOCATION_BOTTOM = 2;

    public String banner_id;
    public boolean debug_mode;
    public String test_device_id;
    public String interstitial_id;
    public String reward_id;
    public Integer banner_location;

}
