/*
 * Base of the login state machine. A caller asks a state through resolve whether it is due for
 * work; resolve returns null or the state to update, and marks the current state as busy. update
 * runs doUpdate, whose reply arrives in dispatch. dispatch clears the busy mark, asks computeState
 * for the next state, save data and cooldown, and reports them through Callback. expiryMillis and
 * lastRefreshTime form a cooldown window that stops resolve without a login type from acting again
 * too soon.
 */
package app.login2;

import android.os.SystemClock;
import android.util.Log;

import java.net.ConnectException;
import java.net.UnknownHostException;

import net.calnevio.store.ahacomponent.ApiResponse;
import net.calnevio.store.login.table.UserInfo;

public abstract class LoginState {

    /**
     * Values for state: no token, token without user info, and logged in with user info.
     */
    final static int STATE_WITHOUT_TOKEN = 0;
    final static int STATE_WITHOUT_USERINFO = 1;
    final static int STATE_VALID = 2;


    public interface Callback {
        void onResult(
                LoginState currentState,
                LoginState nextState,
                LoginSaveData loginSaveData,
                ErrorInfo2 errorInfo,
                LoginType loginType
        );
    }

    public static class ErrorInfo2 {
        public final LoginType loginType;

        public ErrorInfo2(LoginType loginType) {
            this.loginType = loginType;
        }

    }

    public final int state;
    public final long startTime;

    private long expiryMillis;
    private long lastRefreshTime;
    /**
     * Nonzero from the time resolve returns a next state until the next dispatch; while it is set,
     * resolve returns null.
     */
    private long cooldownUntil;

    final String loginTypeName;
    final UserInfo userInfo;

    public LoginState(int state, long startTime, String loginType, UserInfo userInfo, long expiryMillis) {
        this.state = state;
        this.startTime = startTime;
        this.expiryMillis = expiryMillis;
        this.loginTypeName = loginType;
        this.userInfo = userInfo;
        // A state created with a cooldown starts its window now; with zero it stays outside any
        // window until dispatch sets one.
        if (expiryMillis > 0) {
            lastRefreshTime = SystemClock.elapsedRealtime();
        }
    }


    protected abstract long now();

    /**
     * Uses elapsed realtime, which ignores wall clock changes, unless debug logging is on for the
     * LoginTime tag, when it uses the wall clock; now() and startTime must come from the same
     * clock for getAge to hold.
     */
    protected static long currentLoginTime() {
        boolean isDebug = Log.isLoggable("LoginTime", Log.DEBUG);
        return  isDebug ? System.currentTimeMillis()
                : SystemClock.elapsedRealtime();
    }

    protected abstract StateResult computeState(ApiResponse<?> response);

    protected abstract void doUpdate(LoginManager loginManager, Callback callback);

    private boolean isNotExpired() {
        // Example: a 900,000 ms expiry with lastRefreshTime ten minutes ago leaves five minutes
        // inside the window.
        return expiryMillis > 0L && SystemClock.elapsedRealtime() - lastRefreshTime < expiryMillis;
    }

    protected abstract LoginState resolveNext(LoginType loginType, boolean active, boolean foreground);


    protected final void dispatch(ApiResponse<?> response, Callback callback,
                                  Throwable throwable, LoginType loginType) {
        // Cleared before the result is computed, so the state can be resolved again once the reply
        // is handled.
        cooldownUntil = 0L;
        StateResult result = computeState(response);
        LoginState nextState = null;
        LoginSaveData saveData = null;
        LoginType nextLoginType = null;
        if (result != null) {
            nextState = result.state;
            saveData = result.saveData;
            // The window is measured from lastRefreshTime, the moment resolve last returned a
            // state, not from this reply.
            expiryMillis = result.expireAfter;
            nextLoginType = result.nextLoginType;
        }

        // network failures carry the login type so the caller can retry it
        ErrorInfo2 errorInfo = null;
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            errorInfo = new ErrorInfo2(loginType);
        }

        callback.onResult(this, nextState, saveData, errorInfo, nextLoginType);
    }


    public final void update(LoginManager loginManager, Callback callback) {
        doUpdate(loginManager, callback);
    }

    public long getAge() {
        // Clamped at zero in case the clock runs backwards or startTime lies ahead.
        return Math.max(0L, now() - startTime);
    }

    public final LoginState resolve(LoginType loginType, boolean active, boolean foreground) {
        if (cooldownUntil > 0) {
            return null;
        } else if (loginType == null && isNotExpired()) {
            return null;
        }
        LoginState next = resolveNext(loginType, active, foreground);
        if (next != null) {
            // Sets the busy mark and drops any cooldown, so a second resolve before dispatch
            // returns null.
            lastRefreshTime = SystemClock.elapsedRealtime();
            cooldownUntil = lastRefreshTime;
            expiryMillis = 0L;
        }
        return next;
    }

    protected abstract boolean requiresNetwork();

    public static class StateResult {
        public final LoginState state;
        public final long expireAfter;
        public final LoginSaveData saveData;
        public final LoginType nextLoginType;

        public StateResult(LoginState state, long expireAfter,
                           LoginSaveData saveData,
                           LoginType nextLoginType) {
            this.state = state;
            this.expireAfter = expireAfter;
            this.saveData = saveData;
            this.nextLoginType = nextLoginType;
        }
    }
}
