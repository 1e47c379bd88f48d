package net.calnevio.store.login.view.activity;

import android.content.Intent;
import android.widget.EditText;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.login.table.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import account.PhoneVerifyViewModel;
import app.account.UserManagerProxy;
import app.login2.LoginType;

/** J15: a user logged in by email renames themself on the profile editor, and the backend keeps the nickname. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theSavedNicknameReachesTheBackend() throws Exception {
        PhoneVerifyViewModel model = new PhoneVerifyViewModel();
        model.sendCode("player@mail.example");
        BackendRule.await(() -> model.getCodeSent().getValue() != null);
        List<LoginResult> results = new ArrayList<>();
        model.getLoginResult().observeForever(results::add);
        model.loginByCode("player@mail.example", server.backend.mailbox("player@mail.example"));
        BackendRule.await(() -> results.size() == 1);
        String token = results.get(0).getToken();
        // as the code screen does with the result
        UserManagerProxy.getInstance().getService().login(new LoginType("email", token, true));
        BackendRule.await(() -> UserManagerProxy.getInstance().getService().getUserInfo() != null);
        UserInfo user = UserManagerProxy.getInstance().getService().getUserInfo();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("extra.user.info", user);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("QuietOtter");
        edit.findViewById(R.id.tv_done).performClick();
        BackendRule.await(() -> {
            try {
                return "QuietOtter".equals(server.get("app/user/v2/profile", token).getAsJsonObject().get("nickname").getAsString());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
