/*
 * Stand-in for VasSonic's SonicSession, read by net/calnevio/store/view/activity/H5Activity and
 * H5HalfActivity. No page is preloaded here, so getPreloadedHtml() (a name of the stand-in's own for
 * the member the activities read the page from) answers null and the WebView loads the URL itself.
 */
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private final SonicSessionConfig config;

    SonicSession(String url, SonicSessionConfig config) {
        this.url = url;
        this.config = config;
    }

    public String getPreloadedHtml() {
        return null;
    }
}
