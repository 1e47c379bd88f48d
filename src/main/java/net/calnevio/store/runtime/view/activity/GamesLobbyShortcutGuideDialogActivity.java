/*
 * Shows a bottom-anchored dialog-style activity that guides the user to create a lobby shortcut,
 * and records when it was shown. Its two buttons either open the general settings page or create
 * the shortcut manually. Each button reports a statistics event and closes the screen with a
 * slide-out animation.
 */
package net.calnevio.store.runtime.view.activity;

import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import common.base.core.router.Router;
import net.calnevio.store.thread.ThreadUtils;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import app.storage.KvStores;
import app.context.AppContext;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.util.LobbyShortcutHelper;
import net.calnevio.store.statistics.StatisticsManager;

public class GamesLobbyShortcutGuideDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 记录提示时间
     */
    private void recordTipShownTime() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Stores the current epoch milliseconds under a fixed key, off the main thread.
                KvStores.defaultStore().encode("key.lobby.shortcut.tip.lastshowtime",System.currentTimeMillis());
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_bottom, 0);
        setContentView(R.layout.activity_games_lobby_shortcut_guide_dialog);
        // A tap outside the window finishes the activity, which also goes through the overridden
        // finish.
        setFinishOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
        recordTipShownTime();
    }

    private void initViews() {
        final ImageView drawerImageView = findViewById(R.id.iv_drawer);
        // The cast requires ic_drawer to resolve to a VectorDrawable; it is then tinted opaque
        // black.
        final VectorDrawable drawable = (VectorDrawable) getResources().getDrawable(R.drawable.ic_drawer);
        drawable.setTint(0xFF000000);

        drawerImageView.setImageDrawable(drawable);

        findViewById(R.id.tv_set_shortcut).setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, so every close path, including an outside tap, slides out to the
        // bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_set_shortcut) {
            StatisticsManager.getInstance().newEvent()
                    .source(this)
                    .event("Item")
                    .type("Button")
                    .name("SetShortcut")
                    .position(1)
                    .report();
            // 进入设置页
            new Router.Navigator(this).navigate(
                    new Uri.Builder().scheme(AppContext.getScheme()).authority("net.calnevio.store" + "/SettingsGeneralActivity")
                            .build());
            finish();
        } else if (id == R.id.btn_create) {
            StatisticsManager.getInstance().newEvent()
                    .source(this)
                    .event("Item")
                    .type("Button")
                    .name("Create")
                    .position(2)
                    .report();
            // 手动创建桌面快捷方式
            final LobbyShortcutHelper manager = LobbyShortcutHelper.getInstance();
            // Shortcut creation and the manual flag are deferred to prepare's callback, and the
            // activity finishes without waiting for it.
            manager.prepare(false, new Runnable() {
                @Override
                public void run() {
                    manager.createShortcut();
                    manager.setManuallyCreated(true);
                }
            });
            finish();
        }
    }
}
