/*
 * Shows an interstitial page for one played game before it is opened. onCreate takes the game from
 * saved state or intent extras, drops its extra info and id, and finishes at once if there is no
 * game. Otherwise it builds a translucent page with the game's icon, name, played time and a play
 * button. The play button opens the game with an Open event and finishes. The first onResume
 * reports a package Check and a Show event, and onDestroy without a launch sends the user to
 * MainActivity when no other activity remains.
 */
package net.calnevio.store.view.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.DecodeFormat;

import common.core.lib.route.navigation.Navigator;
import net.calnevio.store.util.DisplayUtils;
import shared.app.core.util.WindowUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.receiver.PlayedGameAppWidgetProvider;
import net.calnevio.store.runtime.receivers.PlayedGameWidgetClickReceiver;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.view.adapter.holder.AllPlayedItemVH;

public class LaunchMiddleActivity extends BaseActivity {
    private WidgetPlayedGame playedGame;

    private boolean launchedGame;

    private boolean reported;

    private void initViews(final WidgetPlayedGame playedGame) {
        final Window window = getWindow();
        // The window is made translucent, so the toolbar below gets a top margin of the status bar
        // height to sit beneath it.
        WindowUtils.setTranslucent(window);
        window.setNavigationBarColor(Color.TRANSPARENT);
        final Toolbar tool_bar = findViewById(R.id.tool_bar);
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) tool_bar.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        tool_bar.setLayoutParams(layoutParams);
        tool_bar.setTitle("");
        tool_bar.setBackgroundColor(Color.BLACK);
        setSupportActionBar(tool_bar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        final ImageView img_icon = findViewById(R.id.icon);
        final ImageView bottom_image = findViewById(R.id.bottom_image);
        final TextView app_name = findViewById(R.id.app_name);
        final View play = findViewById(R.id.play);
        View layout_played_time = findViewById(R.id.layout_played_time);
        // Played time is shown only for games from usage stats with a positive total; a null or
        // zero total hides the row.
        if (playedGame.fromUsageStatus && playedGame.totalTimeMills != null && playedGame.totalTimeMills > 0) {
            layout_played_time.setVisibility(View.VISIBLE);
            TextView tvPlayTime = (TextView) findViewById(R.id.played_time);
            tvPlayTime.setText(PlayedGameAppWidgetProvider.formatPlayedTime(playedGame.totalTimeMills));
        } else {
            layout_played_time.setVisibility(View.GONE);
        }
        // The play view gets launchGame. That field is already set, because field initializers run
        // when the activity is constructed, before onCreate calls initViews.
        AllPlayedItemVH.bind(playedGame, Glide.with(this), img_icon, app_name, play, this.launchGame);
        RequestBuilder<Drawable> builder = Glide.with(this).asDrawable()
                .format(DecodeFormat.PREFER_RGB_565);
        builder.load(R.mipmap.bm_middle_launch).into(bottom_image);
    }

    private final View.OnClickListener launchGame = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String appVersion = PlayedGameWidgetClickReceiver.getPackageVersionName(playedGame);
            PlayedGameWidgetClickReceiver.openGameFromWidget(LaunchMiddleActivity.this, playedGame,
                    EventClientProvider.getClient().newEvent()
                            .setAction("Open")
                            .attachTo(LaunchMiddleActivity.this)
                            .putParam("appVersion", appVersion)
                            .convertWith(playedGame.game)
                            .buildEvent());

            // Set before finish() so that onDestroy does not also navigate to the main page.
            launchedGame = true;
            finish();
        }
    };

    private void checkPackage() {
        // Only games with type 0 get the package check; every game gets the Show event below.
        if (playedGame.game.type == 0) {
            final String packageName = playedGame.game.gamePackage;
            String failReason;
            if (TextUtils.isEmpty(packageName)) {
                failReason = "package name is empty";
            } else {
                // The reason starts as PackageNotFound and is cleared only if getApplicationInfo
                // succeeds. An empty package name is reported without any lookup.
                failReason = "PackageNotFound";
                try {
                    getPackageManager().getApplicationInfo(packageName, 0);
                    failReason = null;
                } catch (PackageManager.NameNotFoundException ignore) {
                }
            }
            // A null reason gives the result Success; any other reason gives Fail with that reason
            // attached.
            StatisticsManager.getTracker().newEvent()
                    .page(this)
                    .auto(true)
                    .itemType("Package")
                    .itemId(packageName)
                    .game(playedGame)
                    .event("Check")
                    .result(failReason == null ? "Success" : "Fail")
                    .reason(failReason)
                    .report();
        }

        StatisticsManager.getTracker().newEvent()
                .page(this)
                .game(playedGame)
                .event("Show")
                .report();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state holding "key.data" wins. Otherwise the intent extras supply the game.
        if (savedInstanceState == null || !savedInstanceState.containsKey("key.data")) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            playedGame = savedInstanceState.getParcelable("key.data");
            if (playedGame != null && (playedGame.extraInfo != null || playedGame.extraId != null)) {
                // Keeps every field except the extra info and id.
                playedGame = playedGame.toBuilder()
                        .setExtraInfo(null)
                        .setExtraId(null)
                        .build();
            }
        }
        // Finishing before setContentView leaves no views bound when no game was found.
        if (playedGame == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_launch_middle);
        initViews(playedGame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!launchedGame) {
            // Only reached when the game was not launched, and only when no other screen of the
            // app is left.
            if (AppLifecycle.getActivityCount() == 0) {
                final EventBuilder builder = StatisticsManager.getTracker().newEvent()
                        .page(this)
                        .event("Back")
                        .auto(true)
                        .itemType("Page");
                // The Back event travels with the navigation to MainActivity.
                new Navigator(this).withEvent(builder.build()).start(MainActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits the Check and Show reports to once per activity instance, even though
        // onResume runs again each time the user returns.
        if (!reported) {
            reported = true;
            checkPackage();
        }
    }
}
