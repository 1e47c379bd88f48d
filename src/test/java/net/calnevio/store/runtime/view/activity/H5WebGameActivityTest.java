package net.calnevio.store.runtime.view.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean2.H5GameArgument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import engine.BridgeRegistry;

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
        Game game = new Game();
        game.id = 101;
        game.name = "Block Puzzle Classic";
        game.link = server.backend.baseUrl() + "h5/101/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebGameActivity.class)
                .putExtra("key.data", H5GameArgument.fromGame(game));
        H5WebGameActivity activity = Robolectric.buildActivity(H5WebGameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WebView web = Screens.find(activity.getWindow().getDecorView(), WebView.class);
        BackendRule.await(() -> game.link.equals(shadowOf(web).getLastLoadedUrl()));
        // the game's menu opens without its network banner, which only show() brings up (offline)
        activity.findViewById(R.id.game_float).performClick();
        View menu = activity.findViewById(R.id.fl_bottom_container);
        BackendRule.await(() -> menu.findViewById(R.id.connect_net_guide_view) != null);
        assertEquals(View.GONE, menu.findViewById(R.id.connect_net_guide_view).getVisibility());

        BridgeRegistry bridge = (BridgeRegistry) shadowOf(web).getJavascriptInterface(BridgeRegistry.JS_NAME);
        // the page asks whether to hide ads from this user: a new user is spared them
        bridge.invoke("bridge://call/ad/shouldShieldAdForUser", "{}", "c1");
        BackendRule.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"c1\""));
        assertEquals("window.NativeBridgeCallback&&NativeBridgeCallback(\"c1\",true,false)", shadowOf(web).getLastEvaluatedJavascript());

        // the request headers come as a plain object
        bridge.invoke("bridge://call/api/headers", "{}", "c2");
        BackendRule.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"c2\""));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(),
                shadowOf(web).getLastEvaluatedJavascript().contains("(\"c2\",{\"X-Country\":\"US\","));

        // a copy goes through the screen the page is shown in
        bridge.invoke("bridge://call/util/copy", "{\"label\":\"code\",\"content\":\"LEVEL12\"}", "c3");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        BackendRule.await(() -> clipboard.hasPrimaryClip());
        assertEquals("LEVEL12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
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
}
