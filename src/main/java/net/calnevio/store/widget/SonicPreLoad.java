/*
 * Builds the feedback page URL and pre-creates a Sonic session for a URL, creating the SonicEngine
 * first if needed.
 */
package net.calnevio.store.widget;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.UrlBuilder;
import net.calnevio.store.thread.ThreadUtils;
import sonic.SessionConfigBuilder;
import sonic.SonicRuntimeImpl;

public class SonicPreLoad {

    public static String getFeedbackUrl() {
        String langUrl = UrlBuilder.getBaseUrl();
        return langUrl + "event/ahaFeedbackNew.html";
    }

    /**
     * Returns whether SonicEngine accepted a pre-created session for url, using an enabled session
     * config.
     */
    private static boolean tryPreloadSonic(String url) {
        SonicEngine sonic = SonicEngine.getInstance();
        return sonic.preCreateSession(url, SessionConfigBuilder.create().setEnabled(true).build());
    }

    public static void preload(final String url) {
        // Creates the engine only when getInstance is not yet allowed.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(AppContext.getApplication()), new SonicConfig.Builder().build());
        }
        // If the engine refuses, one retry is posted with delay 2000, and its result is not
        // checked.
        if (!tryPreloadSonic(url)) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryPreloadSonic(url);
                }
            }, 2000);
        }
    }

}
