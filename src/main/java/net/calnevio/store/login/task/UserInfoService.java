/*
 * Bound service exposing one shared LoginService binder. Callers register LoginCallback objects,
 * and each is wrapped in a ClientRecord inside a list. A client from another process also gets a
 * death watcher that removes it when its process dies. On registration, a client is told the
 * current state at once if login is already complete. Later, every complete status seen by the
 * repository observer is broadcast to all clients on a background thread.
 */
package net.calnevio.store.login.task;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import net.calnevio.store.thread.ThreadUtils;

import net.calnevio.store.login.LoginCallback;
import net.calnevio.store.login.LoginService;
import net.calnevio.store.login.SingletonHolder;
import net.calnevio.store.login.bean.LoginInfo;
import net.calnevio.store.login.bean.User;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.login.table.UserInfo;

public class UserInfoService extends Service {

    private static final String TAG = UserInfoService.class.getSimpleName();

    public UserInfoService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same holder instance, so all clients share one client list and
        // one status observer.
        return LoginServiceImpl.holder.get();
    }

    /**
     * Invoked by the binder system when the process hosting a registered callback dies; it drops
     * that client from the owner's list.
     */
    private static class DeathWatcher implements IBinder.DeathRecipient {

        private final LoginServiceImpl owner;
        private final ClientRecord client;

        private DeathWatcher(LoginServiceImpl owner, ClientRecord client) {
            this.owner = owner;
            this.client = client;
        }

        @Override
        public void binderDied() {
            owner.removeClient(client);
        }
    }


    /**
     * Wraps a callback. Two records are equal when their callbacks are equal or wrap the same
     * binder, so the fresh record built in unregister can find the stored one.
     */
    private static class ClientRecord {

        private final LoginCallback callback;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ClientRecord.class != obj.getClass()) {
                return false;
            }
            ClientRecord that = (ClientRecord) obj;
            return Objects.equals(callback, that.callback)
                    || (callback != null && that.callback != null
                    && callback.asBinder() == that.callback.asBinder());
        }

        @Override
        public int hashCode() {
            // Hash is based on the binder, matching the binder comparison in equals; a null
            // callback hashes to 0.
            return (callback != null ? callback.asBinder().hashCode() : 0);
        }

        /**
         * Stays null for same-process clients; it is set only after linkToDeath succeeds.
         */
        private DeathWatcher watcher;

        private ClientRecord(LoginCallback callback) {
            this.callback = callback;
        }
    }

    private static class LoginServiceImpl extends LoginService.Stub {

        private static final SingletonHolder<LoginServiceImpl> holder = new SingletonHolder<LoginServiceImpl>() {
            @Override
            protected LoginServiceImpl create() {
                return new LoginServiceImpl();
            }
        };

        /**
         * Guarded by this object's monitor; every access is inside a synchronized method or block.
         */
        private final ArrayList<ClientRecord> clients = new ArrayList<>();

        /**
         * Runs under the lock while calling each client. Any exception from a callback removes
         * that client through the iterator, so one failing client does not stop the rest. All
         * clients receive the same LoginInfo object.
         */
        private synchronized void broadcastLogin(UserInfo userInfo, int status, String token) {
            if (clients.size() <= 0) {
                return;
            }
            final LoginInfo loginInfo = new LoginInfo(userInfo, status, token);
            final Iterator<ClientRecord> iterator = clients.iterator();
            while (iterator.hasNext()) {
                ClientRecord client = iterator.next();
                try {
                    client.callback.onLoginChanged(loginInfo);
                } catch (Exception e) {
                    iterator.remove();
                }
            }
        }

        //通知某个client的回调, 告知登录状态
        private void notifyClient(UserInfo userInfo, int status, String token, ClientRecord client) {
            if (client == null) {
                return;
            }
            final LoginInfo loginInfo = new LoginInfo(userInfo, status, token);
            try {
                client.callback.onLoginChanged(loginInfo);
            } catch (RemoteException e) {
                synchronized (this) {
                    clients.remove(client);
                }
            }
        }

        private void removeClient(ClientRecord client) {
            synchronized (this) {
                clients.remove(client);
            }
        }

        private boolean isCurrentProcess(int pid) {
            return pid == android.os.Process.myPid();
        }

        @Override
        public void register(LoginCallback cb) {
            // In-process calls report this process's own pid, so no death link is needed.
            final boolean isSameProcess = isCurrentProcess(Binder.getCallingPid());

            boolean register = false;
            final ClientRecord client = new ClientRecord(cb);
            if (isSameProcess) {
                //同进程不用监听死亡
                register = true;
            } else {
                //跨进程添加死亡监听
                try {
                    IBinder iBinder = cb.asBinder();
                    final DeathWatcher watcher = new DeathWatcher(this, client);
                    // linkToDeath throws RemoteException when the remote binder is already dead;
                    // register then stays false and the client is never added.
                    iBinder.linkToDeath(watcher, 0);
                    client.watcher = watcher;
                    register = true;
                } catch (RemoteException ignored) {
                }
            }

            //注册失败
            if (!register) {
                return;
            }

            //注册成功
            synchronized (this) {
                clients.add(client);
            }

            // A newly added client is notified straight away only if login is already complete;
            // otherwise it waits for the next broadcast.
            final int loginStatus = LoginRepository2.getLoginStatus();
            //未登录完成, 不触发回调通知
            if (!LoginRepository2.isLoginComplete(loginStatus)) {
                return;
            }

            //登录完成, 通知到注册的client
            notifyClient(
                    LoginRepository2.getUserInfo(),
                    loginStatus,
                    User.getAuthToken(),
                    client);
        }

        @Override
        public boolean setAutoLogin(boolean auto) {
            return LoginRepository2.setAutoLogin(auto);
        }

        @Override
        public boolean isLoggedIn() {
            return LoginRepository2.isLoggedIn();
        }

        @Override
        public void unregister(LoginCallback cb) {
            // This lookup relies on ClientRecord equality to match the stored record for the same
            // callback.
            final ClientRecord key = new ClientRecord(cb);
            ClientRecord stored = null;
            synchronized (this) {
                final int index = clients.indexOf(key);
                if (index >= 0) {
                    stored = clients.remove(index);
                }
            }
            if (stored != null && stored.watcher != null) {
                // Only cross-process clients carry a watcher, so only they are unlinked.
                stored.callback.asBinder().unlinkToDeath(stored.watcher, 0);
            }
        }

        @Override
        public boolean logout(boolean clean) {
            // The clean flag is not used; the call always returns true.
            LoginRepository2.logout();
            return true;
        }

        private LoginServiceImpl() {
            // Observation starts when the singleton is built, so broadcasts exist only once the
            // first bind has created the instance.
            LoginRepository2.observeLoginStatus(new Observer<Integer>() {
                @Override
                public void onChanged(Integer loginStatus) {
                    // Null and incomplete statuses are skipped, so clients hear only about
                    // complete logins.
                    if (loginStatus == null) {
                        return;
                    }
                    if (!LoginRepository2.isLoginComplete(loginStatus)) {
                        return;
                    }
                    final int status = loginStatus.intValue();

                    // The status is captured before posting, but the user info and token are read
                    // when the task actually runs on the ThreadUtils thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            broadcastLogin(
                                    LoginRepository2.getUserInfo(),
                                    status,
                                    User.getAuthToken()
                            );
                        }
                    });
                }
            });
        }
    }
}
