/*
 * Exchanges a login credential for the app token and reports it through Callback2 as an
 * ApiResponse whose data is the token. authorize picks one of three paths from the type given at
 * construction: email answers at once on the caller's thread, while autoRegister and every other
 * type make an asynchronous Retrofit request and answer from its callback.
 */
package net.calnevio.store.login.repo;

import android.text.TextUtils;

import net.calnevio.store.ahacomponent.DeviceInfo2;
import net.calnevio.store.ahacomponent.ResponseEnvelope;
import net.calnevio.store.ahacomponent.ApiResponse;
import net.calnevio.store.ahacomponent.RetrofitCallback;
import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.jsonbean.AutoLoginResponse;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.bean.LoginBody;
import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;

import app.api2.AutoLoginApi;
import app.api2.ThirdPartyLoginApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the credential of a login type into the app's token. An email login already holds the
 * token (the code was checked by `/app/user/email/login`); the device's own registration
 * (autoRegister) sends the device id, encrypted, to `ahaGames/auto/login`; other types send their id
 * token to `ahaGames/thirdpart/login`. The answer's data is the token.
 */
public class OAuthor {
    /**
     * Receives either a response or a throwable: network failures of the third-party path pass a
     * null response, and its answers pass a null throwable.
     */
    public interface Callback2 {
        void onResult(ApiResponse<String> response, Throwable throwable);
    }

    private final String type;

    public OAuthor(String type) {
        this.type = type;
    }

    public void authorize(String authCode, Callback2 callback) {
        if ("email".equals(type)) {
            // The auth code is the token already, so a successful answer is built locally with
            // HTTP 200 and business code 1000.
            callback.onResult(new ApiResponse.Builder<String>().setHttpCode(200)
                    .setBusinessCode("1000").setData(authCode).build(), null);
            return;
        }
        if ("autoRegister".equals(type)) {
            // gcm carries the clear key and IV used for this request; the reply is decrypted with
            // the same pair, so it must stay with this call.
            GcmEncryptResult gcm = GcmEncryptor.encrypt(new AhaRequestBody().put("deviceId", DeviceInfo2.getKey()));
            HttpClientFactory.create(AutoLoginApi.class).autoLogin(gcm.requestFormat)
                    .enqueue(new RetrofitCallback<String, AutoLoginResponse>() {
                        @Override
                        protected String extractCode(AutoLoginResponse envelope) {
                            // The envelope's code is turned into a string to serve as the business
                            // code.
                            return "" + envelope.code;
                        }

                        @Override
                        protected String extractData(AutoLoginResponse envelope) {
                            // An empty data field, or a decryption that yields nothing, gives a
                            // null token.
                            LoginResult result = TextUtils.isEmpty(envelope.data) ? null
                                    : GcmEncryptor.decrypt(LoginResult.class, envelope.data, gcm.clearKey, gcm.clearIv);
                            return result == null ? null : result.getToken();
                        }

                        @Override
                        public void onResult(ApiResponse<String> response, Throwable error) {
                            callback.onResult(response, error);
                        }
                    });
            return;
        }
        // Third-party types send the credential as the LoginBody's second field together with the
        // type, with a null first field.
        HttpClientFactory.create(ThirdPartyLoginApi.class)
                .thirdPartyLogin(new LoginBody(null, authCode, type))
                .enqueue(new Callback<ResponseEnvelope<LoginResult>>() {
                    @Override
                    public void onResponse(Call<ResponseEnvelope<LoginResult>> call, Response<ResponseEnvelope<LoginResult>> response) {
                        // Retrofit gives a null body for an unsuccessful HTTP status, leaving only
                        // the HTTP code in the answer; a body without data sets the business code
                        // but no token.
                        ResponseEnvelope<LoginResult> body = response.body();
                        ApiResponse.Builder<String> builder = new ApiResponse.Builder<String>()
                                .setHttpCode(response.code());
                        if (body != null) {
                            builder.setBusinessCode(body.code);
                            if (body.data != null) {
                                builder.setData(body.data.getToken());
                            }
                        }
                        callback.onResult(builder.build(), null);
                    }

                    @Override
                    public void onFailure(Call<ResponseEnvelope<LoginResult>> call, Throwable t) {
                        callback.onResult(null, t);
                    }
                });
    }
}
