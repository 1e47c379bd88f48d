/*
 * Hosts GameCenterFragment under a title bar with a shortcut-guide button and an avatar area that
 * is shown only when the account feature is enabled. A launch action recorded through
 * LaunchActionHelper decides what the back key does. With the "ShowDialog" action, back either
 * shows a shortcut prompt or routes and finishes. Otherwise back opens the main lobby through the
 * router with a statistics event, then performs the normal back. The avatar tracks the user info
 * from UserViewModel.
 */
package net.calnevio.store.runtime.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import common.base.core.router.Router;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.config.FeatureConfig;
import net.calnevio.store.runtime.ui.dialog.ShortcutGuideDialog;
import net.calnevio.store.runtime.ui.dialog.ShortcutPromptDialog;
import net.calnevio.store.runtime.util.LaunchActionHelper;
import net.calnevio.store.runtime.view.fragment.GameCenterFragment;
import net.calnevio.store.runtime.viewmodel.UserViewModel;
import net.calnevio.store.statistics.GlobalParams;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.statistics.StatisticsManager;

public class GameCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the LaunchActionHelper listener and null until then; only the value "ShowDialog"
     * changes back handling.
     */
    private String action = null;
    private ImageView avatarView;
    /**
     * 头像外部容器
     */
    private View avatarContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        initViews();
        observeUserInfo();
        // The listener's start argument is ignored by setAction.
        LaunchActionHelper.setActionListener(this::setAction);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest launch intent.
        setIntent(intent);
    }

    private void openGameCenterMain() {
        // The event is built as immediate and attached to the navigation that opens the "main"
        // route.
        CEvent event = StatisticsManager.getInstance().newEvent().source(this).event("OpenAHA")
                .type("Page").name("GamesLobby").immediate(true).build();
        new Router.Navigator(this).withEvent(event).navigate(
                new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build()
        );
    }

    private boolean handleShowDialog() {
        // Empty launch source: show the prompt and stay. "GameCenterMain": tag utm_source as "gc",
        // open main, and finish. Any other source: just finish. All three return true, so back
        // goes no further.
        if (TextUtils.equals("ShowDialog", action)) {
            String des = LaunchActionHelper.getLaunchSource();
            if (TextUtils.isEmpty(des)) {
                ShortcutPromptDialog dialog = new ShortcutPromptDialog();
                dialog.show(getSupportFragmentManager(), "");
            } else {
                if (TextUtils.equals("GameCenterMain", des)) {
                    GlobalParams.put("utm_source", "gc");
                    new Router.Navigator(this).navigate(
                            new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build()
                    );
                }
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (handleShowDialog()) {
            return;
        }
        // Main is opened before super.onBackPressed, which by default finishes this activity.
        openGameCenterMain();
        super.onBackPressed();
    }

    private void initViews() {
        String title = getResources().getText(R.string.game_center_title).toString();
        ((TextView) findViewById(R.id.tv_title)).setText(title.toUpperCase());
        avatarView = findViewById(R.id.iv_avatar);
        // The avatar, its container and its frame share one feature flag.
        avatarView.setVisibility(FeatureConfig.isAccountEnabled() ? View.VISIBLE : View.GONE);
        avatarContainer = findViewById(R.id.fl_avatar);
        avatarContainer.setVisibility(FeatureConfig.isAccountEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_avatar_frame).setVisibility(FeatureConfig.isAccountEnabled() ? View.VISIBLE : View.GONE);

        ImageView shortcut = findViewById(R.id.iv_shortcut);
        shortcut.setVisibility(View.VISIBLE);
        shortcut.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        final String tag = GameCenterFragment.class.getCanonicalName();
        // Reuses a fragment the FragmentManager restored under this tag after recreation, rather
        // than adding a second instance.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new GameCenterFragment();
        }

        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_shortcut) {
            new ShortcutGuideDialog(this).show();
        }
    }

    private void setAction(int start, String action) {
        this.action = action;
    }

    private void observeUserInfo() {
        ViewModels.of(this).get(UserViewModel.class).getUserInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                // Non-null info with an empty avatar leaves the views unchanged, while null info
                // hides the container and resets the placeholder image.
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.avatar)) {
                        avatarContainer.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(GameCenterActivity.this).load(userInfo.avatar).centerCrop()
                                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                                .placeholder(R.mipmap.ic_default_avatar)
                                .into(avatarView);
                    }
                } else {
                    if (avatarView != null) {
                        avatarContainer.setVisibility(View.GONE);
                        avatarView.setImageResource(R.mipmap.ic_default_avatar);
                    }
                }
            }
        });
    }
}
