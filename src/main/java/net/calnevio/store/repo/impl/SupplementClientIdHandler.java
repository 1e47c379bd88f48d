/*
 * Uploads the push client id to the server when it differs from the id last accepted.
 * reportClientIdIfChanged skips empty ids, users without a token, and ids already stored under
 * "post.result.key". It then posts at once or waits for a network. postClientId keeps one request
 * in flight through the static uploading flag, and stores the id only on a successful "1000"
 * response.
 */
package net.calnevio.store.repo.impl;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import app.account.UserManagerProxy;
import api.ClientIdApi;
import net.calnevio.store.http.HttpClientFactory;
import network.NetworkMonitor;
import app.net.result.BaseResponse2;
import app.storage.KvStores;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplementClientIdHandler {
    /**
     * Static, so it allows one upload at a time across all callers; it is cleared on both failure
     * and response.
     */
    private static volatile boolean uploading = false;

    static void submitClientId(String clientId) {
        postClientId(clientId);
    }

    private static synchronized void setUploading(boolean state) {
        uploading = state;
    }
    private static void postClientId(String clientId) {
        // A call made while a post is in flight returns without queuing, so its id is not sent.
        if (uploading) {
            return;
        }
        setUploading(true);
        Map<String, String> map = new HashMap<>();
        map.put("clientId", clientId);
        HttpClientFactory.getRetrofit().create(ClientIdApi.class).postClientId(map).enqueue(new Callback<BaseResponse2<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse2<Object>> call, Throwable t) {
                setUploading(false);
            }

            @Override
            public void onResponse(Call<BaseResponse2<Object>> call, Response<BaseResponse2<Object>> response) {
                setUploading(false);
                // Only a successful HTTP response whose body code is "1000" records the id. Any
                // other outcome leaves the stored value unchanged, so the next report tries again.
                if (response.isSuccessful() && response.body() != null && TextUtils.equals((response.body()).getCode(), "1000")) {
                    KvStores.defaultStore().encode("post.result.key", clientId);
                }
            }
        });
    }

    public static void reportClientIdIfChanged(final String currentClientId) {
        if (TextUtils.isEmpty(currentClientId)) {
            return;
        }

        if (TextUtils.isEmpty(UserManagerProxy.getInstance().getToken())) {
            return;
        }
        String postInfo = KvStores.defaultStore().decodeString("post.result.key");
        if (TextUtils.equals(postInfo, currentClientId)) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SupplementClientIdHandler.submitClientId(currentClientId);
            }
        };
         /*当网络一开始无网络 ，需要等有网络时再上传*/
        if (NetworkMonitor.getNetType() == -1) {
            NetworkMonitor.observeForever(new Observer<Integer>() {
                @Override
                public void onChanged(Integer netType) {
                    if (netType != null && netType.intValue() != -1) {
                        runnable.run();
                        NetworkMonitor.removeObserver(this);
                    }
                }
            });
        } else {
            runnable.run();
        }
    }
}
