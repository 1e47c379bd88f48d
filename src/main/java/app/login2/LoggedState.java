/*
 * Base for the logged-in states: an update fetches the user profile from the server and turns the
 * reply into the next login state. doUpdate first waits, if needed, for the client info held by
 * the LoginManager. requestUserInfo then picks the profile call by client id and wraps the result
 * in a CacheUserInfo stamped with the current time. The reply goes through dispatch in LoginState,
 * which calls computeState here and hands the next state and the data to save to the callback. Age
 * is measured on the wall clock, matching the start times the subclasses are given.
 */
package app.login2;

import android.text.TextUtils;
import android.util.Log;

import com.transsion.game.ldp.LiveDataPlus;

import net.calnevio.store.ahacomponent.ApiResponse;
import net.calnevio.store.ahacomponent.ResponseCallback;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.bean.CacheUserInfo;
import net.calnevio.store.login.bean.LoginClientInfo;
import net.calnevio.store.login.bean.UserInfoResponse;
import net.calnevio.store.login.table.UserInfo;

import app.api2.UserInfoApi;

public abstract class LoggedState extends LoginState {

    public LoggedState(long startTime, String loginType, UserInfo userInfo) {
        super(STATE_VALID, startTime, loginType, userInfo, 0L);
    }

    /**
     * An empty or null client id uses the plain profile call, otherwise the id-specific one. Only
     * the HTTP and business codes are copied into a new response, and the data is replaced by a
     * CacheUserInfo whose refreshTime is the moment the reply arrived.
     */
    private void requestUserInfo(String clientId, Callback callback) {
        UserInfoApi userInfoApi = HttpClientFactory.create(UserInfoApi.class);
        if (Log.isLoggable("ClientId", Log.DEBUG)) {
            Log.d("ClientId", "onChanged()-> post to server clientId = " + clientId);
        }
        (TextUtils.isEmpty(clientId) ?
                userInfoApi.getProfile() :
                userInfoApi.getProfileByClientId(clientId)).enqueue(new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onResult(ApiResponse<UserInfoResponse> response, Throwable throwable) {
                // With no response at all the builder stays null and dispatch gets a null
                // response, which computeState turns into a result with no next state and no
                // cooldown.
                ApiResponse.Builder builder = response == null ? null : new ApiResponse.Builder()
                        .setHttpCode(response.httpCode).setBusinessCode(response.businessCode);
                if (response != null && response.data != null) {
                    CacheUserInfo cacheUserInfo = new CacheUserInfo();
                    cacheUserInfo.userInfo = response.data;
                    cacheUserInfo.refreshTime = System.currentTimeMillis();
                    builder.setData(cacheUserInfo);
                }
                // No login type is passed, so a network failure yields error info whose login type
                // is null.
                dispatch(builder == null ? null : builder.build(), callback, throwable, null);
            }
        });
    }

    @Override
    protected long now() {
        return System.currentTimeMillis();
    }

    @Override
    protected StateResult computeState(ApiResponse<?> response) {
        LoginSaveData loginSaveData = null;
        LoginState loginState = null;
        // cooldownTime becomes the result's expireAfter; dispatch stores it as the state's expiry,
        // which keeps resolve without a login type from acting until it passes.
        long cooldownTime = 0L;

        if (response == null) {
            return new StateResult(loginState, cooldownTime, loginSaveData, null);
        } else if (response.isBusinessCode1000()) {
            CacheUserInfo data = (CacheUserInfo) response.data;
            if (data != null) {
                // Example: a cacheTime of 3600 gives 3,600,000 ms, which LoggedWithUserInfo raises
                // to its 6 hour floor.
                UserInfo userInfo = data.userInfo.toUserInfo(data.refreshTime);
                long startTime = System.currentTimeMillis();
                // cacheTime is given in seconds
                loginState = new LoggedWithUserInfo(startTime, loginTypeName, userInfo,
                        1000L * data.userInfo.cacheTime);
                loginSaveData = new LoginSaveData.Builder().saveUserInfo(data).build();
            }
        } else if (response.isBusinessCode5000()) {
            loginState = new NoLoginState( true, cooldownTime, false);
            loginSaveData = new LoginSaveData.Builder().clear().build();
        } else {
            // Client errors and too-many-requests set a random cooldown of 1 to 2 hours, and
            // server errors set 900,000 ms (15 minutes); these branches make no next state, so
            // only the cooldown takes effect.
            if (response.isClientError() || response.isTooManyRequests()) {
                cooldownTime = LoginTimeouts.randomLoginTimeout();
            } else if (response.isServerError()) {
                cooldownTime = 15 * 60 * 1000;
            } else if (response.isBusinessCode4000()) {
                // cooldownTime is still zero in this branch and the next, so these NoLoginStates
                // start without a cooldown.
                loginState = new NoLoginState( false, cooldownTime, true);
                loginSaveData = new LoginSaveData.Builder().clear().build();
            } else {
                loginState = new NoLoginState( false, cooldownTime, false);
            }
        }
        return new StateResult(loginState, cooldownTime, loginSaveData, null);
    }

    @Override
    protected void doUpdate(LoginManager loginManager, Callback callback) {
        LiveDataPlus<LoginClientInfo> clientInfo = loginManager.getClientInfo();
        // A version above zero means the client info already holds a value, so it is read at once.
        if (clientInfo.getVersion() > 0) {
            LoginClientInfo clientInfoData = clientInfo.getValue();
            requestUserInfo(clientInfoData == null ? null : clientInfoData.clientId, callback);
        } else {
            // wait for the first client info before asking the server
            clientInfo.observe(new LiveDataPlus.ExecutorObserver<LoginClientInfo>(null, true) {
                @Override
                public void onChanged(LoginClientInfo loginClientInfo) {
                    // The observer removes itself on its first change, so each waiting update
                    // sends one request.
                    clientInfo.removeObserver(this);
                    String clientId = loginClientInfo == null ? null : loginClientInfo.clientId;
                    requestUserInfo(clientId, callback);
                }
            });
        }
    }

    @Override
    protected boolean requiresNetwork() {
        return true;
    }
}
