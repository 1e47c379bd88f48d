/*
 * Lets web content request an auth code for an app id. The id is wrapped in a params object and
 * GCM-encrypted, then sent through an HTTP API. The encrypted reply is decoded with the same key
 * and IV. The callback gets either the reply's jwt under "authCode" or a failure with code -1 and
 * a reason.
 */
package net.calnevio.store.runtime.web.bridge;

import android.text.TextUtils;

import app.api.AuthCodeApi;

import annotations.BridgeMethod;
import annotations.BridgeParam;
import callback.BridgeCallback;

import net.calnevio.store.ahacomponent.ApiResponse;
import net.calnevio.store.ahacomponent.EncryptedJsonParser;
import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.bridgecore.BridgeResult;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AuthCodeParams;
import net.calnevio.store.runtime.bean.AuthCodeResponse;

public class AuthBridge {

    @BridgeMethod(path = "/auth/authCode", scheduler = 2)
    public void authCode(@BridgeParam("appId") String appId, final BridgeCallback callback) {
        // An empty or null app id fails at once, with no network call; if the callback is null,
        // the method just returns.
        if (TextUtils.isEmpty(appId)) {
            if (callback != null) {
                callback.complete(new BridgeResult.Builder().fail(-1, "传入的appId为null."), false);
            }
            return;
        }
        AuthCodeParams entity = new AuthCodeParams(appId);
        //生成encryptedKey，贯穿整个request，response
        GcmEncryptResult gcmEncryptResult = GcmEncryptor.encrypt(entity);
        AuthCodeApi api = HttpClientFactory.create(AuthCodeApi.class);
        api.fetchAuthCode(gcmEncryptResult.requestFormat).enqueue(new EncryptedJsonParser<AuthCodeResponse>(gcmEncryptResult.clearKey, gcmEncryptResult.clearIv) {
            @Override
            public void onResult(ApiResponse<AuthCodeResponse> apiResponseData, Throwable throwable) {
                BridgeResult.Builder builder = new BridgeResult.Builder();
                BridgeResult result;
                if (apiResponseData != null && apiResponseData.data != null && !TextUtils.isEmpty(apiResponseData.data.jwt)) {
                    result = builder.put("authCode", apiResponseData.data.jwt).build();
                } else {
                    String msg = "unknown";
                    // With no throwable, the message names the first missing link in the response,
                    // data, jwt chain; otherwise the throwable's own message is used, which may
                    // itself be null.
                    if (throwable == null) {
                        if (apiResponseData == null) {
                            msg = "apiResponseData == null";
                        } else if (apiResponseData.data == null) {
                            msg = "data == null";
                        } else if (TextUtils.isEmpty(apiResponseData.data.jwt)) {
                            msg = "jwt == null";
                        }
                    } else {
                        msg = throwable.getMessage();
                    }
                    result = builder.fail(-1, msg);
                }
                if (callback != null) {
                    callback.complete(result, false);
                }
            }
        });
    }

}
