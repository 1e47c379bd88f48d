package net.calnevio.store.login.task;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import net.calnevio.store.BackendRule;
import net.calnevio.store.login.repo.LoginRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.account.UserManagerProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J31: the app's other processes follow the login through the login service: a client bound to it is given the token of a new login, and may ask whether the user is signed in. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aBoundClientIsGivenTheLoginsToken() throws Exception {
        List<String> tokens = new ArrayList<>();
        LoginRepository.getInstance().observeName(tokens::add);
        String token = server.logIn("player@mail.example");
        BackendRule.await(() -> tokens.contains(token));
    }

    @Test
    public void askingWhetherTheUserIsSignedInChangesNothing() throws Exception {
        String token = server.logIn("player@mail.example");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), LoginService.class);
        IBinder binder = Robolectric.buildService(LoginService.class, bind).create().get().onBind(bind);
        assertTrue(isLoggedIn(binder));
        assertTrue(isLoggedIn(binder));
        assertEquals(token, UserManagerProxy.getInstance().getToken());
        UserManagerProxy.getInstance().getService().logout();
        assertFalse(isLoggedIn(binder));
    }

    /** Binder call 8 (isLoggedIn) as another process makes it. */
    private static boolean isLoggedIn(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
            binder.transact(8, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
