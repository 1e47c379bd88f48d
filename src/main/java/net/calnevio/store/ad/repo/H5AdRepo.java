/*
 * Loads interstitial and banner ads for H5 games through the AdLoader singleton and reports each
 * request as analytics events: a start event, then a success, failure or timeout event. An
 * interstitial load can be raced against a timer posted through ThreadUtils. A TimeoutRunnable's
 * one-shot flag decides whether the timer or the load listener delivers to the observer, and
 * cancelTimeout lets the listener claim that flag. Each listener callback hands the result to the
 * observer first, then runs the base listener's reporting, then builds this class's own event from
 * a copy of the caller's template.
 */
package net.calnevio.store.ad.repo;

import android.os.SystemClock;

import androidx.lifecycle.Observer;

import app.event.EventBuilder;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TBannerView;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.hisavana.mediation.ad.TNativeAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calnevio.store.ad.AdBreakRequest;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.listener.AdErrors;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdReporter;
import net.calnevio.store.ad.listener.H5GameBannerLoadListener;
import net.calnevio.store.ad.listener.InterstitialLoadListener;
import net.calnevio.store.thread.ThreadUtils;

public class H5AdRepo {

    /**
     * Builds the request-start event with the placement and scene codes, passing null for the last
     * two ad info arguments; it uses flag 256 while every result event uses 512.
     */
    public static void reportRequestStart(EventBuilder builderTemplate,
                                          AdLoader.AdId adId) {
        EventBuilder.ElementBuilder builder = builderTemplate.setEventFlags(256L)
                .setAction("Request")
                .setActionResult("Start")
                .getHeaderElement()
                .setType("AD");
        AdReporter.putAdInfo(
                builder,
                adId.placementId,
                adId.sceneCode,
                null,
                null
        );
        builder.buildEvent();
    }

    // Returns TRUE when the timeout has already fired, so the result must be dropped.
    private Boolean cancelTimeout(TimeoutRunnable runnable) {
        // A null runnable means no timer was scheduled, so the result is kept. Winning the flag
        // here means the timer can no longer report, and removing the callback stops it from
        // running; losing it means the timed-out result has already gone to the observer.
        if (runnable != null) {
            if (!runnable.setNotify()) {
                return Boolean.TRUE;
            }
            ThreadUtils.removeCallbacks(runnable);
        }
        return Boolean.FALSE;
    }

    private abstract static class TimeoutRunnable implements Runnable {
        /**
         * Shared by the timer and the load listener; starts false and can flip to true only once.
         */
        private final AtomicBoolean notifyStatus = new AtomicBoolean();

        public TimeoutRunnable() {}

        // Only the first caller gets true.
        public boolean setNotify() {
            return notifyStatus.compareAndSet(false, true);
        }
    }

    private static <Ad, Data> void reportRequestSuccess(EventBuilder builderTemplate,
                                                        AdHolder<Ad, Data> adHolder, Long elapseTime) {
        // A null or negative duration is put on the event as null.
        EventBuilder.ElementBuilder builder = builderTemplate.setEventFlags(512L)
                .setAction("Request")
                .setDuration(elapseTime == null || elapseTime < 0 ? null : elapseTime)
                .setActionResult("Success")
                .getHeaderElement()
                .setType("AD");
        AdReporter.report(builder, adHolder, null);
        builder.buildEvent();
    }

    public static void reportRequestFailure(EventBuilder builderTemplate,
                                            String errMsg,
                                            String placementId,
                                            String sceneCode,
                                            boolean timeout,
                                            Long elapseTime) {
        // The timeout argument selects "Timeout" instead of "Fail"; durations follow the same
        // null-or-negative rule as reportRequestSuccess.
        EventBuilder.ElementBuilder builder = builderTemplate.setEventFlags(512L)
                .setAction("Request")
                .setDuration(elapseTime == null || elapseTime < 0 ? null : elapseTime)
                .setActionResult(timeout ? "Timeout" : "Fail")
                .setError(errMsg)
                .getHeaderElement()
                .setType("AD");
        AdReporter.putAdInfo(
                builder,
                placementId,
                sceneCode,
                null,
                null
        );
        builder.buildEvent();
    }

