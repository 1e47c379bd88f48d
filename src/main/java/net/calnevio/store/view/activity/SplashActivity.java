/*
 * Splash screen that chooses between two paths on resume, using a boolean read in onCreate from
 * the Firebase config key "splash_to_yandex", which defaults to true. When that flag is set, it
 * posts a hand-off to the Yandex games activity and then closes. Otherwise it asks a
 * SplashRouteController to route; parseArguments builds that controller from the "key.data" launch
 * payload. Every activity started from here passes through startActivityForResult, which copies
 * the caller's calling-source Event onto the outgoing intent.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yandex.games.partners.sdk.GamesActivity;

import lib.app.core.thread.TaskScheduler;
import lib.app.core.update.repository.SelfUpdateRepository;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.config.ConfigSources;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.base.AppFlags;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.work.SplashRouteController;

public class SplashActivity extends BaseActivity {
    @Nullable
    private SplashRouteController routeController;

    private boolean toYandex = true;
    private boolean debugLog = true;

    /**
     * Runs through TaskScheduler 100 ms after onResume and starts the games activity. It then
     * finishes the splash so the splash does not stay behind it.
     */
    private void launchYandexGames() {
        if (debugLog) Log.d("SplashAd2","onResume()-> yandex start");
        startActivity(
                GamesActivity.Companion.newIntent(this)
        );
        if (debugLog) Log.d("SplashAd2","onResume()-> yandex end");
        finish();
        if (debugLog) Log.d("SplashAd2","onResume()-> Splash end");
    }


    /**
     * Copies the "extra.calling.source" Event from the caller's own launch intent onto an outgoing
     * intent. It does nothing when there is no controller or the launch URL is empty, when the
     * intent already carries a source (an explicit one is never overwritten), when a fragment
     * caller has no activity, or when the caller was launched without a source. callerRef must be
     * an Activity or a Fragment, or the cast fails.
     */
    private void attachCallingSource(Intent intent, @NonNull Object callerRef) {
        if (routeController == null || TextUtils.isEmpty(routeController.getLaunchUrl())) {
            return;
        }
        if (intent.hasExtra("extra.calling.source")) {
            return;
        }
        Activity activity = null;
        if (callerRef instanceof Activity) {
            activity = (Activity) callerRef;
        } else {
            activity = ((Fragment) callerRef).getActivity();
        }
        if (activity == null) {
            return;
        }

        Event lastCallingSource = activity.getIntent().getParcelableExtra("extra.calling.source");
        if (lastCallingSource == null) {
            return;
        }

        // 追加来源
        intent.putExtra("extra.calling.source", lastCallingSource);
    }

    @Override
    public boolean parseArguments(Bundle savedInstanceState, Bundle persistentState) {
        // When AppFlags flag 0 is set, the splash closes at once and no controller is built, so
        // routeController stays null.
        if (AppFlags.hasFlag(0)) {
            finish();
            return true;
        }

        Intent intent = getIntent();
        Parcelable parcelableExtra = intent.getParcelableExtra("key.data");
        // The payload may arrive under the same key as a Parcelable, read through its toString(),
        // or as a String. If neither is present, the payload is null.
        String payload = parcelableExtra != null ? parcelableExtra.toString() : intent.getStringExtra("key.data");
        routeController = new SplashRouteController(this, payload);
        return false;
    }

    @Nullable
    @Override
    public Object getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (debugLog) Log.d("SplashAd2","onCreate()-> Splash start");
        super.onCreate(savedInstanceState);
        // A fresh value is read on each onCreate and replaces the field's initial true.
        toYandex = ConfigSources.firebaseSource().setKey("splash_to_yandex")
                .setRequireDataSources(1).setDefaultValue(true)
                .build().getBoolean();

        if (debugLog) Log.d("SplashAd2","isToYandex->"+toYandex);
        if (debugLog) Log.d("SplashAd2","onCreate()-> end");
    }

    @Override
    protected void onResume() {
        if (debugLog) Log.d("SplashAd2","onResume()-> start");
        super.onResume();

        // With the flag on, the route controller is never used. The Yandex hand-off is posted with
        // a 100 ms delay.
        if (toYandex){
            TaskScheduler.postDelayed(this::launchYandexGames,100L);
            SelfUpdateRepository.getInstance().getApkInfoLiveData();
        }else {
            if (routeController != null) {
                routeController.route();
            }
        }
        if (debugLog) Log.d("SplashAd2","onResume()-> end");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        Window window = getWindow();
        // From Android P on, content may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 劉海屏
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }

        // 沉侵式
        View decorView = window.getDecorView();
        // ORs the full-screen and layout flags into the existing bits instead of replacing them.
        // This runs again on each focus gain.
        int vis = decorView.getSystemUiVisibility();
        vis |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(vis);

    }

    public SplashRouteController getRouteController() {
        return routeController;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

    }

    @Nullable
    @Override
    public String getPageName() {
        return "Splash";
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Every start from this activity gets the calling source attached first, including plain
        // startActivity calls, which Activity forwards here.
        attachCallingSource(intent, this);
        super.startActivityForResult(intent, requestCode, options);
    }
}
