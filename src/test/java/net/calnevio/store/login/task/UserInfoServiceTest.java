/*
 * Acts as a partner app: after logging in, the test binds UserInfoService through Robolectric,
 * registers a LoginCallback over the binder and waits to be told of the current login. The
 * callback must report the token the login returned and the user's nickname, and isLoggedIn must
 * return true.
 */
package net.calnevio.store.login.task;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import net.calnevio.store.BackendRule;
import net.calnevio.store.login.LoginCallback;
import net.calnevio.store.login.LoginService;
import net.calnevio.store.login.bean.LoginInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another app binds the user-info service and registers for the login: it is told of the app's own login, its user and token. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPartnerAppIsToldOfTheLogin() throws Exception {
        String token = server.logIn("player@mail.example");
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), UserInfoService.class);
        // Another app can bind only an exported service, so the manifest flag is checked first.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(name, 0).exported);
        Intent bind = new Intent().setComponent(name);
        // onBind is called directly on the built service; the binder it returns is what a bound
        // client would receive.
        IBinder binder = Robolectric.buildService(UserInfoService.class, bind).create().get().onBind(bind);
        LoginService service = LoginService.Stub.asInterface(binder);
        List<LoginInfo> told = new ArrayList<>();
        service.register(new LoginCallback.Stub() {
            @Override
            public void onLoginChanged(LoginInfo info) {
                told.add(info);
            }
        });
        // The login happened before registering, so the one expected call reports the login
        // already in place.
        BackendRule.await(() -> told.size() == 1);
        assertEquals(token, told.get(0).token);
        assertEquals("player", told.get(0).userInfo.nickname);
        assertTrue(service.isLoggedIn());
    }
}
