/*
 * Waits for a splash ad from SplashAdManager, forwards the response to a LiveData on the main
 * thread and logs analytics events. requestSplashAd restores the last show record, registers
 * onAdResult as the callback and logs a "Want" event at once; onAdResult then logs a "Miss" event
 * whose action comes from the response's reason code. Channel 2 responses also get timeout and
 * exposure reports through H5AdRepo.
 */
package net.calnevio.store.repo.impl;

import app.event.EventBuilder;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.AdResult;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.repo.H5AdRepo;
import net.calnevio.store.thread.ThreadUtils;

public class SplashAdRepo {

    /**
     * Null or any code outside 1 to 6 gives null, which makes reportAdResult log nothing.
     */
    private static String toReasonKey(Integer reasonCode) {
        if (reasonCode == null) {
            return null;
        }
        String key = null;
        if (reasonCode == 3) {
            key = "traffic_control";
        } else if (reasonCode == 2) {
            key = "frequency_control";
        } else if (reasonCode == 4) {
            key = "load_fail";
        } else if (reasonCode == 6) {
            key = "view_timeout";
        } else if (reasonCode == 1) {
            key = "read_config";
        } else if (reasonCode == 5) {
            key = "not_ready";
        }
        return key;
    }

    private void onAdResult(MutableLiveData<SplashAdManager.AdResponse> liveData
            , final EventBuilder builder
            , final SplashAdManager.AdResponse response) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                liveData.setValue(response);
            }
        });
        if (response != null) {
            Integer channel = response.channel;
            Integer reasonCode = response.reasonCode;
            // A channel 2 response with no reason code, arriving when no observer is active, is
            // logged as code 6 and also reported as a timeout failure.
            if (reasonCode == null && channel != null && channel == 2
                    && !liveData.hasActiveObservers()) {
                // UI is already released.
                reasonCode = 6;
                handleTimeout(builder, response);
            }
            reportAdResult(reasonCode, channel, builder);
        }
    }

    public static void reportAdResult(@Nullable Integer reasonCode
            , Integer channel, EventBuilder builder) {
        String reasonKey = toReasonKey(reasonCode);
        // Only known reasons produce an event, so a response without a reason logs no "Miss".
        if (reasonKey == null) {
            return;
        }
        EventBuilder.ElementBuilder elementBuilder = builder.copyForClient()
                .setEventFlags(1024L)
                .setAction(reasonKey)
                .setActionResult("Miss")
                .getHeaderElement().setType("AD");

        // Channel 2 is tagged as hs with the placement id and other channels as aha; with no
        // channel, codes 4, 5 and 6 are tagged like channel 2 while 1, 2 and 3 get no source.
        if (channel != null) {
            if (channel == 2) {
                elementBuilder.putExtra("ad_info", AdLoader.SPLASH_ID.placementId)
                        .putExtra("ad_source", "hs");
            } else {
                elementBuilder.putExtra("ad_source", "aha");
            }
        } else if (reasonCode == 4
                || reasonCode == 5
                || reasonCode == 6) {
            elementBuilder.putExtra("ad_info", AdLoader.SPLASH_ID.placementId)
                    .putExtra("ad_source", "hs");
        }
        elementBuilder.buildEvent();
    }

    public static void exposeH5Ad(EventBuilder builder
            , SplashAdManager.AdResponse response, SplashAdManager.Token token) {
        if (response != null) {
            Integer channel = response.channel;
            // Exposure is reported only when both the response and the ad stored under the token
            // came from channel 2.
            if (channel != null
                    && channel == 2 && token != null) {
                AdLoader.AdId adId = AdLoader.SPLASH_ID;
                AdResult result = SplashAdManager.getInstance().getAd(token);
                if (result != null && result.channel == 2) {
                    H5AdRepo.reportResult((AdHolder) result.adInfo
                            , adId, builder.copyForClient(), response.elapsedTime());
                }
            }
        }
    }

    public static void handleTimeout(EventBuilder builder
            , SplashAdManager.AdResponse response) {
        if (response != null) {
            Integer channel = response.channel;
            if (channel != null && channel == 2) {
                AdLoader.AdId adId = AdLoader.SPLASH_ID;
                H5AdRepo.reportRequestFailure(builder.copyForClient()
                        , "timeout", adId.placementId
                        , adId.sceneCode, true, response.elapsedTime());
            }
        }
    }

    public void requestSplashAd(MutableLiveData<SplashAdManager.AdResponse> liveData, final EventBuilder builder) {
        SplashAdManager manager = SplashAdManager.getInstance();
        manager.getLoader().restoreLastShowRecord();
        manager.waitForAd(response -> onAdResult(liveData, builder, response)
                , 1000L
                , builder);
        // The "Want" event is logged as soon as the wait is registered, before any response
        // arrives.
        builder.copyForClient().setEventFlags(1024L)
                .setActionResult("Want")
                .getHeaderElement().setType("AD")
                .buildEvent();
    }
}
