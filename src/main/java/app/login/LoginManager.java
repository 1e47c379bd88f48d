/*
 * Runs at most one login request at a time, caches its result and passes the outcome to every
 * caller that asked while it ran. login either starts the request, guarded by loginInFlight, or
 * queues its callback in pendingCallbacks; completion drains the queue and clears the flag under
 * the same lock. A successful result is stored as JSON under "SBKey" with its token, and
 * observeTokenChanges logs in again whenever the account token differs from the cached one.
 */
package app.login;

import app.account.UserManagerProxy;

import android.text.TextUtils;

import com.transsion.game.ldp.LiveDataPlus;

import gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calnevio.store.ahacomponent.CountryProvider;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.UrlBuilder;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.bean.TokenProviderInfo;
import net.calnevio.store.sunbird.login.bean.Info;
import net.calnevio.store.sunbird.login.bean.Login;

import app.net.result.BaseResponse2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {
    /**
     * Holds callbacks from callers that arrived while a login was in flight; every access
     * synchronizes on the list itself.
     */
    private static final List<Callback<BaseResponse2<Login>>> pendingCallbacks = new ArrayList();
    private static final AtomicBoolean loginInFlight = new AtomicBoolean(false);

    public static String getToken() {
        return UserManagerProxy.getInstance().getToken();
    }

    private static String getSignKey() {
        if ("release".equals(UrlBuilder.getBuildType())) {
            return "RELEASE_SIGN_KEY_PLACEHOLDER";
        }
        return "DEBUG_SIGN_KEY_PLACEHOLDER";
    }

    private static void notifyFailure(final Call<BaseResponse2<Login>> call, final Throwable t) {
        final List<Callback<BaseResponse2<Login>>> cbs = drainCallbacks();
        if (cbs.isEmpty()) return;
        for (Callback<BaseResponse2<Login>> cb : cbs) {
            if (cb != null) {
                cb.onFailure(call, t);
            }
        }
    }

    /**
     * Returns null both when nothing is cached and when the stored JSON cannot be parsed, so
     * callers treat either case as no cached login.
     */
    public static Info getCachedInfo() {
        String info = KvStore.getString("SBKey", "");
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(info, Info.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Copies and empties the queue in one locked step, so each queued callback is handed out by at
     * most one drain.
     */
    private static List<Callback<BaseResponse2<Login>>> drainCallbacks() {
        List<Callback<BaseResponse2<Login>>> callbacks;
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        return callbacks;
    }

    public static void login(Callback<BaseResponse2<Login>> callback) {
        // Only the caller that flips the flag from false to true sends a request; any concurrent
        // caller takes the else branch.
        if (loginInFlight.compareAndSet(false, true)) {
            final HashMap<String, String> postMap = new HashMap<>();
            postMap.put("AhANewVirtualUserLoginReq", "AhANewVirtualUserLoginReq");
            final String requestToken = getToken();
            postMap.put("ahaToken", TokenProviderInfo.formatInfo(requestToken, getSignKey()));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Accept-Language", CountryProvider.getLanguage());
            headers.put("Accept-Timezone", Calendar.getInstance().getTimeZone().getID());
            LoginApi loging = HttpClientFactory.create(LoginApi.class);
            loging.postLogin(headers, postMap).enqueue(new Callback<BaseResponse2<Login>>() {
                @Override
                public void onFailure(Call<BaseResponse2<Login>> call, Throwable t) {
                    try {
                        if (callback != null) {
                            callback.onFailure(call, t);
                        }
                        notifyFailure(call, t);
                    } finally {
                        // finishLogin drains once more while holding the lock and then clears the
                        // flag, so a callback queued after the earlier drain is still notified.
                        for (Callback<BaseResponse2<Login>> cb : finishLogin()) {
                            cb.onFailure(call, t);
                        }
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse2<Login>> call, Response<BaseResponse2<Login>> response) {
                    try {
                        if (response.isSuccessful()) {
                            BaseResponse2<Login> body = response.body();
                            // Only code "1000" with data counts as success; it is rewritten to "0"
                            // before any callback sees the response.
                            if (body != null && TextUtils.equals(body.getCode(), "1000") && body.getData() != null) {
                                body.setCode("0");
                                // requestToken was captured before sending; if the account token
                                // changed meanwhile, the result is still passed on but not cached.
                                if (TextUtils.equals(requestToken, getToken())) {
                                    saveLogin(body.getData());
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onResponse(call, response);
                        }
                        notifySuccess(call, response);
                    } finally {
                        for (Callback<BaseResponse2<Login>> cb : finishLogin()) {
                            cb.onResponse(call, response);
                        }
                    }
                }
            });
        } else {
            // Queue the pending callback
            synchronized (pendingCallbacks) {
                // Rechecked under the lock: if finishLogin already cleared the flag, a queued
                // callback would never be drained, so this caller starts a new login by recursion.
                if (loginInFlight.get()) {
                    if (callback != null) {
                        pendingCallbacks.add(callback);
                    }
                    return;
                }
            }
            login(callback);
        }
    }

    /**
     * Draining and clearing the flag under one lock means a concurrent caller either queues before
     * this drain or sees the flag already cleared.
     */
    private static List<Callback<BaseResponse2<Login>>> finishLogin() {
        synchronized (pendingCallbacks) {
            List<Callback<BaseResponse2<Login>>> leftover = drainCallbacks();
            loginInFlight.set(false);
            return leftover;
        }
    }


    private static void notifySuccess(Call<BaseResponse2<Login>> call, Response<BaseResponse2<Login>> response) {
        List<Callback<BaseResponse2<Login>>> cbs = drainCallbacks();
        if (cbs.isEmpty()) return;
        for (Callback<BaseResponse2<Login>> cb : cbs) {
            if (cb != null) {
                cb.onResponse(call, response);
            }
        }
    }

    /**
     * Stores the token current at save time, which onResponse has just checked equals the
     * request's token, so the cache entry matches its data.
     */
    private static void saveLogin(Login login) {
        Info info = new Info();
        info.ahaToken = getToken();
        info.login = login;
        KvStore.putString("SBKey", new Gson().toJson(info));
    }

    public static void observeTokenChanges() {
        UserManagerProxy.getInstance().getService().observe(new LiveDataPlus.ExecutorObserver<String>(true) {
            @Override
            public void onChanged(String aha) {
                // Empty tokens are ignored, and a token that already has a cached login does
                // nothing; any other token starts a login with no callback.
                if (TextUtils.isEmpty(aha)) return;
                Info current = getCachedInfo();
                if (current != null && TextUtils.equals(current.ahaToken, aha)) return;
                login(null);
            }
        });
    }

}
