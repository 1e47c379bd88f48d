/*
 * Stand-in for the Yandex Mobile Ads ImpressionData, named by BannerLoader.kt's listener (no
 * impression happens here).
 */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
