/*
 * Tracks the app's login session as one current LoginState guarded by a read/write lock, and
 * publishes its status, user info and token name through LiveDataPlus holders. Entry points such
 * as login, autoRegister, getToken and the observe methods go through updateState, which picks the
 * next state in resolveState under the write lock and then, after unlocking, posts changed values
 * and starts the state's update. Updates answer through applyResult, which ignores answers from
 * replaced states, writes the token and cached user info to MMKV stores, and on error parks a
 * network observer that retries once connectivity returns. Logout and profile edits replace the
 * state directly and mirror the change into the caches.
 */
package app.login2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.api2.UserInfoApi;
import app.context.AppContext;
import app.json2.JsonParser;
import app.storage.KvStores;

import com.tencent.mmkv.MMKV;
import com.transsion.game.ldp.LiveDataPlus;
import com.transsion.game.ldp.LiveDataPlus.ExecutorObserver;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.calnevio.store.ahacomponent.ApiResponse;
import net.calnevio.store.ahacomponent.ResponseCallback;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.bean.CacheUserInfo;
import net.calnevio.store.login.bean.LoginClientInfo;
import net.calnevio.store.bean.ModifyUserInfoBody;
import net.calnevio.store.login.bean.UserInfoResponse;
import net.calnevio.store.login.repo.GoogleAuthor;
import net.calnevio.store.login.repo.LoginRepo;
import net.calnevio.store.login.repo.LoginResult2;
import net.calnevio.store.login.table.UserInfo;

import network.NetworkMonitor;

import org.json.JSONObject;

public class LoginManager {


    private final Application application;
    private final Executor executor;
    private final LiveDataPlus<UserInfo> userInfo = new LiveDataPlus<>();
    private final LiveDataPlus<Integer> loginStatus = new LiveDataPlus<>();
    private final LiveDataPlus<String> token = new LiveDataPlus<>();
    /**
     * Passed on to GoogleAuthor when googleSignIn creates one.
     */
    private final Handler handler;
    /**
     * Both halves come from one ReentrantReadWriteLock; every read or write of state, googleAuthor
     * and pendingObserver in this class happens under one of them.
     */
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final LiveDataPlus<LoginClientInfo> clientInfo = new LiveDataPlus<>();
    /**
     * Created lazily by googleSignIn; updateState drops it when a "google" login type arrives, so
     * the next sign-in builds a new one.
     */
    private GoogleAuthor googleAuthor;
    /**
     * Network observer waiting to retry a failed update; createObserver swaps it in, and
     * updateState detaches it when the state object changes.
     */
    private LiveDataPlus.ExecutorObserver<Integer> pendingObserver;
    /**
     * Set once automatic registration is chosen so resolveState starts it at most once per
     * manager; nothing shown resets it.
     */
    private boolean autoRegisterStarted;
    /**
     * Null until the first updateState; after that resolveState keeps it non-null.
     */
    private volatile LoginState state;

    public LoginManager(@NonNull Application application, @NonNull Executor executor, @NonNull Handler handler) {
        this.application = application;
        this.executor = executor;
        this.handler = handler;

        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        writeLock = readWriteLock.writeLock();
        readLock = readWriteLock.readLock();
        setClientInfo(null);
    }

