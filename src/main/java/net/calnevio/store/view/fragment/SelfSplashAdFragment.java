/*
 * Shows the app's own splash ad. Once SplashTokenViewModel supplies a token, bindAd fetches the ad
 * from SplashAdManager, loads its big and button images, and starts a three-second countdown with
 * a skip button. The countdown waits for the route controller's runWhenReady when one exists, and
 * its last tick calls leaveSplash on the fragment. Clicking the ad logs a Click event, opens a
 * supported deep link and leaves through routeAfterAd, aborting the countdown so it cannot leave a
 * second time. With no ad for the token, or no live activity in initView, the fragment removes
 * itself.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.context.AppContext;
import app.route.RouteRequest;

import com.bumptech.glide.load.DecodeFormat;

import java.lang.ref.WeakReference;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdResult;
import net.calnevio.store.base.GlideRequestsHolder;
import net.calnevio.store.bean.AdInfoResponse;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.viewmodel.SplashTokenViewModel;
import net.calnevio.store.work.SplashRouteController;

public class SelfSplashAdFragment extends SplashAdFragment {
    /**
     * Copies the manager's debug switch and only gates the click log line.
     */
    private static final boolean DEBUG2 = SplashAdManager.DEBUG;
    private AppCompatImageView anchorImage;
    private AppCompatImageView btnImage;
    private View skipLayout;
    private AppCompatTextView countdownView;

    /**
     * Disables further clicks on the ad view at once, so a repeated tap does not log or route
     * again.
     */
    private void onAdClick(View view, AdInfoResponse adInfoResponse, SplashAdCountdownRunnable countdownRunnable) {
        view.setClickable(false);
        Event callingSource = EventClientProvider.getClient()
                .newEvent()
                .getHeaderElement()
                .setName("AD")
                .putExtra("ad_source", "aha")
                .setId(adInfoResponse.adInfoId + "")
                .putExtra("ad_type", adInfoResponse.adType + "")
                .getBuilder()
                .attachTo(this)
                .setAction("Click")
                .buildEvent();
        // Apart from the Click event, nothing happens unless the parsed deep link is a route the
        // controller accepts.
        if (SplashRouteController.isValidRoute(SplashRouteController.parseDeepLink(adInfoResponse.deepLink))) {
            // Returns whether the link was opened. The Click event goes along as the calling
            // source, and the back target is left empty.
            boolean validRoute = new RouteRequest.Builder(this)
                    .putString("extra.back.target", "")
                    .setCallingSource(callingSource)
                    .navigateToUrl(adInfoResponse.deepLink);
            if (DEBUG2) {
                Log.d("SplashAd_Manager", "onClick()-> " + validRoute);
            }
            Long delayMillis = null;
            String gameHomeUrl = null;
            // Links into small or H5 games also get a URI under the app's own scheme with
            // authority main and tab=gameCenter, so the main screen can open the game centre tab.
            boolean needsGameNavigation = isGameDeepLink(adInfoResponse.deepLink);
            if (needsGameNavigation) {
                gameHomeUrl = new Uri.Builder()
                        .scheme(AppContext.getScheme())
                        .authority("main").
                        appendQueryParameter("tab", "gameCenter")
                        .build().toString();
            }
            if (validRoute || needsGameNavigation) {
                // Delay leaving the splash when only the game tab is opened
                if (!validRoute) {
                    delayMillis = 2000L;
                }
                // For example, a game link that failed to open routes with a 2000 ms delay and the
                // game tab URI. An opened non-game link routes with no delay and no tab URI.
                routeAfterAd(delayMillis, gameHomeUrl);
                // Aborting stops a countdown that would otherwise call leaveSplash again.
                countdownRunnable.abort();
            }
        }
    }

    private void onAdTokenReady(View view, SplashAdManager.Token token) {
        bindAd(view, token);
    }

    /**
     * In MainActivity the route controller, if it has one, leaves the splash, with an optional delay and tab URL.
     * Any other host is simply finished.
     */
    private void routeAfterAd(Long delay, String tabUrl) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MainActivity) {
            SplashRouteController routeController = ((MainActivity) activity).getRouteController();
            if (routeController != null) {
                routeController.navigate(delay, tabUrl);
            }
            return;
        }
        activity.finish();
    }

    /**
     * Everything is keyed by the token. The ad is looked up, shown, marked through adShowed and
     * reported as Show; a token with no ad removes the fragment instead.
     */
    private void bindAd(View view, SplashAdManager.Token token) {
        AdResult adResult = SplashAdManager.getInstance().getAd(token);
        if (adResult != null) {
            // The ad info is cast to AdInfoResponse, so this fragment only handles ads whose info
            // has that type.
            AdInfoResponse adInfoResponse = (AdInfoResponse) adResult.adInfo;
            // Each image loads only when its URL is non-empty, so a missing image leaves its view
            // as laid out.
            if (!TextUtils.isEmpty(adInfoResponse.imageBig)) {
                GlideRequestsHolder.withFragment(this).load(adInfoResponse.imageBig)
                        .format(DecodeFormat.PREFER_ARGB_8888).centerCrop().into(anchorImage);
            }
            SplashAdCountdownRunnable countdownRunnable;
            countdownRunnable = new SplashAdCountdownRunnable(this, skipLayout, countdownView);
            if (!TextUtils.isEmpty(adInfoResponse.imageBtn)) {
                GlideRequestsHolder.withFragment(this).load(adInfoResponse.imageBtn).format(DecodeFormat.PREFER_ARGB_8888).into(btnImage);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClick(view, adInfoResponse, countdownRunnable);
                }
            });
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    countdownRunnable.start();
                    showSkipButton(skipLayout, adInfoResponse, countdownRunnable);
                }
            };
            // With a route controller, the countdown and skip button wait until it is ready;
            // without one they start at once.
            SplashRouteController routeController = getRouteController();
            if (routeController == null) {
                task.run();
            } else {
                routeController.runWhenReady(task);
            }
            SplashAdManager.getInstance().adShowed(token);
            EventClientProvider.getClient().newEvent()
                    .attachTo(this)
                    .setAction("Show")
                    .getHeaderElement()
                    .setName("AD")
                    .putExtra("ad_source", "aha")
                    .setId(adInfoResponse.adInfoId + "")
                    .putExtra("ad_type", adInfoResponse.adType + "")
                    .buildEvent();
            return;
        }
        removeFragment();
    }

    /**
     * Called right after the countdown starts, so the skip button appears only on a running
     * countdown.
     */
    private void showSkipButton(View skipView, AdInfoResponse adInfoResponse, SplashAdCountdownRunnable countdownRunnable) {
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking is blocked while leaving and aborting, then enabled again at the end of
                // the handler.
                v.setClickable(false);
                leaveSplash(getActivity());
                // The countdown is running here, so abort also hides the skip layout and removes
                // this listener.
                countdownRunnable.abort();
                EventClientProvider.getClient().newEvent().setAction("Skip")
                        .getHeaderElement().setName("Button")
                        .putExtra("ad_source", "aha")
                        
                        .getSubElement().setName("AD")
                        .putExtra("ad_type", adInfoResponse.adType + "")
                        .setId(adInfoResponse.adInfoId + "")
                        .getBuilder()
                        .attachTo(SelfSplashAdFragment.this)
                        .buildEvent();
                v.setClickable(true);
            }
        });
    }

    /**
     * True only when the link uses the app's own scheme and its host is smallGame or h5webgame. A
     * parse failure or any exception gives false.
     */
    private static boolean isGameDeepLink(String deepLink) {
        boolean isGame = false;
        try {
            Uri uri = Uri.parse(deepLink);
            String scheme = uri.getScheme();
            if (AppContext.getScheme().equals(scheme)) {
                String host = uri.getHost();
                isGame = "smallGame".equals(host) || "h5webgame".equals(host);
            }
        } catch (Exception ignored) {

        }

        return isGame;
    }

    @Override
    public void observeData() {

    }

    @Override
    public void initView(View view) {
        anchorImage = view.findViewById(R.id.anchor);
        btnImage = view.findViewById(R.id.image_btn);
        skipLayout = view.findViewById(R.id.layout_skip);
        skipLayout.setVisibility(View.GONE);
        countdownView = view.findViewById(R.id.countdown);
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            SelfSplashAdFragment item = this;
            SplashTokenViewModel viewModel = ViewModelProviders.of(activity).get(SplashTokenViewModel.class);
            // The token is observed with the view's lifecycle, so each new token rebinds the ad
            // while the view lives, and observation stops with the view.
            viewModel.getToken().observe(getViewLifecycleOwner(), token -> item.onAdTokenReady(view, token));
            return;
        }
        // Without a usable activity no token can be observed, so the fragment takes itself out.
        removeFragment();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.layout_splash_ad;
    }

    @Override
    public String getAlias() {
        return "SplashAd";
    }

    /**
     * Counts down the seconds shown on the splash ad and leaves the splash when it reaches zero.
     */
    static class SplashAdCountdownRunnable implements Runnable {
        /**
         * The countdown moves through READY until start, START while ticking, END after the last
         * tick, and ABORT once aborted. Only READY accepts start, and only START makes abort
         * cancel the posted tick.
         */
        private static final int STEP_ABORT = 3;
        private static final int STEP_END = 2;
        private static final int STEP_READY = 0;
        private static final int STEP_START = 1;
        private final AppCompatTextView countdownView;
        private final View skipLayout;
        /**
         * Held weakly, so a pending tick does not keep a removed fragment reachable.
         */
        private final WeakReference<Fragment> weakFragment;
        /**
         * Seconds left. Each tick shows one less, so a start of 3 shows 2s, 1s, then 0s, and the
         * 0s tick leaves the splash.
         */
        private int count = 3;
        private int step = STEP_READY;

        SplashAdCountdownRunnable(Fragment target, View skipView, AppCompatTextView textView) {
            weakFragment = new WeakReference<>(target);
            countdownView = textView;
            skipLayout = skipView;
        }

        /**
         * Only a running countdown has a posted tick and a visible skip button to take down. Since
         * the step always becomes ABORT, aborting before start also makes a later start do
         * nothing.
         */
        void abort() {
            if (step == STEP_START) {
                ThreadUtils.removeCallbacks(this);
                skipLayout.setVisibility(View.GONE);
                skipLayout.setOnClickListener(null);
            }
            step = STEP_ABORT;
        }

        @Override
        public void run() {
            count--;
            countdownView.setText(count + "s");
            if (count > 0) {
                // Each tick reposts itself one second later until the count reaches zero.
                ThreadUtils.postDelayed(this, 1000L);
                return;
            }
            if (step == STEP_START) {
                step = STEP_END;
            }
            // If the fragment has been collected or is not a SplashAdFragment, the last tick does
            // nothing more.
            Fragment target = weakFragment.get();
            if (target instanceof SplashAdFragment) {
                ((SplashAdFragment) target).leaveSplash(target.getActivity());
            }
        }

        /**
         * A second start is ignored, so only one tick chain is ever posted.
         */
        void start() {
            if (step == STEP_READY) {
                step = STEP_START;
                ThreadUtils.postDelayed(this, 1000L);
            }
        }
    }
}
