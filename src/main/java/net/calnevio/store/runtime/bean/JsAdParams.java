/*
 * Carries an ad_type code and maps type codes to the ad names used for them.
 */
package net.calnevio.store.runtime.bean;

public class JsAdParams {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_REWARD = 3;
    public static final int TYPE_INTERSTITIAL_REWARD = 4;

    /**
     * Integer rather than int, so an absent value stays null.
     */
    public Integer ad_type;

    /**
     * Unknown codes return null, so callers must handle a missing name.
     */
    public static String getNameByType(int type) {
        if (type == TYPE_BANNER) return "banner";
        if (type == TYPE_REWARD) return "reward";
        if (type == TYPE_INTERSTITIAL) return "interstitial";
        if (type == TYPE_INTERSTITIAL_REWARD) return "interstitialReward";
        return null;
    }
}
