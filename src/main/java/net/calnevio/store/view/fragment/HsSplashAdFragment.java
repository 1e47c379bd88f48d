/*
 * Hosts a splash ad layout and waits for a token from the activity-scoped SplashTokenViewModel.
 * initView removes the fragment when it has no activity. Otherwise, each token the LiveData emits
 * is passed, together with the root view, to bindSplashAd. The show statistic records screen
 * information taken from the host activity.
 */
package net.calnevio.store.view.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import net.calnevio.store.viewmodel.SplashTokenViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseFragment;
import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.viewcomponent.ScreenUtils;

public class HsSplashAdFragment extends BaseFragment {
    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            finish();
            return;
        }

        // Scoping the view model to the activity shares the token with anything else using that
        // activity's provider; observing with the view lifecycle owner stops delivery once the
        // fragment's view is destroyed.
        ViewModelProviders.of(activity)
                .get(SplashTokenViewModel.class)
                .getToken()
                .observe(getViewLifecycleOwner(), t -> onTokenLoaded(view, t));
    }

    private void onTokenLoaded(View view, SplashAdManager.Token t) {
        bindSplashAd(view, t);
    }

    private void bindSplashAd(View view, SplashAdManager.Token t) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_splash_sdk_ad;
    }

    @Override
    protected void initStat() {
        LifecycleStat.registerObserver(this, new LifecycleStat(this) {
            @Override
            public void fillPageShow(EventBuilder eventBuilder) {
                FragmentActivity activity = HsSplashAdFragment.this.getActivity();
                // A detached fragment reports the show event without screen info.
                if (activity == null) return;
                eventBuilder.screen(ScreenUtils.getScreenInfo(activity, true));

            }
        });
    }

    private void finish() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }
}
