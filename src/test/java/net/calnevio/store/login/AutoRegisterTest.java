package net.calnevio.store.login;

import net.calnevio.backend.BackendServer;
import net.calnevio.store.BackendRule;
import net.calnevio.store.login.repo.LoginRepo;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import app.account.UserManagerProxy;
import app.login2.LoginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A first start, in the foreground with no token, registers the device (LoginManager's autoRegister) at the stand-in's
 *  ahaGames/auto/login, and the app then holds that account, fetched as LoginManager's states fetch a login's profile. */
@RunWith(RobolectricTestRunner.class)
public class AutoRegisterTest {
    private static BackendServer backend;

    /** The stand-in is up before the Application's onCreate (TestTheApplication points the app at backend.port), as at a start. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0, Paths.get("stubs/server/data")).start();
        System.setProperty("backend.port", String.valueOf(backend.port()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aFirstStartRegistersTheDevice() throws Exception {
        LoginManager service = UserManagerProxy.getInstance().getService();
        BackendRule.await(() -> service.getUserInfo() != null);
        assertEquals("autoRegister", LoginManager.getLoginType());
        assertFalse(LoginManager.isFormalLogin());
        // the token kept is the stand-in's account for this device, and the profile held is that account's
        BackendRule rule = new BackendRule();
        rule.backend = backend;
        JsonObject account = rule.get("app/user/v2/profile", LoginRepo.store().decodeString("key.auth.token")).getAsJsonObject();
        assertTrue(account.get("account").getAsString().startsWith("device:"));
        assertEquals(account.get("userId").getAsString(), service.getUserInfo().userId);
    }
}
