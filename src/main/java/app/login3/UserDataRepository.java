/*
 * Exposes the logged-in user's data from a remote IUserInfo service as lifecycle-aware LiveData.
 * Each of the three streams (coins, user info, name) is created lazily on first use under this
 * object's lock. Only the caller that created a stream then calls connectWith to register a remote
 * callback, so each stream is bound once. Remote callbacks post every value into a LiveDataPlus
 * and, for coins and user info, also into a paired MutableLiveData. The observe methods trigger
 * creation; the remove methods only peek and never create or bind.
 */
package app.login3;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import app.account.IUserInfo;
import app.account.LoginStateCallback;
import app.account.TokenCallback;
import app.account.UserInfoCallback;

import com.transsion.game.ipc.Callback;
import com.transsion.game.ipc.IpcConnectPool;
import com.transsion.game.ldp.LiveDataPlus;

import java.util.concurrent.Executor;

import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.task.LoginService;

public class UserDataRepository extends IpcConnectPool<IUserInfo> {

    protected UserDataRepository(Builder builder) {
        super(builder);
    }

    /**
     * Paired plain LiveData for coins, assigned together with coinsLiveData inside the lock and
     * fed by the same remote callback.
     */
    private volatile MutableLiveData<Integer> coinsSource;
    private volatile LiveDataPlus<Integer> coinsLiveData;
    /**
     * Double-checked creation. first marks the one caller that created the field, so only that
     * caller binds. Binding runs outside the lock so connectWith is never called while holding this
     * monitor.
     */
    private LiveDataPlus<Integer> getCoinsLiveData() {
        LiveDataPlus<Integer> r = coinsLiveData;
        if (r == null) {
            // DCL holder
            boolean first = false;
            synchronized (this) {
                r = coinsLiveData;
                if (r == null) {
                    r = coinsLiveData = new LiveDataPlus<>();
                    coinsSource = new MutableLiveData<>();
                    first = true;
                }
            }
            if (first) {
                bindCoins(r, coinsSource);
            }
        }
        return r;
    }

    /**
     * Reads the field without creating it, so removing an observer never starts a remote binding;
     * the result is null if coins were never observed.
     */
    private LiveDataPlus<Integer> peekCoinsLiveData() {
        synchronized (this) {
            return coinsLiveData;
        }
    }

    private volatile MutableLiveData<UserInfo> userInfoSource;
    private volatile LiveDataPlus<UserInfo> userInfoLiveData;
    private LiveDataPlus<UserInfo> getUserInfoLiveData() {
        LiveDataPlus<UserInfo> r = userInfoLiveData;
        if (r == null) {
            // DCL holder
            boolean first = false;
            synchronized (this) {
                r = userInfoLiveData;
                if (r == null) {
                    // Assigned before userInfoLiveData, so any thread that sees the volatile
                    // userInfoLiveData as non-null also sees this source; getUserInfoData relies
                    // on this when it reads userInfoSource without the lock.
                    userInfoSource = new MutableLiveData<>();
                    r = userInfoLiveData = new LiveDataPlus<>();
                    first = true;
                }
            }
            if (first) {
                bindUserInfo(r, userInfoSource);
            }
        }
        return r;
    }


    private LiveDataPlus<UserInfo> peekUserInfoLiveData() {
        synchronized (this) {
            return userInfoLiveData;
        }
    }

    /**
     * The name stream has no paired MutableLiveData; bindName feeds only this field.
     */
    private volatile LiveDataPlus<String> nameLiveData;
    private LiveDataPlus<String> getNameLiveData() {
        LiveDataPlus<String> r = nameLiveData;
        if (r == null) {
            // DCL holder
            boolean first = false;
            synchronized (this) {
                r = nameLiveData;
                if (r == null) {
                    r = nameLiveData = new LiveDataPlus<>();
                    first = true;
                }
            }
            if (first) {
                bindName(r);
            }
        }
        return r;
    }

