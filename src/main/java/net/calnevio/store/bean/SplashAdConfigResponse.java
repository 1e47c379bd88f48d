/*
 * Holds the splash ad source code and maps such a code to an ad group label through formatAdGroup.
 */
package net.calnevio.store.bean;

public class SplashAdConfigResponse {

    /**
     * 广告联盟来源，1：自有, 2：SDK
     */
    public int adv_source;

    /**
     * 1：自有，2：SDK
     */
    public static final int SELF_AD = 1;
    /**
     * 2：SDK
     */
    public static final int SDK_AD = 2;

    /**
     * 转换广告AB组
     */
    public static String formatAdGroup(int adAbGroup) {
        String group = null;
        switch (adAbGroup) {
            case SDK_AD:
                group = "HiSavanaAd";
                break;
            case SELF_AD:
                group = "SelfAd";
                break;
            // Any other code, including 0, leaves group null, so callers must handle a missing
            // label.
            default:
                break;

        }
        return group;
    }
}