    public static <Ad, Data> void reportResult(AdHolder<Ad, Data> holder,
                                               AdLoader.AdId adId,
                                               EventBuilder builderTemplate,
                                               Long elapseTime) {
        // A non-null error description marks the holder as failed, so even a success callback can
        // produce a Fail event here, always with timeout false.
        String error = AdHolder.describeError(holder);
        if (error != null) {
            reportRequestFailure(builderTemplate, error, adId.placementId, adId.sceneCode, false, elapseTime);
        } else {
            reportRequestSuccess(builderTemplate, holder, elapseTime);
        }
    }

    /**
     * Emits a Completion event with a Success result, with ad details added from the holder by
     * AdReporter.
     */
    public static <Ad, Data> void reportCompletion(AdHolder<Ad, Data> holder, EventBuilder builderTemplate) {
        EventBuilder.ElementBuilder builder = builderTemplate.setEventFlags(512L)
                .setAction("Completion")
                .setActionResult("Success")
                .getHeaderElement()
                .setType("AD");
        AdReporter.report(builder, holder, null);
        builder.buildEvent();
    }

    public void loadInterstitial(Boolean isNeedContinuePlaying,
                                 AdLoader.AdId adId,
                                 AdBreakRequest param,
                                 Observer<LoadResult> loaded,
                                 EventBuilder eventBuilderTemplate) {
        TimeoutRunnable timeoutRunnable;
        // A null timeout becomes -1, so null, zero and negative values all skip the timer, and the
        // listener's result is then always delivered. For example, a timeout of 3000 posts the
        // runnable 3000 ms ahead. A load that finishes at 1200 ms wins the flag and cancels the
        // timer. A load that finishes at 3500 ms is dropped after the observer has already seen a
        // timed-out result.
        long timeout = param.timeout == null ? -1 : param.timeout;
        if (timeout > 0) {
            timeoutRunnable = new TimeoutRunnable() {
                @Override
                public void run() {
                    // The flag is checked again inside run because the listener may have won it
                    // after the post. On a win, the observer gets timedOut with no holders, and
                    // the failure event carries the configured timeout as its duration, for
                    // example "3000ms timeout".
                    if (setNotify()) {
                        loaded.onChanged(new LoadResult(true, null, null));
                        EventBuilder eventBuilder = eventBuilderTemplate.copyForClient();
                        String errorMsg = timeout + "ms timeout";
                        reportRequestFailure(eventBuilder, errorMsg, adId.placementId, adId.sceneCode, true, timeout);
                    }
                }
            };
            ThreadUtils.postDelayed(timeoutRunnable, timeout);
        } else {
            timeoutRunnable = null;
        }
        // Taken after the timer is posted; both callbacks measure their elapsed time from here.
        long start = SystemClock.elapsedRealtime();
        AdLoader.AdScene adScene = new AdLoader.AdScene(param.appKey, adId.sceneCode);
        // An effectively final copy, so the anonymous listener can capture it.
        TimeoutRunnable finalTimeoutRunnable = timeoutRunnable;
        AdLoader.getInstance().loadInterstitialAd(adId,
                adScene,
                new InterstitialLoadListener(adId.placementId) {
                    @Override
                    protected void reportLoadSuccess(AdHolder<TInterstitialAd, Void> holder,
                                                 long loadedDuration,
                                                 List<TAdNativeInfo> ads,
                                                 EventBuilder eventBuilder) {
                        long elapseTime = SystemClock.elapsedRealtime() - start;
                        // Returns before anything else when the timer already fired, so the
                        // observer gets a single result and no second request event is emitted.
                        if (cancelTimeout(finalTimeoutRunnable)) {
                            return;
                        }
                        loaded.onChanged(new LoadResult(false, null, holder));
                        super.reportLoadSuccess(holder,
                                loadedDuration,
                                ads,
                                eventBuilder);
                        reportResult(holder, adId, eventBuilderTemplate.copyForClient(), elapseTime);
                    }

                    @Override
                    protected void reportLoadFail(AdHolder<TInterstitialAd, Void> interstitialAd,
                                              long loadedDuration,
                                              TAdErrorCode error,
                                              EventBuilder eventBuilder) {
                        long elapseTime = SystemClock.elapsedRealtime() - start;
                        if (cancelTimeout(finalTimeoutRunnable)) {
                            return;
                        }
                        // The holder is passed even on failure, with timedOut false, unlike
                        // loadBanner, which passes null on failure.
                        loaded.onChanged(new LoadResult(false, null, interstitialAd));
                        super.reportLoadFail(interstitialAd,
                                loadedDuration,
                                error,
                                eventBuilder);
                        EventBuilder eventBuilder2 = eventBuilderTemplate.copyForClient();
                        String errorMsg = AdErrors.formatError(error);
                        reportRequestFailure(eventBuilder2, errorMsg, adId.placementId, adId.sceneCode, false, elapseTime);
                    }
                });
        // Built after the load call returns; every event in this method uses its own
        // copyForClient() of the template.
        reportRequestStart(eventBuilderTemplate.copyForClient(), adId);
    }

