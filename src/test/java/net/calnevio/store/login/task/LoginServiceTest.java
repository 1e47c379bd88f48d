package net.calnevio.store.login.task;

import android.content.Intent;
import android.os.Binder;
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
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.UserManagerProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's other processes follow the login through the login service: a client bound to it is given the token of a new login, and may ask whether the user is signed in; a login state callback it removes hears no more. */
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

    @Test
    public void aRemovedLoginStateCallbackHearsNoMore() throws Exception {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), LoginService.class);
        IBinder binder = Robolectric.buildService(LoginService.class, bind).create().get().onBind(bind);
        List<Integer> removed = new CopyOnWriteArrayList<>();
        List<Integer> kept = new CopyOnWriteArrayList<>();
        IBinder removedCallback = stateCallback(removed);
        sendCallback(binder, 7, removedCallback); // addLoginStateCallback
        sendCallback(binder, 6, removedCallback); // removeLoginStateCallback
        sendCallback(binder, 7, stateCallback(kept));
        BackendRule.await(() -> !kept.isEmpty()); // the state now, given on adding
        removed.clear();
        int before = kept.size();
        server.logIn("player@mail.example");
        BackendRule.await(() -> kept.size() > before);
        Thread.sleep(500);
        // The state given on adding may reach the removed callback late, queued before its removal; what the login brings must not.
        for (int state : kept.subList(before, kept.size())) {
            assertFalse(removed.contains(state));
        }
    }

    /** A login state callback of another process: a binder with no local interface here. */
    private static IBinder stateCallback(List<Integer> states) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("net.calnevio.store.login.LoginStateCallback");
                states.add(data.readInt());
                reply.writeNoException();
                return true;
            }
        };
    }

    /** A binder call that passes a callback, as another process makes it. */
    private static void sendCallback(IBinder binder, int code, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.calnevio.store.login.IUserInfo");
            data.writeStrongBinder(callback);
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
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
