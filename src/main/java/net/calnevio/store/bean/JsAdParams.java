/*
 * Names which kind of ad is asked for; ad_type is an Integer, so it may be null.
 */
package net.calnevio.store.bean;

public class JsAdParams {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_REWARD = 3;

    public Integer ad_type;
}
