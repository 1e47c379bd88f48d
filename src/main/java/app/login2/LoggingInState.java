/*
 * State for an authorization in progress: doUpdate sends the stored login type's auth code through
 * OAuthor, and the reply comes back through dispatch with that login type. computeState maps
 * business code 1000 with a non-empty token to LoggedWithoutUserInfo, plus data to save the token.
 * Every other outcome becomes a NoLoginState, some with a cooldown. resolveNext always returns
 * null, so no new transition starts from here.
 */
package app.login2;

import android.text.TextUtils;

import net.calnevio.store.ahacomponent.ApiResponse;
import net.calnevio.store.login.repo.OAuthor;

public class LoggingInState extends LoginState {

    public final LoginType loginType;

    public LoggingInState(LoginType loginType) {
        super(STATE_WITHOUT_USERINFO, currentLoginTime(), null, null, 0L);
        this.loginType = loginType;
    }

    private void onLoginResult(Callback callback, ApiResponse<?> response, Throwable throwable) {
        // Passing the login type lets dispatch attach it to the error info on UnknownHostException
        // or ConnectException, so the attempt can be retried.
        dispatch(response, callback, throwable, this.loginType);
    }

    @Override
    protected long now() {
        return currentLoginTime();
    }

    @Override
    protected StateResult computeState(ApiResponse<?> response) {
        LoginSaveData loginSaveData = null;
        LoginState loginState;
        LoginType nextLoginType = null;
        long currentTimeMillis = System.currentTimeMillis();

        if (response == null) {
            loginState = new NoLoginState(false, 0L, false);
            return new StateResult(loginState, 0L, loginSaveData, nextLoginType);
        } else if (response.isBusinessCode1000()) {
            // On success the data is taken as the token string, and an empty token counts as a
            // failed login.
            String token = (String) response.data;
            if (TextUtils.isEmpty(token)) {
                loginState = new NoLoginState(false, 0L, false);
            } else {
                loginState = new LoggedWithoutUserInfo(currentTimeMillis, token);
                loginSaveData = new LoginSaveData.Builder().saveLogin(token, loginType.value).build();
                // nextLoginType is reported only when a login is saved.
                nextLoginType = loginType;
            }
        } else if (response.isBusinessCode5000()) {
            // Business code 5000 gives a forced NoLoginState, which then ignores any login type
            // not marked force.
            loginState = new NoLoginState(true, 0L, false);
        } else if (response.isTooManyRequests() || response.isClientError()) {
            // The cooldown serves both as the NoLoginState expiry and as the result's expireAfter:
            // 1 to 2 hours here, and 900,000 ms for server errors below.
            long cooldownTime = LoginTimeouts.randomLoginTimeout();
            loginState = new NoLoginState(false, cooldownTime, false);
            return new StateResult(loginState, cooldownTime, loginSaveData, nextLoginType);
        } else if (response.isServerError()) {
            long cooldownTime = 15 * 60 * 1000;
            loginState = new NoLoginState(false, cooldownTime, false);
            return new StateResult(loginState, cooldownTime, loginSaveData, nextLoginType);
        } else {
            loginState = new NoLoginState(false, 0L, false);
        }
        return new StateResult(loginState, 0L, loginSaveData, nextLoginType);
    }

    @Override
    protected void doUpdate(LoginManager loginManager, Callback callback) {
        OAuthor oAuthor = new OAuthor(loginType.value);
        oAuthor.authorize(loginType.authCode, (response, throwable) -> onLoginResult(callback, response, throwable));
    }

    @Override
    public LoginState resolveNext(LoginType loginType, boolean active, boolean foreground) {
        return null;
    }

    @Override
    public String toString() {
        return "LoggingIn{" +
                "loggingType='" + loginType.value + '\'' +
                '}';
    }

    @Override
    protected boolean requiresNetwork() {
        return true;
    }
}
