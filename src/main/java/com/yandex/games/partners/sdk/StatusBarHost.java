package com.yandex.games.partners.sdk;

/** An activity whose status bar colour a page has replaced and may restore. */
public interface StatusBarHost {
    void restoreStatusBarColor();
}
