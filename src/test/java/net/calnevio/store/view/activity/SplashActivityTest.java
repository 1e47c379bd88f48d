package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yandex.games.partners.sdk.GamesActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mmkv.MMKV;
import com.transsion.aha.viewholder.adapter.BaseListAdapter;

import list.ListItem;

import net.calnevio.store.BackendRule;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.Screens;
import net.calnevio.store.view.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app starts on the splash, which opens the games catalog from the backend, or (switch off) the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theSplashOpensTheGamesCatalog() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GamesActivity.class.getName(), next.getComponent().getClassName());

        GamesActivity games = Robolectric.buildActivity(GamesActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView catalog = find(games.getWindow().getDecorView());
        assertEquals(server.backend.baseUrl() + "games/", shadowOf(catalog).getLastLoadedUrl());
    }

    @Test
    public void withoutTheYandexSwitchTheSplashRoutesToMainWhichListsTheFeed() throws Exception {
        MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE).encode("splash_to_yandex", false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(10, assertFeed(main).getDataCount());

        // a refresh (home's own, as reselecting its tab does), and the main screen opened again, leave the feed as it was
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getCanonicalName())).scrollToTopAndRefresh();
        BackendRule.await(() -> !Screens.find(main.getWindow().getDecorView(), SwipeRefreshLayout.class).isRefreshing());
        assertEquals(10, assertFeed(main).getDataCount());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(10, assertFeed(again).getDataCount());
        // the reopened feed shows from its first row
        RecyclerView list = Screens.find(again.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
    }

    /** The feed once shown, whose hot-games rows hold their 6 cards. */
    private static BaseListAdapter assertFeed(MainActivity main) throws InterruptedException {
        BaseListAdapter feed = (BaseListAdapter) Screens.find(main.getWindow().getDecorView(), RecyclerView.class).getAdapter();
        // time goes on as on a device (frames draw the first rows, answers come back on OkHttp's threads), and a page more would come too
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        for (ListItem<?> row : feed.getCurrentList()) {
            if (row.type == 115) assertEquals(6, ((DataWrapper<TopicDataWrap>) row.data).getData().wrapDatas.size());
        }
        return feed;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
