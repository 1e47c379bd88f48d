/*
 * The case signs in and keeps the token the rule returns, opens the general settings and taps the
 * delete-account row. After the looper runs, the confirm dialog is the first fragment in the
 * support fragment manager, and the test taps its positive button. It then polls until the local
 * user info is null and the backend's profile request made with the kept token also gives null.
 */
package net.calnevio.store.view.activity;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.UserManagerProxy;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in user deletes the account in the general settings: the app is logged out and the backend no longer knows the user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGeneralActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void deletingTheAccountLogsOutAndTheBackendForgetsTheUser() throws Exception {
        String token = server.logIn("player@mail.example");
        SettingsGeneralActivity settings = Robolectric.buildActivity(SettingsGeneralActivity.class).setup().get();
        settings.findViewById(R.id.ll_delete_account).performClick();
        // Adds the confirm dialog fragment. Without this, getFragments() would still be empty and
        // get(0) would throw.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) settings.getSupportFragmentManager().getFragments().get(0)).requireView().findViewById(R.id.tv_positive).performClick();

        // Both conditions are checked in the same poll, so the case passes only once the local
        // sign-out and the backend deletion have both happened.
        BackendRule.await(() -> UserManagerProxy.getInstance().getService().getUserInfo() == null && server.get("app/user/v2/profile", token) == null);
    }
}
