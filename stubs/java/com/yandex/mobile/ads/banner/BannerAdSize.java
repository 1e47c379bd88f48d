/*
 * Stand-in for the Yandex Mobile Ads BannerAdSize, made by com/yandex/games/partners/sdk/ads/SimpleBanner.kt.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** width and height in dp. */
    public static BannerAdSize inlineSize(Context context, int width, int height) {
        return new BannerAdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
