/*
 * Handles a single splash-ad response for MainActivity, unregistering itself from
 * RequestPreHandler as soon as one arrives. A missing channel, an already timed-out router, more
 * than one live activity or a DownloadViewModel that is showing all send the router straight to
 * its next step. Otherwise showSplashAd asks SplashAdManager for a ready ad for that channel;
 * without a token it also routes on, and with one it holds the router, records ad display timing,
 * opens SplashAdActivity, reports exposure and builds a "Displayable" success event for the splash
 * placement.
 */
package net.calnevio.store.widget;

import androidx.lifecycle.Observer;

import app.apm.pagetime.PageTimeTracker;
import app.event.EventBuilder;
import viewmodel.ViewModels;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.RequestPreHandler;
import net.calnevio.store.ad.listener.AdReporter;
import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.repo.impl.SplashAdRepo;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.statistics.LaunchTimer;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.view.activity.SplashAdActivity;
import net.calnevio.store.viewmodel.DownloadViewModel;
import net.calnevio.store.work.SplashRouteController;

public class SplashAdObserver implements Observer<SplashAdManager.AdResponse> {

    private EventBuilder eventSource;
    private SplashRouteController router;
    private MainActivity activity;

    public SplashAdObserver(SplashRouteController controller, MainActivity activity, EventBuilder creator) {
        this.router = controller;
        this.activity = activity;
        this.eventSource = creator;
    }

    /**
     * holdForAd is called only when a token exists, and it happens before SplashAdActivity is
     * started, so the router waits for the ad instead of moving on.
     */
    private void showSplashAd(int channel, SplashAdManager.AdResponse resp, EventBuilder eventBuilder) {
        SplashAdManager.Token token = SplashAdManager.getInstance().showReadyAd(channel);

        if (token == null) {
            router.routeNext();
            return;
        } else {
            router.holdForAd();
        }
        PageTimeTracker.getInstance().markAdDisplayed();
        LaunchTimer.INSTANCE.setDisplayAd(true);

        SplashAdActivity.showSplashAd(activity, channel, token);

        SplashAdRepo.exposeH5Ad(eventBuilder, resp, token);

        AdLoader.AdId id = AdLoader.SPLASH_ID;
        // Records the Displayable success result under the "AD" header with event flags 512, then
        // adds the splash placement id and scene code before building it.
        EventBuilder.ElementBuilder rankAction = EventClientProvider.getClient().newEvent()
                .setEventFlags(512L)
                .setAction("Displayable")
                .setActionResult("Success").getHeaderElement()
                .setName("AD");

        AdReporter.putAdInfo(rankAction, id.placementId, id.sceneCode, null, null);
        rankAction.buildEvent();

    }

    @Override public void onChanged(SplashAdManager.AdResponse resp) {
        // With no router there is nothing to drive, so the response is dropped and the observer
        // stays registered.
        if (router == null) {
            return;
        }
        // Unregistering first makes the observer one-shot, so a later emission cannot start a
        // second ad or a second route.
        RequestPreHandler.getInstance().removeObserver(this);

        Integer channel = resp == null ? null : resp.channel;
        if (channel == null) {
            router.routeNext();
            return;
        }

        if (router.isTimedOut()) {
            router.routeNext();
            // Navigation moves on first; the timeout is then reported with a copy of the event
            // source made through copyForClient.
            SplashAdRepo.handleTimeout(eventSource.copyForClient(), resp);
        } else {
            final DownloadViewModel downloadViewModel = ViewModels
                    .of(activity).get(DownloadViewModel.class);
            int refCount = AppLifecycle.getActivityCount();
            // An ad is shown only when at most one activity is alive and the download view is not
            // showing; for example, with two activities open the router moves on without an ad.
            if (refCount <= 1 && !downloadViewModel.isShown()) {
                //Show ads
                showSplashAd(channel, resp, eventSource);
            } else {
                router.routeNext();
            }
        }
    }
}
