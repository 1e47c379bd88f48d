package net.calnevio.store.runtime.view.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.LiveData;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.widget.InternalNtfLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import app.feed.registry.BottomLayoutIds;
import app.storage.KvStores;
import app.viewmodel.CategoryViewModel;
import engine.BridgeRegistry;
import list.ListItem;
import viewmodel.ViewModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 game screen loads the game's page, and the page's bridge answers its calls (through the screen where they need it). */
@RunWith(RobolectricTestRunner.class)
public class H5WebGameActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theGamePageLoadsAndItsBridgeAnswers() throws Exception {
        ActivityController<H5WebGameActivity> screen = openGame(101, server.backend.baseUrl());
        H5WebGameActivity activity = screen.get();
        // the game's menu opens without its network banner, which only show() brings up (offline)
        activity.findViewById(R.id.game_float).performClick();
        View menu = activity.findViewById(R.id.fl_bottom_container);
        BackendRule.await(() -> menu.findViewById(R.id.connect_net_guide_view) != null);
        assertEquals(View.GONE, menu.findViewById(R.id.connect_net_guide_view).getVisibility());

        // the page asks whether to hide ads from this user: a new user is spared them
        assertEquals("window.NativeBridgeCallback&&NativeBridgeCallback(\"c1\",true,false)",
                call(screen, "/ad/shouldShieldAdForUser", "{}", "c1"));

        // the request headers come as a plain object
        String headers = call(screen, "/api/headers", "{}", "c2");
        assertTrue(headers, headers.contains("(\"c2\",{\"X-Country\":\"US\","));

        // a copy goes through the screen the page is shown in
        ((BridgeRegistry) shadowOf(web(screen)).getJavascriptInterface(BridgeRegistry.JS_NAME)).invoke("bridge://call/util/copy", "{\"label\":\"code\",\"content\":\"LEVEL12\"}", "c3");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        BackendRule.await(() -> clipboard.hasPrimaryClip());
        assertEquals("LEVEL12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGameOnAnotherHostKeepsItsOwnNamedStore() throws Exception {
        // two games, served from two hosts, that both keep their progress in a store named "progress"
        ActivityController<H5WebGameActivity> first = openGame(101, server.backend.baseUrl());
        call(first, "/storage/putPlus", "{\"flag\":\"progress\",\"key\":\"level\",\"value\":\"12\"}", "p1");
        ActivityController<H5WebGameActivity> second = openGame(103, server.backend.baseUrl().replace("127.0.0.1", "localhost"));
        assertEquals("window.NativeBridgeCallback&&NativeBridgeCallback(\"p2\",null,false)",
                call(second, "/storage/getPlus", "{\"flag\":\"progress\",\"key\":\"level\"}", "p2"));
        assertEquals("window.NativeBridgeCallback&&NativeBridgeCallback(\"p3\",\"12\",false)",
                call(first, "/storage/getPlus", "{\"flag\":\"progress\",\"key\":\"level\"}", "p3"));
        second.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    @Test
    public void theMenuAsksForAnAdOnceTheUserIsNoLongerSpared() throws Exception {
        ActivityController<H5WebGameActivity> screen = openGame(102, server.backend.baseUrl());
        H5WebGameActivity activity = screen.get();
        // a new user is spared ads: the menu's ad slot holds the default banner
        activity.findViewById(R.id.game_float).performClick();
        LiveData<List<ListItem<?>>> recommend = ViewModels.of(activity).get(CategoryViewModel.class).loadCategory(102);
        BackendRule.await(() -> recommend.getValue() != null && lastType(recommend.getValue()) == BottomLayoutIds.interceptDefaultBanner);
        List<ListItem<?>> spared = recommend.getValue();

        // the spared days are over and a game was played today: the menu, opened again, asks for an ad
        // (the stand-in has none to fill, so the default banner takes the waiting slot)
        KvStores.defaultStore().putLong("AdSheildManager.adShieldStartTime", System.currentTimeMillis() - Duration.ofDays(3).toMillis());
        KvStores.defaultStore().putLong("key.game.lastPlayGameTime", System.currentTimeMillis());
        ViewModels.of(activity).get(CategoryViewModel.class).loadCategory(102);
        BackendRule.await(() -> recommend.getValue() != spared && lastType(recommend.getValue()) == BottomLayoutIds.interceptDefaultBanner);
        screen.pause().stop().destroy();
    }

    private static int lastType(List<ListItem<?>> list) {
        return list.get(list.size() - 1).type;
    }

    private static ActivityController<H5WebGameActivity> openGame(int id, String baseUrl) throws Exception {
        Game game = new Game();
        game.id = id;
        game.link = baseUrl + "h5/" + id + "/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebGameActivity.class)
                .putExtra("key.data", H5GameArgument.fromGame(game));
        ActivityController<H5WebGameActivity> screen = Robolectric.buildActivity(H5WebGameActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BackendRule.await(() -> game.link.equals(shadowOf(web(screen)).getLastLoadedUrl()));
        return screen;
    }

    private static WebView web(ActivityController<H5WebGameActivity> screen) {
        return Screens.find(screen.get().getWindow().getDecorView(), WebView.class);
    }

    /** The page's call on the game's screen, and the answer it gets back. */
    private static String call(ActivityController<H5WebGameActivity> screen, String path, String args, String callbackId) throws Exception {
        WebView web = web(screen);
        ((BridgeRegistry) shadowOf(web).getJavascriptInterface(BridgeRegistry.JS_NAME)).invoke("bridge://call" + path, args, callbackId);
        BackendRule.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"" + callbackId + "\""));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void aGameLinkWithoutAGameIdClosesItsScreen() {
        // as the h5webgame route hands on a link whose id is no number
        H5GameArgument argument = new H5GameArgument(null, "Block Puzzle Classic",
                server.backend.baseUrl() + "h5/101/index.html", null, null, null, null, null, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebGameActivity.class)
                .putExtra("key.data", argument);
        ActivityController<H5WebGameActivity> screen = Robolectric.buildActivity(H5WebGameActivity.class, intent).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void theInGameNotificationTakesADownOnItsOwnArea() {
        // a touch on the notification where no row takes it: the layout must take the gesture to drag it away
        InternalNtfLayout layout = new InternalNtfLayout(RuntimeEnvironment.getApplication());
        layout.layout(0, 0, 720, 200);
        assertTrue(layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
    }
}