    /**
     * Banner loads have no timeout, so every callback reaches the observer. The events always use
     * the fixed BANNER_ID rather than the placementId argument, which is only handed to
     * loadBannerAd.
     */
    public void loadBanner(String placementId,
                           int selectType,
                           Observer<AdHolder<TBannerView, Void>> loaded,
                           EventBuilder builder) {
        AdLoader.AdId adId = AdLoader.BANNER_ID;
        long start = SystemClock.elapsedRealtime();
        AdLoader.getInstance()
                .loadBannerAd(placementId,
                        new H5GameBannerLoadListener(selectType) {
                            @Override
                            protected void reportLoadSuccess(AdHolder<TBannerView, Void> holder,
                                                         long loadedDuration,
                                                         List<TAdNativeInfo> ads,
                                                         EventBuilder eventBuilder) {
                                long elapseTime = SystemClock.elapsedRealtime() - start;
                                loaded.onChanged(holder);
                                super.reportLoadSuccess(holder,
                                        loadedDuration,
                                        ads,
                                        eventBuilder);
                                reportResult(holder, adId, builder.copyForClient(), elapseTime);
                            }

                            @Override
                            protected void reportLoadFail(AdHolder<TBannerView, Void> holder,
                                                      long loadedDuration,
                                                      TAdErrorCode error,
                                                      EventBuilder eventBuilder) {
                                long elapseTime = SystemClock.elapsedRealtime() - start;
                                // A failure reaches the observer as null rather than as the
                                // holder.
                                loaded.onChanged(null);
                                super.reportLoadFail(holder,
                                        loadedDuration,
                                        error,
                                        eventBuilder);
                                EventBuilder eventBuilder2 = builder.copyForClient();
                                String errorMsg = AdErrors.formatError(error);
                                reportRequestFailure(eventBuilder2, errorMsg, adId.placementId, adId.sceneCode, false, elapseTime);
                            }
                        });
        reportRequestStart(builder.copyForClient(), adId);
    }

    /**
     * The outcome delivered to loadInterstitial's observer. In this class nativeHolder is always
     * null, and a timeout result carries neither holder.
     */
    public static class LoadResult {
        public final boolean timedOut;
        public final AdHolder<TNativeAd, TAdNativeInfo> nativeHolder;
        public final AdHolder<TInterstitialAd, Void> interstitialHolder;

        public LoadResult(boolean timedOut,
                          AdHolder<TNativeAd, TAdNativeInfo> nativeHolder,
                          AdHolder<TInterstitialAd, Void> interstitialHolder) {
            this.timedOut = timedOut;
            this.nativeHolder = nativeHolder;
            this.interstitialHolder = interstitialHolder;
        }
    }
}
