/*
 * Binder service in the main process that lets other processes observe login data held by a
 * LoginManager. Clients register UserInfoCallback, LoginStateCallback or TokenCallback binders.
 * Each is wrapped in a RemoteObserver that subscribes to the matching LoginManager stream,
 * forwards changes over Binder, and links to the client's death so a dead client is unregistered.
 * The observers map is the only registry and is guarded by its own lock; subscribe and unsubscribe
 * run outside that lock. Token, status and login checks delegate to the LoginManager.
 */
package app.account;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import app.context.AppContext;
import app.login2.LoginManager;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.task.LoginService;
import net.calnevio.store.thread.ThreadUtils;

public class UserManagerProxy extends IUserInfo.Stub {
    private static final String TAG = LoginService.class.getSimpleName();

    /**
     * Lazily created singleton; volatile so that the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile UserManagerProxy instance;

    private final LoginManager service;
    private final Executor executor;
    /**
     * Maps each registered callback object to its observer; every read and write happens under
     * synchronized(observers).
     */
    private final ArrayMap<? super IInterface, RemoteObserver<?, ?>> observers = new ArrayMap<>();

    private UserManagerProxy(LoginManager service, Executor executor) {
        this.service = service;
        this.executor = executor;
    }

    public static UserManagerProxy getInstance() {
        UserManagerProxy instance = UserManagerProxy.instance;
        if (instance == null) {
            synchronized (UserManagerProxy.class) {
                instance = UserManagerProxy.instance;
                if (instance == null) {
                    // Creation is refused in any process whose name differs from the package name,
                    // so the LoginManager and its observers are built only there.
                    if (!AppContext.getProcessName().equals(AppContext.getPackageName()))
                        throw new UnsupportedOperationException("instance UserManagerServiceProxy only support on main process");
                    ThreadPoolExecutor executor = ThreadUtils.getExecutor();
                    Handler handler = ThreadUtils.getHandler();
                    LoginManager service = new LoginManager(AppContext.getApplication(), executor, handler);
                    // The same executor goes to the LoginManager and, through the executor field,
                    // to every RemoteObserver.
                    instance = UserManagerProxy.instance = new UserManagerProxy(service, executor);
                }
            }
        }
        return instance;
    }

    /**
     * Registering the same callback key twice does nothing. The observer is stored under the lock
     * but subscribed after the lock is released, so linkToDeath and the LoginManager subscription
     * run without holding the registry lock.
     */
    private void registerCallback(IInterface callback) {
        if (callback == null)
            return;
        RemoteObserver<?, ?> observer = null;
        synchronized (observers) {
            RemoteObserver<?, ?> previous = observers.get(callback);
            if (previous == null) {
                if (callback instanceof UserInfoCallback) {
                    observer = new UserInfoObserver(this, ((UserInfoCallback) callback));
                } else if (callback instanceof LoginStateCallback) {
                    observer = new IntegerObserver(this, ((LoginStateCallback) callback));
                } else if (callback instanceof TokenCallback) {
                    observer = new StringObserver(this, ((TokenCallback) callback));
                } else {
                    // Any other IInterface type is rejected before it is stored, so the map holds
                    // only the three supported callback types.
                    throw new IllegalArgumentException("callback = " + callback);
                }
                observers.put(callback, observer);
            }
        }
        if (observer != null)
            observer.subscribe();

    }

    /**
     * Removal matches by the underlying IBinder, not by key object, so a different proxy instance
     * for the same remote binder still removes the registration. Unsubscribing also runs outside
     * the lock.
     */
    private void unregisterCallback(IInterface callback) {
        if (callback == null)
            return;
        RemoteObserver<?, ?> observer = null;
        synchronized (observers) {
            int index = indexOfCallback(callback);
            if (index >= 0)
                observer = observers.removeAt(index);
        }
        if (observer != null)
            observer.unsubscribe();
    }

    /**
     * Linear scan that compares binders by identity; returns -1 when nothing matches.
     */
    private int indexOfCallback(IInterface callback) {
        IBinder binder = callback.asBinder();
        for (int i = 0; i < observers.size(); i++) {
            if (((IInterface) observers.keyAt(i)).asBinder() == binder)
                return i;
        }
        return -1;
    }

    @Override
    public void addLoginCallback(UserInfoCallback callback) {
        registerCallback(callback);
    }

    @Override
    public void removeLoginCallback(UserInfoCallback callback) {
        unregisterCallback(callback);
    }

