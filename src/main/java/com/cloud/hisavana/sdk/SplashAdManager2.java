/*
 * Holds one process-wide instance, created on first getInstance through the nested holder class.
 * It tracks the splash activity, a popup window and the current splash ad so they can be shut down
 * together. close finishes the activity if it is still alive, broadcasts a finish action through
 * the app context and dismisses the popup if it is still reachable. release destroys the ad and
 * drops all three references.
 */
package com.cloud.hisavana.sdk;

import android.content.Intent;
import android.util.Log;
import android.widget.PopupWindow;

import com.cloud.hisavana.sdk.ab.AppContextHolder;
import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;

import java.lang.ref.WeakReference;

public class SplashAdManager2 {
    private HisavanaSplashActivity splashActivity;

    /**
     * Held weakly, so this singleton does not keep the popup alive.
     */
    private WeakReference<PopupWindow> popupWindow;
    private SplashAd currentAd;

    private SplashAdManager2() {
    }

    private static class SingletonHolder {
        public static SplashAdManager2 instance = new SplashAdManager2();
    }

    public static SplashAdManager2 getInstance() {
        return SingletonHolder.instance;
    }

    public void close() {
        if (splashActivity != null && !splashActivity.isDestroyed() && !splashActivity.isFinishing()) {
            splashActivity.finish();
        }
        // Any failure to send the broadcast is logged rather than thrown, so close still goes on
        // to dismiss the popup.
        try {
            Intent intent = new Intent("com.hisavana.ACTION_FINISH_CUSTOM_DIALOG_ACTIVITY");
            AppContextHolder.getContext().sendBroadcast(intent);
        } catch (Throwable th) {
            Log.e("AdSplashManager", Log.getStackTraceString(th));
        }
        if (popupWindow != null) {
            PopupWindow popupWindowRef = popupWindow.get();
            if (popupWindowRef != null) {
                popupWindowRef.dismiss();
            }
        }
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = new WeakReference<>(popupWindow);
    }

    /**
     * A null or already destroyed ad is ignored, and the previously stored ad stays current.
     */
    public void setCurrentAd(SplashAd splashAd) {
        if (splashAd == null) {
            return;
        }
        if (splashAd.isDestroyed()) {
            return;
        }
        this.currentAd = splashAd;
    }

    public void setSplashActivity(HisavanaSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    /**
     * Only the ad is destroyed here; the activity and popup references are dropped without being
     * closed.
     */
    public void release() {
        if (currentAd != null) {
            currentAd.destroy();
        }
        splashActivity = null;
        currentAd = null;
        popupWindow = null;
    }

    public SplashAd getCurrentAd() {
        return currentAd;
    }

}
