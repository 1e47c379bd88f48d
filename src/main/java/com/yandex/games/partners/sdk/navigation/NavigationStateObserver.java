package com.yandex.games.partners.sdk.navigation;

/** Keeps whether the app is in the foreground, as the start/stop tracker reports it. */
public class NavigationStateObserver {
    private boolean started;

    public void onAppStarted() {
        started = true;
    }

    public void onAppStopped() {
        started = false;
    }

    public boolean isAppStarted() {
        return started;
    }
}