    private void bindCoins(final LiveDataPlus<Integer> liveData, final MutableLiveData<Integer> source) {
        // The state callback is registered only once connectWith reports success; onFailure does
        // nothing, so after a failure the stream gets no values.
        connectWith(new Callback<IUserInfo>() {
            @Override
            public void onSuccess(IUserInfo iUserInfo) throws RemoteException {
                iUserInfo.addLoginStateCallback(new LoginStateCallback.Stub() {
                    @Override
                    public void onStateChanged(int value) {
                        // Each value goes to both holders: postValueIfNoEqual for the LiveDataPlus
                        // and an unconditional postValue for the paired source.
                        liveData.postValueIfNoEqual(value);
                        source.postValue(value);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    private void bindUserInfo(final LiveDataPlus<UserInfo> liveData, final MutableLiveData<UserInfo> source) {
        connectWith(new Callback<IUserInfo>() {
            @Override
            public void onSuccess(IUserInfo iUserInfo) throws RemoteException {
                iUserInfo.addLoginCallback(new UserInfoCallback.UserInfoCallbackStub() {
                    @Override
                    public void notifyUserInfo(final UserInfo userInfo) {
                        liveData.postValueIfNoEqual(userInfo);
                        source.postValue(userInfo);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    private void bindName(final LiveDataPlus<String> liveData) {
        connectWith(new Callback<IUserInfo>() {
            @Override
            public void onSuccess(IUserInfo iUserInfo) throws RemoteException {
                iUserInfo.addUserInfoListener(new TokenCallback.Stub() {
                    @Override
                    public void onToken(String name) {
                        liveData.postValueIfNoEqual(name);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Converts the bound binder into the IUserInfo proxy that the bind callbacks receive in
     * onSuccess.
     */
    @Override
    protected IUserInfo asInterface(IBinder binder) {
        return IUserInfo.Stub.asInterface(binder);
    }

    /**
     * The first call also creates and binds the stream, so the value returned reflects only
     * notifications that have already been posted.
     */
    public UserInfo getUserInfo() {
        LiveDataPlus<UserInfo> v = getUserInfoLiveData();
        return v.getValue();
    }

    public void observeCoins(LifecycleOwner owner, Observer<Integer> observer) {
        LiveDataPlus<Integer> v = getCoinsLiveData();
        v.observe(owner, observer);
    }

    public void observeCoins(Observer<Integer> observer) {
        observeCoins(null, observer);
    }

    public void observeName(LifecycleOwner owner, Observer<String> observer) {
        LiveDataPlus<String> v = getNameLiveData();
        v.observe(owner, observer);
    }

    public void observeName(Observer<String> observer) {
        observeName(null, observer);
    }

    /**
     * A screen (an owner) observes the paired source, so it hears the user it opens with at once, as
     * getUserInfoData does; an observer without an owner sees only later changes.
     */
    public void observeUserInfo(LifecycleOwner owner, Observer<UserInfo> observer) {
        if (owner != null) {
            getUserInfoData().observe(owner, observer);
            return;
        }
        // Observers without an owner go to the LiveDataPlus, and this call also creates and binds
        // the stream if needed.
        LiveDataPlus<UserInfo> v = getUserInfoLiveData();
        v.observe(owner, observer);
    }

    public void observeUserInfo(Observer<UserInfo> observer) {
        observeUserInfo(null, observer);
    }

    /** The paired source of the user: unlike the LiveDataPlus, a new observer gets the current user at once. */
    public MutableLiveData<UserInfo> getUserInfoData() {
        // Called for its side effect: it ensures the pair exists and is bound before the source is
        // read.
        getUserInfoLiveData();
        return userInfoSource;
    }

    public void removeCoinsObserver(Observer<Integer> observer) {
        LiveDataPlus<Integer> v = peekCoinsLiveData();
        if (v != null) {
            v.removeObserver(observer);
        }
    }

    /**
     * An observer may sit on either holder, depending on whether observeUserInfo got an owner, so
     * both are cleared; neither step creates the stream.
     */
    public void removeUserInfoObserver(Observer<UserInfo> observer) {
        LiveDataPlus<UserInfo> v = peekUserInfoLiveData();
        if (v != null) {
            v.removeObserver(observer);
        }
        MutableLiveData<UserInfo> s = userInfoSource;
        if (s != null) {
            s.removeObserver(observer);
        }
    }
    /**
     * Explicit intent for LoginService, built from the application held by the base pool.
     */
    @Override
    protected Intent createIntent() {
        return new Intent(application, LoginService.class);
    }

    /**
     * The setter overrides narrow the return type so chained calls stay typed as this Builder;
     * build creates the repository from it.
     */
    public static class Builder extends IpcConnectPool.Builder {

        public Builder(Application app) {
            super(app);
        }

        @Override
        public UserDataRepository build() {
            return new UserDataRepository(this);
        }

        @Override
        public Builder setExecutor(Executor executor) {
            super.setExecutor(executor);
            return this;
        }

        @Override
        public Builder setKeepAlive(boolean keepAlive) {
            super.setKeepAlive(keepAlive);
            return this;
        }
    }
}