    /**
     * Splits the token on dots, Base64-decodes the first segment and reads its "jti" field as
     * JSON; any decode or parse failure, a missing field or an empty token yields null.
     */
    @Nullable
    public static String parseJti(String token) {
        if (TextUtils.isEmpty(token))
            return null;
        String[] split = token.split("\\.");
        // A token made only of dots, such as "..", splits to an empty array because Java drops
        // trailing empty strings, so this guard is reachable; "a.b.c" gives ["a","b","c"] and only
        // "a" is decoded.
        if (split.length <= 0) return null;

        try {
            byte[] bytes = Base64.decode(split[0], Base64.NO_WRAP);
            if (bytes != null && bytes.length > 0) {
                return new JSONObject(new String(bytes)).getString("jti");
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Written by applyResult when a token is saved: true unless the saved login type is
     * "autoRegister". Logout removes it, so the false default applies again.
     */
    public static boolean isFormalLogin() {
        return KvStores.defaultStore().decodeBool("key.login.formal", false);
    }

    public static String getLoginType() {
        return KvStores.defaultStore().decodeString("key.login.type");
    }

    /**
     * Serialises info to JSON under key.cache.user.info, the same key loadCacheUserInfo and
     * syncBindType read back.
     */
    private static void saveCacheUserInfo(MMKV store, CacheUserInfo info) {
        store.encode("key.cache.user.info", (info == null ? null : new JsonParser().toJson(info)));
    }

    /**
     * first is the observer being replaced, which must be removed; second is the new one to
     * register.
     */
    private static class ObserverPair {
        private ObserverPair(ExecutorObserver<Integer> first, ExecutorObserver<Integer> second) {
            this.first = first;
            this.second = second;
        }

        public final ExecutorObserver<Integer> first;
        public final ExecutorObserver<Integer> second;
    }

    /**
     * Snapshot built under the write lock so that observer changes, LiveData posts, cache writes
     * and chained updates can run after unlocking. observer is the old waiter to remove and
     * pendingObserver the new one to register.
     */
    private static class UpdateResult {
        public UpdateResult(LiveDataPlus.ExecutorObserver<Integer> observer, LiveDataPlus.ExecutorObserver<Integer> pendingObserver, boolean stateChanged, LoginSaveData request, boolean needsRefresh, LoginState state) {
            this.observer = observer;
            this.pendingObserver = pendingObserver;
            this.stateChanged = stateChanged;
            this.request = request;
            this.needsRefresh = needsRefresh;
            this.state = state;
        }

        public final ExecutorObserver<Integer> observer;
        public final ExecutorObserver<Integer> pendingObserver;
        private final boolean stateChanged;
        private final boolean needsRefresh;
        private final LoginSaveData request;
        private final LoginState state;
    }

    /**
     * Returns the effective state, never null because resolveState always leaves one. Lock-held
     * work is limited to choosing the state; notifications and the network update happen after
     * unlocking so callbacks can take the lock again.
     */
    private LoginState updateState(@Nullable LoginType loginType) {
        boolean needsRefresh;
        LoginState effective;
        boolean stateChanged;
        ExecutorObserver<Integer> pendingObserver = null;

        writeLock.lock();
        try {
            // Kept to detect replacement by identity: a resolve that returns null leaves the same
            // object, so nothing is posted.
            LoginState oldState = this.state;
            needsRefresh = resolveState(loginType);
            effective = state;
            stateChanged = false;

            if (oldState != effective) {
                stateChanged = true;
                // A new state makes any network wait of the old one pointless, so it is taken out
                // here and removed after unlocking.
                pendingObserver = this.pendingObserver;
                this.pendingObserver = null;
            }
            if (loginType != null && "google".equals(loginType.value)) {
                googleAuthor = null;
            }
        } finally {
            writeLock.unlock();
        }

        if (pendingObserver != null) {
            NetworkMonitor.removeObserver(pendingObserver);
        }
        if (stateChanged) {
            loginStatus.postValueIfNoEqual(effective.state);
            userInfo.postValueIfNoEqual(effective.userInfo);
            token.postValueIfNoEqual(effective.loginTypeName);
        }

        // The state's answer arrives through applyResult, which checks it is still current before
        // using it.
        if (needsRefresh) {
            effective.update(this, this::applyResult);
        }
        return effective;
    }

    /**
     * Must run with writeLock held; sets this.state and returns whether the resulting state needs
     * a network update. An explicit login type carrying an authCode wins over everything, even an
     * existing logged-in state.
     */
    private boolean resolveState(@Nullable LoginType loginType) {
        boolean needsRefresh = true;
        LoginState computedState;

        // 第一步：处理权限登录(最高优先级)
        // 显式传入登录类型的 最高优先级
        if (loginType != null && !TextUtils.isEmpty(loginType.authCode) && "last_login".equals(loginType.value)) {
            this.state = new LoggingInState(loginType);
        }
        // 邮箱登录的 次高优先级
        else if (loginType != null && !TextUtils.isEmpty(loginType.authCode) && "email".equals(loginType.value)) {
            this.state = new LoggingInState(loginType);
        }
        // 谷歌登录的 次高优先级
        else if (loginType != null && !TextUtils.isEmpty(loginType.authCode) && "google".equals(loginType.value)) {
            this.state = new LoggingInState(loginType);
        }
        // 第二步：处理当前无状态的情况
        else if (this.state == null) {
            String cachedToken;
            CacheUserInfo cacheUserInfo;
            UserInfo cachedUserInfo;
            MMKV store = LoginRepo.store();
            cachedToken = store.decodeString("key.auth.token");
            cacheUserInfo = loadCacheUserInfo(store);
            // The cached cacheTime is in seconds and is multiplied by 1000 for LoggedWithUserInfo,
            // so 3600 becomes 3,600,000 ms; updateUserInfo divides it back when re-saving.
            cachedUserInfo = toUserInfo(cacheUserInfo);

            // 第三步：有缓存
            if (cachedToken != null && cachedToken.length() > 0 && cachedUserInfo != null) {
                // 3a. 有token 有用户信息
                computedState = new LoggedWithUserInfo(cachedUserInfo.loginTime, cachedToken,
                        cachedUserInfo, cacheUserInfo.userInfo.cacheTime * 1000);
                // 调用 resolve 进行验证性初始化（不需要额外数据）
                needsRefresh = computedState.resolve(null, false, true) != null;
            } else if (cachedToken != null && cachedToken.length() > 0) {
                // 3b. 只有token 没有用户信息
                computedState = new LoggedWithoutUserInfo(System.currentTimeMillis(), cachedToken);
                // Only whether resolve returns a state matters in both cached cases; computedState
                // itself is kept, not the returned state.
                needsRefresh = computedState.resolve(null, false, false) != null;
            } else {
            // 第四步：无缓存且当前不是登录状态：
                // 4a. 指定了登录类型 则启动登录
                if (loginType != null) {
                    // Reached for a login type without an authCode, or one whose value is none of
                    // the three above, when nothing is cached.
                    computedState = new LoggingInState(loginType);
                }
                // 4b. App在前台 并未执行过注册流程 进行注册
                else if (!this.autoRegisterStarted && isAppInForeground()) {
                    // 设置标记，注册流程已经开始，之后不会再执行
                    this.autoRegisterStarted = true;
                    loginType = new LoginType("autoRegister", null);
                    computedState = new LoggingInState(loginType);
                } else {
                    // 4c. 其余情况 未登录
                    computedState = new NoLoginState(false, 0, false);
                    // A NoLoginState built with all false and zero values, so a later call made
                    // while the app is in the foreground can still start auto-registration through
                    // the existing-state branch.
                    needsRefresh = false;
                }
            }
            this.state = computedState;
        } else {
            // 第五步：当前已有状态

            // 当前为未登录状态，且未执行过注册流程
            if (loginType == null
                    && !this.autoRegisterStarted
                    && this.state instanceof NoLoginState) {
                NoLoginState noLoginState = (NoLoginState) this.state;
                // A forced NoLoginState or one keeping user info does not trigger
                // auto-registration.
                if (!noLoginState.forced
                        && !noLoginState.keepUserInfo
                        && isAppInForeground()) {
                    // 在前台 就创建新的注册类型
                    loginType = new LoginType("autoRegister", null);
                    // 设置标记，注册流程已经开始，之后不会再执行
                    this.autoRegisterStarted = true;
                }
            }
            // The current state decides, given a possibly synthesized "autoRegister" type, whether
            // to move on; a null return keeps it and skips the update.
            computedState = this.state.resolve(loginType, true, true);
            // resolve 返回新状态时 由返回的状态接管
            needsRefresh = computedState != null && computedState.requiresNetwork();
            if (computedState != null) {
                this.state = computedState;
            }
        }

        return needsRefresh;
    }

    /**
     * Callback from LoginState.update. It is ignored when oldState, the state that answered, is no
     * longer the current state (a later login or logout replaced it). A null newState still runs, so
     * any error can schedule a network wait.
     */
    private void applyResult(@NonNull LoginState oldState, @Nullable LoginState newState, @Nullable LoginSaveData saveData, @Nullable LoginState.ErrorInfo2 error, @Nullable LoginType loginType) {
        UpdateResult result;

        // The lock covers only the staleness check and buildResult; everything after unlock may
        // call back into locking code.
        writeLock.lock();
        if (this.state == oldState) {
            result = buildResult(newState, saveData, error, loginType);
        } else {
            result = null;
        }
        writeLock.unlock();
        if (result == null) return;

        // The new waiter is registered and the one it replaced is removed, so at most one created
        // by createObserver stays pending per swap.
        if (result.pendingObserver != null) {
            NetworkMonitor.observeForever(result.pendingObserver);
        }
        if (result.observer != null) {
            NetworkMonitor.removeObserver(result.observer);
        }
        if (result.stateChanged) {
            this.userInfo.postValueIfNoEqual(result.state.userInfo);
            this.loginStatus.postValueIfNoEqual(result.state.state);
            this.token.postValueIfNoEqual(result.state.loginTypeName);
        }
        if (result.request != null) {
            MMKV mmkv = LoginRepo.store();
            // Clearing runs before saving, so a response that both clears and saves ends with only
            // the new token, type and formal flag stored.
            if (result.request.clearToken) {
                clearLoginCache(mmkv);
            }
            if (result.request.saveToken) {
                // saveData is the same object as result.request, because buildResult passes the
                // request through unchanged.
                mmkv.encode("key.auth.token", saveData.token);
                KvStores.defaultStore().encode("key.login.type", saveData.loginType);
                // an account made for this device (autoRegister) is no formal login
                KvStores.defaultStore().encode("key.login.formal", !"autoRegister".equals(saveData.loginType));
            }
            if (result.request.saveUserInfo) {
                saveCacheUserInfo(mmkv, saveData.userInfo);
            }
        }
        // Set when buildResult re-resolved the new state against a pending login type and that
        // state needs the network; the chain continues through applyResult again.
        if (result.needsRefresh) {
            result.state.update(this, this::applyResult);
        }
    }

    /**
     * Runs with writeLock held and replaces this.state. With a new state and a pending login type,
     * the new state is resolved again first; a non-null result that requires the network replaces
     * it and sets the refresh flag.
     */
    private UpdateResult buildResult(LoginState newState, LoginSaveData request, LoginState.ErrorInfo2 error, LoginType pendingLoginType) {

        boolean hasNewState = true;
        boolean requestRefresh = false;
        if (newState != null) {
            if (pendingLoginType != null) {
                // 在修改状态之前通知其重新初始化
                LoginState resolvedState = newState.resolve(pendingLoginType, false, false);
                if (resolvedState != null) {
                    requestRefresh = resolvedState.requiresNetwork();
                    newState = resolvedState;
                }
            }
            this.state = newState;
        } else {
            // A null newState keeps the current state, and no values are posted; an error can
            // still schedule a retry.
            hasNewState = false;
        }

        ExecutorObserver<Integer> observer = null;
        ExecutorObserver<Integer> replaceObserver = null;
        if (error != null) {
            // The waiter is tied to the state current after this call and retries with the login
            // type carried by the error.
            ObserverPair pair = createObserver(this.state, error.loginType);
            observer = pair.first;
            replaceObserver = pair.second;
        }

        return new UpdateResult(
                observer,
                replaceObserver,
                hasNewState,
                request,
                requestRefresh,
                this.state
        );
    }

    /**
     * Builds a network observer that ends its wait when the state has moved on or the value is
     * non-null and not -1; -1 keeps it waiting. It retries only when the state is unchanged.
     */
    private ObserverPair createObserver(
            LoginState consideredCurrentState,
            LoginType pendingLoginType) {

        ExecutorObserver<Integer> replaceObserver = null;
        ExecutorObserver<Integer> observer = new ExecutorObserver<Integer>(executor) {
            @Override
            public void onChanged(Integer value) {
                boolean removeObserver;
                boolean stateUnchanged;
                LoginManager.this.writeLock.lock();
                // Identity comparison: any replacement of the state, even by an equal-looking one,
                // ends the wait without retrying.
                stateUnchanged = LoginManager.this.state == consideredCurrentState;
                // 状态已变化或网络已恢复时 不再继续等待
                removeObserver = !stateUnchanged
                        || (value != null && value != -1);
                if (removeObserver) {
                    LoginManager.this.pendingObserver = null;
                }
                LoginManager.this.writeLock.unlock();

                if (removeObserver) {
                    NetworkMonitor.removeObserver(this);
                }
                if (stateUnchanged && value != null && value != -1) {
                    // Retries when a network is present and the state has not changed. It runs
                    // outside the lock because updateState locks again.
                    updateState(pendingLoginType);
                }
            }
        };

        // Swaps pendingObserver under the caller's write lock; the old one is returned so
        // applyResult can remove it.
        replaceObserver = this.pendingObserver;
        this.pendingObserver = observer;
        return new ObserverPair(replaceObserver, observer);
    }

    /**
     * True when any process returned by getRunningAppProcesses has IMPORTANCE_FOREGROUND; a null
     * or empty list gives false.
     */
    static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        int size = processes == null ? 0 : processes.size();

        if (size > 0) {
            for (RunningAppProcessInfo process : processes) {
                if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null when nothing is cached or the cached userId is empty; resolveState then treats the
     * cache as token-only or empty.
     */
    private static UserInfo toUserInfo(CacheUserInfo cacheInfo) {
        if (cacheInfo == null || cacheInfo.userInfo == null
                || TextUtils.isEmpty(cacheInfo.userInfo.userId)) return null;

        return cacheInfo.userInfo.toUserInfo(cacheInfo.refreshTime);
    }

    /**
     * Runs updateState first so that a state exists, and any first-time values are posted, before
     * the observer is attached.
     */
    public void observeToken(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<String> observer) {
        updateState(null);
        this.token.observe(lifecycleOwner, observer);
    }

    public void observeToken(@NonNull Observer<String> observer) {
        observeToken(null, observer);
    }

    public void observeUserInfo(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<UserInfo> observer) {
        updateState(null);
        this.userInfo.observe(lifecycleOwner, observer);
    }

    public void observeUserInfo(@NonNull Observer<UserInfo> observer) {
        observeUserInfo(null, observer);
    }

    public void setClientInfo(@Nullable LoginClientInfo info) {
        this.clientInfo.postValueIfNoEqual(info);
    }

    /**
     * Waits for a network when getNetType is -1, then tries again. It only acts when the cached
     * bindType is 0, fetching the profile and merging the returned bindType. retryOnFailure allows
     * one extra attempt; the retry passes false.
     */
    public void syncBindType(final boolean retryOnFailure) {
        if (NetworkMonitor.getNetType() == -1) {
            NetworkMonitor.observeForever(new Observer<Integer>() {
                @Override
                public void onChanged(Integer netType) {
                    NetworkMonitor.removeObserver(this);
                    syncBindType(retryOnFailure);
                }
            });
            return;
        }
        String cacheString = LoginRepo.store().decodeString("key.cache.user.info");
        if (TextUtils.isEmpty(cacheString)) return;
        try {
            CacheUserInfo cacheUserInfo = new JsonParser().fromJson(cacheString, CacheUserInfo.class);

            // A cache without a userInfo object throws here, and the catch below ends the call.
            if (cacheUserInfo.userInfo.bindType == 0) {
                UserInfoApi api = HttpClientFactory.create(UserInfoApi.class);
                api.getProfile().enqueue(new ResponseCallback<UserInfoResponse>() {
                    @Override
                    public void onResult(ApiResponse<UserInfoResponse> response, Throwable t) {
                        if (response == null) {
                            if (retryOnFailure) {
                                syncBindType(false);
                            }
                            return;
                        }
                        // Success needs businessCode "1000" with data; updateUserInfo then changes
                        // only the bindType, and only when the state is LoggedWithUserInfo.
                        if (Objects.equals(response.businessCode, "1000") && response.data != null) {
                            ModifyUserInfoBody body = ModifyUserInfoBody.withBindType(response.data);
                            updateUserInfo(body);
                            KvStores.defaultStore().encode("key.first.request.login.bind.type", false);
                        } else if (retryOnFailure) {
                            syncBindType(false);
                        }
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }

    public void removeStatusObserver(@NonNull Observer<Integer> observer) {
        this.loginStatus.removeObserver(observer);
    }

    public void removeTokenObserver(@NonNull Observer<String> observer) {
        this.token.removeObserver(observer);
    }

    public void removeUserInfoObserver(@NonNull Observer<UserInfo> observer) {
        this.userInfo.removeObserver(observer);
    }

    /**
     * A null type is ignored rather than treated as a state refresh.
     */
    public void login(@Nullable LoginType loginType) {
        if (loginType == null) return;
        updateState(loginType);
    }

    /**
     * Unlike the automatic path in resolveState, this does not set autoRegisterStarted.
     */
    public void autoRegister() {
        updateState(new LoginType("autoRegister", null));
    }

    LiveDataPlus<LoginClientInfo> getClientInfo() {
        return this.clientInfo;
    }

    /**
     * Reads under the read lock without resolving, so it returns 0 before any updateState call.
     */
    public int getStatus() {
        this.readLock.lock();
        LoginState state = this.state;
        int status = state == null ? 0 : state.state;
        this.readLock.unlock();
        return status;
    }

    /**
     * Can start a login or registration as a side effect; returns the state's loginTypeName, the
     * same value posted to the token holder.
     */
    public String getToken() {
        LoginState state = updateState(null);
        return state.loginTypeName;
    }

    public String getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.userId;
    }

    /**
     * Reads the LiveData holder, not the state, so it reflects the last posted value.
     */
    public UserInfo getUserInfo() {
        return this.userInfo.getValue();
    }

    /**
     * The author is copied under the read lock and called after unlocking, so its callback may
     * take the lock.
     */
    public boolean onActivityResult(int requestCode, Intent data) {
        GoogleAuthor googleAuthorCopy;
        this.readLock.lock();
        googleAuthorCopy = this.googleAuthor;
        this.readLock.unlock();
        return googleAuthorCopy != null && googleAuthorCopy.onActivityResult(requestCode, data);
    }

    /**
     * Reuses one GoogleAuthor until updateState clears it on a "google" login.
     */
    public LiveData<LoginResult2> googleSignIn(ComponentActivity context) {
        GoogleAuthor googleAuthor;
        this.writeLock.lock();
        googleAuthor = this.googleAuthor;
        if (googleAuthor == null) {
            googleAuthor = new GoogleAuthor(application, this, handler);
            this.googleAuthor = googleAuthor;
        }
        this.writeLock.unlock();

        return googleAuthor.signIn(context);
    }

    /**
     * Returns false and posts nothing when already logged out; otherwise replaces the state,
     * clears both stores and posts null user info and token.
     */
    public boolean logout() {
        LoginState state;
        boolean doLogout;
        this.writeLock.lock();
        doLogout = !(this.state instanceof NoLoginState);

        if (doLogout) {
            this.state = state = new NoLoginState(false, 0L, true);
        } else {
            state = this.state;
        }
        this.writeLock.unlock();
        if (doLogout) {
            clearLoginCache(LoginRepo.store());
            this.loginStatus.postValueIfNoEqual(state.state);
            this.userInfo.postValueIfNoEqual(null);
            this.token.postValueIfNoEqual(null);
        }
        return doLogout;
    }

    /**
     * key.login.formal is removed from both stores, since the login store and the default store
     * each may hold it.
     */
    private void clearLoginCache(MMKV contentData) {
        contentData.removeValuesForKeys(new String[]{"key.auth.token", "key.cache.user.info", "key.login.formal"});
        KvStores.defaultStore().removeValuesForKeys(new String[]{"key.login.type", "key.login.formal"});
    }

    /**
     * Only changes anything when the state is LoggedWithUserInfo; a new state keeps the start
     * time, token name and valid time, while the cache stores validTime in seconds, for example
     * 3,600,000 ms becomes 3600.
     */
    public void updateUserInfo(@Nullable ModifyUserInfoBody info) {
        if (info == null) return;

        CacheUserInfo cacheInfo = null;
        LoginState newState;

        this.writeLock.lock();
        if (state instanceof LoggedWithUserInfo) {
            LoggedWithUserInfo loggedState = (LoggedWithUserInfo) state;
            UserInfo userInfo = this.state.userInfo;
            Objects.requireNonNull(userInfo);
            UserInfoResponse newInfo = mergeUserInfo(userInfo, info);
            newInfo.cacheTime = loggedState.validTime / 1000;

            UserInfo newUserInfo = newInfo.toUserInfo(userInfo.loginTime);
            this.state = newState = new LoggedWithUserInfo(loggedState.startTime, loggedState.loginTypeName, newUserInfo, loggedState.validTime);
            cacheInfo = new CacheUserInfo();
            cacheInfo.userInfo = newInfo;
            cacheInfo.refreshTime = userInfo.loginTime;
        } else {
            newState = this.state;
        }
        this.writeLock.unlock();

        if (cacheInfo != null) {
            this.userInfo.postValueIfNoEqual(newState.userInfo);
            saveCacheUserInfo(LoginRepo.store(), cacheInfo);
        }
    }

    /**
     * Fields given in info override the current ones: strings when non-null, canEditNickname and
     * bindType when non-zero; info.icon feeds avatar. country, userId, accountName and
     * registerTime always come from the current user info. A body with only nickname "A" changes
     * just the nickname.
     */
    @NonNull
    private static UserInfoResponse mergeUserInfo(
            @NonNull UserInfo userInfo,
            @NonNull ModifyUserInfoBody info) {

        UserInfoResponse newInfo = new UserInfoResponse();
        if (info.gender != null) {
            newInfo.gender = info.gender;
        } else {
            newInfo.gender = userInfo.gender;
        }
        if (info.birthday != null) {
            newInfo.birthday = info.birthday;
        } else {
            newInfo.birthday = userInfo.birthday;
        }
        if (info.email != null) {
            newInfo.email = info.email;
        } else {
            newInfo.email = userInfo.email;
        }
        if (info.mcc != null) {
            newInfo.mcc = info.mcc;
        } else {
            newInfo.mcc = userInfo.mcc;
        }
        if (info.nickname != null) {
            newInfo.nickname = info.nickname;
        } else {
            newInfo.nickname = userInfo.nickname;
        }
        if (info.phoneCode != null) {
            newInfo.phoneCode = info.phoneCode;
        } else {
            newInfo.phoneCode = userInfo.phoneCode;
        }
        if (info.phone != null) {
            newInfo.phone = info.phone;
        } else {
            newInfo.phone = userInfo.phone;
        }
        if (info.icon != null) {
            newInfo.avatar = info.icon;
        } else {
            newInfo.avatar = userInfo.avatar;
        }
        if (info.avatarId != null) {
            newInfo.avatarId = info.avatarId;
        } else {
            newInfo.avatarId = userInfo.avatarId;
        }

        if (info.canEditNickname != 0) {
            newInfo.canEditNickname = info.canEditNickname;
        } else {
            newInfo.canEditNickname = userInfo.canEditNickname;
        }
        if (info.bindType != 0) {
            newInfo.bindType = info.bindType;
        } else {
            newInfo.bindType = userInfo.bindType;
        }

        newInfo.country = userInfo.country;
        newInfo.userId = userInfo.userId;
        newInfo.accountName = userInfo.accountName;
        newInfo.registerTime = userInfo.registerTime;

        return newInfo;
    }

    /**
     * Returns null when the key is empty or the JSON fails to parse, so a corrupt cache reads as
     * no user info.
     */
    private static CacheUserInfo loadCacheUserInfo(MMKV store) {
        String cacheString = store.decodeString("key.cache.user.info");
        if (!TextUtils.isEmpty(cacheString)) {
            try {
                return new JsonParser().fromJson(cacheString, CacheUserInfo.class);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Like observeToken, resolves the state first so that status has a value before the observer
     * is attached.
     */
    public void observeStatus(@Nullable LifecycleOwner lifecycleOwner, @NonNull Observer<Integer> observer) {
        updateState(null);
        this.loginStatus.observe(lifecycleOwner, observer);
    }

    public void observeStatus(@NonNull Observer<Integer> observer) {
        observeStatus(null, observer);
    }
}
