/*
 * Shows a splash ad from the mediation SDK. initView watches the activity-scoped
 * SplashTokenViewModel. Each token it emits runs showSplash, which fetches the loaded ad from
 * SplashAdManager or removes the fragment when there is none. showSplash then hooks the click,
 * close, skip and time-up callbacks, renders the ad into the splash view, marks the token as shown
 * and reports a Show event. The SDK ad is destroyed when the view and the fragment are destroyed.
 */
package net.calnevio.store.view.fragment;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.hisavana.common.interfacz.OnSkipListener;
import com.hisavana.mediation.ad.TSplashAd;
import com.hisavana.mediation.ad.TSplashView;

import app.event.EventBuilder;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdResult;
import net.calnevio.store.ad.AdHolderHelper;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdReporter;
import net.calnevio.store.ad.listener.AdViewedAdapter;
import net.calnevio.store.bean.SplashAdConfigResponse;
import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewmodel.SplashTokenViewModel;

/**
 * 显示 闪屏SDK
 */
public class SplashAdFragment2 extends SplashAdFragment {


    /**
     * 闪屏 SDK 广告
     */
    private TSplashAd splashAd;

    /**
     * Found in initView; showSplash renders the ad into it, so a token must not be handled before
     * initView.
     */
    private TSplashView splashView;

    public SplashAdFragment2() {
    }

    private void showSplash(SplashAdManager.Token token) {
        // A token with no stored result ends the splash by removing this fragment.
        AdResult adResult = SplashAdManager.getInstance().getAd(token);
        if (adResult == null) {
            removeFragment();
            return;
        }
        AdHolder<TSplashAd, Void> holder = (AdHolder<TSplashAd, Void>) adResult.adInfo;
        AdHolderHelper loadState = holder != null ? holder.getLoadState() : null;
        // A missing holder or a holder that has not finished loading also removes the fragment;
        // nothing is shown.
        if (loadState == null || !loadState.loaded) {
            removeFragment();
            return;
        }
        splashAd = holder.ad;
        // Click and close both send the SDK event with the ad holder's header fields, attached to
        // this fragment. Click first calls onAdClicked, and close first leaves the splash for the
        // host activity.
        holder.setViewedListener(new AdViewedAdapter<TSplashAd, Void>() {
            @Override
            protected void fillClick(AdHolder<TSplashAd, Void> adHolder, Void data, EventBuilder event) {
                onAdClicked();
                AdReporter.report(event.getHeaderElement(), adHolder, null);
                event.attachTo(SplashAdFragment2.this).buildEvent();
            }

            @Override
            protected void fillClose(AdHolder<TSplashAd, Void> adHolder, Void data, EventBuilder event) {
                if (DEBUG) Log.d("SplashAd_Manager", "onAdClosed() -> ");
                leaveSplash(getActivity());
                AdReporter.report(event.getHeaderElement(), adHolder, null);
                event.attachTo(SplashAdFragment2.this).buildEvent();
            }
        });
        // onTimeReach means the SDK countdown finished. onClick is the skip button: it calls
        // skipped and then reports a Skip event with the same ad-group sub element as the Show
        // event.
        splashAd.setOnSkipListener(new OnSkipListener() {
            @Override
            public void onTimeReach() {
                countdownEnd();
            }

            @Override
            public void onClick() {
                skipped();
                EventBuilder event = EventClientProvider.getClient()
                        .newEvent()
                        .setAction("Skip")
                        .getHeaderElement()
                        .setType("Button")
                        .getBuilder()
                        .getSubElement()
                        .setType(SplashAdConfigResponse.formatAdGroup(2))
                        .getBuilder()
                        .attachTo(getActivity());
                AdReporter.report(event.getHeaderElement(), holder, null);
                event.buildEvent();
            }
        });
        // The token is marked as shown right after showAd, before the Show statistic below is
        // sent.
        splashAd.showAd(splashView);
        SplashAdManager.getInstance().adShowed(token);

        EventBuilder event = EventClientProvider.getClient().newEvent()
                .getHeaderElement()
                .setType("AD")
                .getBuilder()
                .getSubElement()
                .setType(SplashAdConfigResponse.formatAdGroup(2))
                .getBuilder()
                .attachTo(this)
                .setAction("Show");
        AdReporter.report(event.getHeaderElement(), holder, null);
        event.buildEvent();
    }

    @Override
    public void observeData() {
    }

    @Override
    public void initView(View view) {
        if (DEBUG) Log.d("SplashAd_Manager", "initView()-> ");
        splashView = view.findViewById(R.id.splash_ad);

        FragmentActivity activity = getActivity();
        // Without an activity there is no view-model scope for the token, so the splash is
        // dropped.
        if (activity == null) {
            removeFragment();
            return;
        }

        ViewModelProvider provide = ViewModelProviders.of(activity);
        SplashTokenViewModel model = provide.get(SplashTokenViewModel.class);
        // Observing with the view lifecycle stops token delivery once the view is destroyed.
        model.getToken().observe(getViewLifecycleOwner(), this::showSplash);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also destroyed in onDestroyView; only this method clears the reference.
        if (splashAd != null)
            splashAd.destroy();
        splashAd = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (splashAd != null)
            splashAd.destroy();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.layout_splash_sdk_ad;
    }

    @Override
    public String getAlias() {
        return "SplashAd";
    }

}
