/*
 * Stand-in for the Yandex Mobile Ads AdRequestError, handed to BannerLoader.kt's listener by the
 * BannerAdView stand-in.
 */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public static final class Code {
        public static final int NO_FILL = 4;

        private Code() {
        }
    }

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
