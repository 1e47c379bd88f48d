/*
 * The case signs a user in through BackendRule, opens Settings, waits for Logout to become visible
 * and taps it. It then waits for Settings to finish and checks that the user service holds no user
 * info. A second Settings, built only once LoginRepository also reports no user, must hide Logout.
 */
package net.calnevio.store.view.activity;

import android.os.Looper;
import android.view.View;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.login.repo.LoginRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.UserManagerProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened by a signed-in user, shows Logout; its tap signs out and closes Settings, which signed out shows no Logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aSignedInUserSeesLogoutAndItsTapSignsOut() throws Exception {
        server.logIn("player@mail.example");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View logout = settings.findViewById(R.id.tv_logout);
        // Logout is shown only after the signed-in state is loaded, which happens after setup, so
        // the test polls instead of checking right away.
        BackendRule.await(() -> logout.getVisibility() == View.VISIBLE);
        logout.performClick();
        BackendRule.await(settings::isFinishing);
        assertNull(UserManagerProxy.getInstance().getService().getUserInfo());

        // LoginRepository's user clears separately from the service's user info. Reopening before
        // it clears could show a screen that still sees a signed-in user.
        BackendRule.await(() -> LoginRepository.getLoggedInUser() == null);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the reopened screen apply its posted visibility update before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.tv_logout).getVisibility());
    }
}
