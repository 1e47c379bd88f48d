package net.calnevio.store.login.view.activity;

import android.os.Looper;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.UserManagerProxy;
import app.login2.LoginManager;
import app.storage.KvStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Google sign-in from the login screen on a device without Play services (the stand-in's answer): the screen stays and says so; the last login logs its user in again. */
@RunWith(RobolectricTestRunner.class)
public class LoginChooseActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void withoutPlayServicesTheScreenStaysAndSaysSo() throws Exception {
        LoginChooseActivity login = Robolectric.setupActivity(LoginChooseActivity.class);
        login.findViewById(R.id.fl_protocol).performClick();
        login.findViewById(R.id.ll_login_google).performClick();
        BackendRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.update_google_service), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /** The last login (the token kept at logout) logs that user in again and the screen closes, though an earlier login's answer
     *  comes back after the tap; a token the backend never issued is refused. */
    @Test
    public void theLastLoginLogsItsUserInAgain() throws Exception {
        String token = server.logIn("player@mail.example");
        LoginManager service = UserManagerProxy.getInstance().getService();
        String userId = service.getUserInfo().userId;
        // the logout keeps the account and its token, as Settings' log out does; the screen shows it as the last login
        KvStores.defaultStore().encode("key.cache.user.info.last", service.getUserInfo());
        service.logout();
        BackendRule.await(() -> service.getUserInfo() == null);

        KvStores.defaultStore().putString("key.auth.token.last", token + "0");
        LoginChooseActivity login = Robolectric.setupActivity(LoginChooseActivity.class);
        login.findViewById(R.id.fl_protocol).performClick();
        ShadowToast.reset();
        login.findViewById(R.id.rl_last_login).performClick();
        BackendRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        int[] turns = {0}; // a second of answers: an accepted token would have brought the user's profile by now
        BackendRule.await(() -> ++turns[0] > 40);
        assertNull(service.getUserInfo());

        KvStores.defaultStore().putString("key.auth.token.last", token);
        ShadowToast.reset();
        // another process asks whether the login is valid, which registers a device account (ahaGames/auto/login); its
        // answer, or its profile's, is back but not yet handled when the user taps
        UserManagerProxy.getInstance().isLoginValid();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        login.findViewById(R.id.rl_last_login).performClick();
        BackendRule.await(login::isFinishing);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(userId, service.getUserInfo().userId);
        assertEquals("last_login", LoginManager.getLoginType());
    }
}
