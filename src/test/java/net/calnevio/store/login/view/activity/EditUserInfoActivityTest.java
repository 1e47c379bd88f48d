/*
 * Opens EditUserInfoActivity for the logged-in user, types a new nickname, taps done and waits
 * until the backend's profile for the login's token shows it.
 */
package net.calnevio.store.login.view.activity;

import android.content.Intent;
import android.widget.EditText;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.login.table.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.UserManagerProxy;

/** A user logged in by email renames themself on the profile editor, and the backend keeps the nickname. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theSavedNicknameReachesTheBackend() throws Exception {
        String token = server.logIn("player@mail.example");
        UserInfo user = UserManagerProxy.getInstance().getService().getUserInfo();

        // The editor takes the user to edit from the extra.user.info extra, here the profile that
        // the login service holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("extra.user.info", user);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("QuietOtter");
        edit.findViewById(R.id.tv_done).performClick();
        // The save reaches the backend asynchronously, so the profile is fetched again until the
        // nickname matches.
        BackendRule.await(() -> "QuietOtter".equals(server.get("app/user/v2/profile", token).getAsJsonObject().get("nickname").getAsString()));
    }
}
