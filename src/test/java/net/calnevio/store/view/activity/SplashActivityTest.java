package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yandex.games.partners.sdk.GamesActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1 and J29: the app starts on the splash, which opens the games catalog from the backend, or (switch off) the main screen. */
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
        BackendRule.await(() -> Screens.texts(main.getWindow().getDecorView()).contains("Ninja Run"));
        assertEquals(11, Screens.find(main.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount());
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