    @Override
    public void addUserInfoListener(TokenCallback callback) {
        registerCallback(callback);
    }

    @Override
    public void removeUserInfoListener(TokenCallback callback) {
        unregisterCallback(callback);
    }

    @Override
    public void addLoginStateCallback(LoginStateCallback callback) {
        registerCallback(callback);
    }

    @Override
    public void removeLoginStateCallback(LoginStateCallback callback) {
        unregisterCallback(callback);
    }

    public String getToken() {
        return service.getToken();
    }

    @Override
    public boolean isLoginValid() {
        // Triggers autoRegister on the LoginManager and returns true whatever the outcome.
        service.autoRegister();
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return LoginRepository2.isLoginComplete(service.getStatus());
    }

    public LoginManager getService() {
        return service;
    }

    /**
     * Bridges one client binder to one LoginManager stream: T is the streamed value and Interface
     * the client callback type. It also serves as the DeathRecipient for that binder.
     */
    private static abstract class RemoteObserver<T, Interface extends IInterface> extends LiveDataPlus.ExecutorObserver<T> implements IBinder.DeathRecipient {
        protected final UserManagerProxy proxy;
        protected final Interface callback;

        private RemoteObserver(UserManagerProxy proxy, Interface callback) {
            super(proxy.executor, true);
            this.proxy = proxy;
            this.callback = callback;
        }

        private void unregisterSelf() {
            proxy.unregisterCallback(callback);
        }

        /**
         * Runs when the client's process dies. It removes this observer from the registry, which
         * in turn unsubscribes it.
         */
        @Override
        public void binderDied() {
            unregisterSelf();
        }

        protected abstract void onSubscribe();

        /**
         * linkToDeath runs first; if it throws, onSubscribe is skipped and this callback is
         * dropped.
         */
        public final void subscribe() {
            try {
                callback.asBinder().linkToDeath(this, 0);
                onSubscribe();
            } catch (Exception e) {
                unregisterSelf();
            }
        }

        protected abstract void onUnsubscribe();

        /**
         * Errors from unlinking or unsubscribing are swallowed, so unregisterCallback never throws
         * from this step.
         */
        public final void unsubscribe() {
            try {
                callback.asBinder().unlinkToDeath(this, 0);
                onUnsubscribe();
            } catch (Exception ignored) {
            }
        }

        protected abstract void dispatch(T value) throws RemoteException;

        /**
         * A DeadObjectException means the client binder is gone, so the observer removes itself.
         * Any other RemoteException drops only that one update.
         */
        @Override
        public void onChanged(T value) {
            try {
                dispatch(value);
            } catch (RemoteException e) {
                if (e instanceof DeadObjectException)
                    unregisterSelf();
            }
        }
    }

    /**
     * Each subclass pairs a callback type with one LoginManager stream: user info here, status in
     * IntegerObserver, token in StringObserver.
     */
    private static class UserInfoObserver extends RemoteObserver<UserInfo, UserInfoCallback> {
        private UserInfoObserver(UserManagerProxy proxy, UserInfoCallback callback) {
            super(proxy, callback);
        }

        @Override
        protected void onSubscribe() {
            proxy.getService().observeUserInfo(this);
        }

        @Override
        protected void onUnsubscribe() {
            proxy.getService().removeUserInfoObserver(this);
        }

        @Override
        protected void dispatch(UserInfo value) throws RemoteException {
            callback.notifyUserInfo(value);
        }
    }

    private static class IntegerObserver extends RemoteObserver<Integer, LoginStateCallback> {
        private IntegerObserver(UserManagerProxy proxy, LoginStateCallback callback) {
            super(proxy, callback);
        }

        @Override
        protected void onSubscribe() {
            proxy.getService().observeStatus(this);
        }

        @Override
        protected void onUnsubscribe() {
            proxy.getService().removeStatusObserver(this);
        }

        @Override
        protected void dispatch(Integer value) throws RemoteException {
            // A null status is not forwarded to the client.
            if (value != null)
                callback.onStateChanged(value);
        }
    }

    private static class StringObserver extends RemoteObserver<String, TokenCallback> {
        private StringObserver(UserManagerProxy proxy, TokenCallback callback) {
            super(proxy, callback);
        }

        @Override
        protected void onSubscribe() {
            proxy.getService().observeToken(this);
        }

        @Override
        protected void onUnsubscribe() {
            proxy.getService().removeTokenObserver(this);
        }

        @Override
        protected void dispatch(String value) throws RemoteException {
            callback.onToken(value);
        }
    }
}
