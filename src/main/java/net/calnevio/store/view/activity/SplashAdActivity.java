/*
 * Hosts a splash advertisement in a full-screen window. onCreate reads a SplashAdManager.Token
 * from the "key.data" extra, looks up its AdResult and passes the result's channel to
 * showSplashAd. showSplashAd stores the token in an activity-scoped SplashTokenViewModel and
 * attaches one of two ad fragments to R.id.ad_container, tagged by class name. hideSplashFragments
 * removes fragments under those same tags.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import net.calnevio.store.R;
import net.calnevio.store.ad.AdResult;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.view.fragment.SelfSplashAdFragment;
import net.calnevio.store.view.fragment.SplashAdFragment2;
import net.calnevio.store.viewmodel.SplashTokenViewModel;

/**
 * 自建广告位界面
 */
public class SplashAdActivity extends BaseActivity {

    /**
     * Removes whichever of the two ad fragments is present in a single transaction; when neither
     * is present, an empty transaction is still committed.
     */
    public static void hideSplashFragments(FragmentActivity activity) {
        String name = SelfSplashAdFragment.class.getName();
        String name2 = SplashAdFragment2.class.getName();

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        Fragment fragment = manager.findFragmentByTag(name);
        if (fragment != null) {
            ft.remove(fragment);
        }

        fragment = manager.findFragmentByTag(name2);
        if (fragment != null) {
            ft.remove(fragment);
        }

        ft.commit();
    }

    public static void showSplashAd(FragmentActivity activity, int showType, SplashAdManager.Token token) {
        // The view model is scoped to the activity, so fragments of the same activity can reach
        // the same token.
        ViewModelProvider provider = ViewModelProviders.of(activity);
        SplashTokenViewModel model = provider.get(SplashTokenViewModel.class);
        // The token is set before the null check, so a null token is still passed to the model and
        // then nothing is shown.
        model.setToken(token);

        if (token == null) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();

        Fragment fragment;
        // A showType of 1 picks SelfSplashAdFragment; every other value picks SplashAdFragment2.
        if (showType == 1) { // 1代表自建广告位
            String name = SelfSplashAdFragment.class.getName();
            // Looking the fragment up by tag first means repeated calls reuse an existing instance
            // instead of adding a second one.
            fragment = manager.findFragmentByTag(name);
            if (fragment == null) {
                fragment = new SelfSplashAdFragment();
                ft.add(R.id.ad_container, fragment, name);
            }
        } else {
            String name = SplashAdFragment2.class.getName();
            fragment = manager.findFragmentByTag(name);
            if (fragment == null) {
                fragment = new SplashAdFragment2();
                ft.add(R.id.ad_container, fragment, name);
            }
        }

        ft.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing token, or a token with no ad, closes the screen at once, so the activity never
        // stays open empty.
        SplashAdManager.Token token = intent.getParcelableExtra("key.data");
        if (token == null) {
            finish();
            return;
        }

        AdResult result = SplashAdManager.getInstance().getAd(token);
        if (result == null) {
            finish();
            return;
        }

        // Example: an AdResult with channel 1 shows SelfSplashAdFragment, and channel 2 shows
        // SplashAdFragment2.
        showSplashAd(this, result.channel, token);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only when focus is gained, so the full-screen setup is reapplied each time the
        // window regains focus.
        if (!hasFocus) {
            return;
        }

        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // From API 28 content may extend into the display cutout on the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        View decorView = window.getDecorView();

        // The flags are ORed onto the current ones: the status bar is hidden and content is laid
        // out behind the system bars, while the existing flags are kept.
        int uiVisibility = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiVisibility);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    public void onPreInit() {

    }

    @Override
    public void initView(View view) {
    }

    @Override
    public String getAlias() {
        return "SplashAd";
    }
}
