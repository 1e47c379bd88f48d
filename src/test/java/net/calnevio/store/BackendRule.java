package net.calnevio.store;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import net.calnevio.backend.BackendServer;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.runtime.util.OpenGame;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.PhoneVerifyViewModel;
import app.account.UserManagerProxy;
import app.login2.LoginType;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the backend stand-in on a free loopback port and points the app at it by its own
 * setting (key.assetsDebug.env), as the start command does.
 */
public class BackendRule extends ExternalResource {
    public BackendServer backend;

    @Override
    protected void before() throws Exception {
        backend = new BackendServer(0, Paths.get("stubs/server/data")).start();
        MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE).encode("key.assetsDebug.env", "local:" + backend.port());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Logs a user in by email as the code screen does (LoginSmsCodeActivity): the code the stand-in mailed, then the login service; answers the token. */
    public String logIn(String email) throws InterruptedException {
        PhoneVerifyViewModel model = new PhoneVerifyViewModel();
        model.sendCode(email);
        await(() -> model.getCodeSent().getValue() != null);
        List<LoginResult> results = new ArrayList<>();
        model.getLoginResult().observeForever(results::add);
        model.loginByCode(email, backend.mailbox(email));
        await(() -> results.size() == 1);
        UserManagerProxy.getInstance().getService().login(new LoginType("email", results.get(0).getToken(), true));
        await(() -> UserManagerProxy.getInstance().getService().getUserInfo() != null);
        return results.get(0).getToken();
    }

    /** The data of the stand-in's answer to a GET of the path made with the user's token, as the app's client sends it. */
    public JsonElement get(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An H5 game opened on this install, as the app records an opening (OpenGame.onOpened). */
    public static void opened(int id, String name) throws InterruptedException {
        Game game = new Game();
        game.id = id;
        game.type = 1;
        game.name = name;
        OpenGame.onOpened(game);
        Thread.sleep(500); // its play record is written off the main thread
    }

    /** Runs the main looper until the condition holds (answers come back on OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met;
        for (int i = 0; !(met = condition.getAsBoolean()) && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(met);
    }
}
