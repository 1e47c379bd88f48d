/*
 * Hosts the self-update dialog and swaps one fragment at a time into R.id.container, driven by
 * SelfUpdateRepository. initData observes two pieces of repository data: the APK info sets
 * itemLevel and the close button's visibility, and the state picks the page through
 * showFragmentFor. currentFragment records the class last shown, so switchFragment skips repeats.
 * An itemLevel of 9 hides the close button and blocks back. Callers launch the dialog through
 * start(), which puts the force flag and a token time into extras.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.calnevio.store.view.fragment.UpgradeCheckingFragment;
import net.calnevio.store.view.fragment.UpgradeInstallFragment;
import net.calnevio.store.view.fragment.UpgradeCheckingFragment2;
import net.calnevio.store.view.fragment.UpgradeDownloadingFragment;
import net.calnevio.store.view.fragment.UpgradeMessageFragment;
import shared.app.core.report.EventReporter;
import common.base.core.utils.ToastUtils;
import lib.app.core.update.repository.SelfUpdateRepository;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.ApkInfo;
import app.context.AppContext;

public class UpdateDialogActivity extends BaseActivity {

    /**
     * Class last put in the container. It is null until the first switch.
     */
    private Class<? extends Fragment> currentFragment;
    private boolean forceUpdate;
    private View closeButton;
    private int itemLevel;

    /**
     * Maps a state to a page, and an ongoing download overrides the level with the downloading
     * page. Levels 1 and 2 show checking, while 0, or 3 without APK info, show the second checking
     * page. Levels 5, 6 and 9 show install if the file is ready, otherwise the message page. Level
     * 4 with a ready file shows a storage toast and closes; otherwise it shows the message page.
     * Any other level leaves the current page.
     */
    private void showFragmentFor(boolean forceUpdate, int level) {
        if (forceUpdate) {
            switchFragment(currentFragment, UpgradeDownloadingFragment.class);
        } else if (level == 2 || level == 1) {
            switchFragment(currentFragment, UpgradeCheckingFragment.class);
        } else if (level == 3) {
            if (SelfUpdateRepository.getInstance().getApkInfo() == null) {
                switchFragment(currentFragment, UpgradeCheckingFragment2.class);
            } else {
                switchFragment(currentFragment, UpgradeMessageFragment.class);
            }
        } else if (level == 5) {
            if (SelfUpdateRepository.getInstance().isApkFileReady()) {
                switchFragment(currentFragment, UpgradeInstallFragment.class);
            } else {
                switchFragment(currentFragment, UpgradeMessageFragment.class);
            }
        } else if (level == 4) {
            if (SelfUpdateRepository.getInstance().isApkFileReady()) {
                ToastUtils.show(AppContext.getApplication(), R.string.storage_emulated_not_mounted, 1);
                finish();
            } else {
                switchFragment(currentFragment, UpgradeMessageFragment.class);
            }
        } else if (level == 6) {
            if (SelfUpdateRepository.getInstance().isApkFileReady()) {
                switchFragment(currentFragment, UpgradeInstallFragment.class);
            } else {
                switchFragment(currentFragment, UpgradeMessageFragment.class);
            }
        } else if (level == 9) {
            if (SelfUpdateRepository.getInstance().isApkFileReady()) {
                switchFragment(currentFragment, UpgradeInstallFragment.class);
            } else {
                switchFragment(currentFragment, UpgradeMessageFragment.class);
            }
        } else if (level == 0) {
            switchFragment(currentFragment, UpgradeCheckingFragment2.class);
        }
    }

    @Nullable
    private static Fragment createFragment(Class<? extends Fragment> kclass) {
        try {
            return kclass.newInstance();
        } catch (IllegalAccessException | InstantiationException ie) {
            throw new RuntimeException(ie);
        }
    }

    /**
     * Null info or null items leave itemLevel and the button as they were. Level 9 hides the close
     * button and removes its listener.
     */
    private void applyApkInfo(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        ApkInfo.Item item = apkInfo.items;
        if (item == null) {
            return;
        }
        itemLevel = item.level;

        // check close
        if (itemLevel == 9) {
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(null);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void applyLevel(Integer level) {
        if (level == null) {
            return;
        }
        // isDownloading is passed as the force flag, so the level is ignored while a download
        // runs.
        showFragmentFor(SelfUpdateRepository.getInstance().isDownloading(), level);
    }

    /**
     * Returns early when from equals to, for example on repeated updates with the same level. A
     * fragment the FragmentManager already holds under the class's canonical-name tag is reused;
     * otherwise a new one is created.
     */
    private void switchFragment(Class<? extends Fragment> from, Class<? extends Fragment> to) {
        if (from == to) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        String key = to.getCanonicalName();
        Fragment dest = fm.findFragmentByTag(key);
        if (dest == null) {
            dest = createFragment(to);
        }

        // commit() runs later, but currentFragment changes right away, so the next call compares
        // against the requested class.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, dest, key)
                .commit();

        currentFragment = to;
    }

    /**
     * A null context falls back to the application. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity. The time is stored as the dialog token extra.
     */
    public static void start(Context context, boolean forceUpdate, long time) {
        if (context == null) {
            context = AppContext.getApplication();
        }

        // launch
        Intent launchIntent = new Intent(context, UpdateDialogActivity.class);
        launchIntent.putExtra("key.data", forceUpdate);
        launchIntent.putExtra("key_view_dialog_token", time);
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

    @Nullable
    @Override
    public Object getLayoutId() {
        return R.layout.dialog_self_update;
    }

    @Override
    public void initData() {
        final boolean forceUpdate = this.forceUpdate;
        final SelfUpdateRepository repository = SelfUpdateRepository.getInstance();
        ApkInfo cachedApkInfo = repository.getApkInfo();
        // The checking page shows at once when forcing or when no info is cached. LiveData then
        // delivers the latest values to the observers below once the activity is started.
        if (forceUpdate || cachedApkInfo == null) {
            switchFragment(null, UpgradeCheckingFragment.class);
        }
        // observe data

        repository.getApkInfoLiveData().observe(this, this::applyApkInfo);

        repository.getStateLiveData().observe(this, this::applyLevel);
    }


    @Override
    public boolean parseArguments(Bundle savedInstanceState, Bundle persistentState) {
        // A non-null persistable bundle closes the dialog instead of restoring it.
        if (persistentState != null) {
            finish();
            return true;
        }

        Intent intent = getIntent();
        // Reads the force flag written by start(), with false as the default.
        forceUpdate = intent.getBooleanExtra("key.data", false);
        // 8.0 8.1 不要改屏幕方向

        if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        return false;

    }

    @Override
    public void initView(View view) {

        closeButton = findViewById(R.id.root_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing goes through onBackPressed, so the downloading and level-9 rules apply
                // here too.
                UpdateDialogActivity.this.onBackPressed();

                EventReporter.getInstance()
                        .newEvent()
                        .setAction("Click")
                        .attachTo(UpdateDialogActivity.this)
                        .getHeaderElement()
                        .setType("Button")
                        .setName("Close")
                        .buildEvent();
            }
        });

    }

    @Override
    public void onBackPressed() {
        Class<? extends Fragment> fragment = currentFragment;
        // Back replaces the downloading page with the page for getState(), with force off, instead
        // of leaving. For example, state 2 shows the checking page.
        if (fragment != null && UpgradeDownloadingFragment.class == fragment) {
            // 下载中按后退键
            showFragmentFor(false, SelfUpdateRepository.getInstance().getState());
        } else {
            // At level 9, back is swallowed and the dialog stays open.
            if (itemLevel != 9) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the reference cleared, setTransparent does nothing after destroy.
        closeButton = null;
    }

    /**
     * Transparent mode clears the window background and hides close. Opaque mode restores the
     * white rounded background and shows close unless itemLevel is 9. Neither mode runs without
     * both a window and the close button.
     */
    public void setTransparent(boolean transparent) {
        Window window = getWindow();
        if (window != null && closeButton != null) {
            if (transparent) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                closeButton.setVisibility(View.GONE);
            } else {
                window.setBackgroundDrawableResource(R.drawable.dialog_shape_white_radius_12);
                if (itemLevel == 9) {
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Nullable
    @Override
    public String getPageName() {
        return "Cnv";
    }
}
