/*
 * Sends two prize requests for the turntable feature over HTTP and reports each outcome through a
 * small callback interface. submitAddress posts the shipping details for a prize, and
 * queryTopUpStatus posts a signed phone top-up query. Both calls run asynchronously through
 * enqueue. Every outcome that comes from a server response is posted to the main thread with
 * ThreadUtils.runOnMainThread. A null callback is accepted on every path.
 */
package net.calnevio.store.repo.impl;

import android.text.TextUtils;

import api.ISubmitAddressApi;
import api.ITopUpStatusApi;
import net.calnevio.store.bean.PhoneTopUpResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.utils.Md5Utils;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

public class BigTurntableRepo {
    public static void submitAddress(int prizeId,
                                     String userName, String phone, String address,
                                     SubmitCallback callback) {
        // Only a null address is rejected here; an empty address and a null name or phone are
        // still sent. This early failure calls the callback synchronously on the caller's thread,
        // not the main thread, with error -1.
        if (address == null) {
            if (callback != null) {
                callback.onResult(false, -1);
            }
            return;
        }
        HttpClientFactory
                .create(ISubmitAddressApi.class)
                .submitAddress(new AhaRequestBody()
                        .put("id", prizeId)
                        .put("consignee", userName)
                        .put("phone", phone)
                        .put("address", address))
                .enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(retrofit2.Call<BaseResponse2<Object>> call,
                                             BaseResponse2<Object> result) {

                        if (!BaseResponse2.isSuccess(result) || result == null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // Error 1 is reported only when the failed response
                                        // carries code "2029"; a null result or any other failing
                                        // code gives -1. Example: a failed response with code
                                        // "2029" yields onResult(false, 1).
                                        int error = result != null
                                                && TextUtils.equals(result.getCode(), "2029") ? 1 : -1;
                                        callback.onResult(false, error);
                                    }
                                }
                            });
                        } else {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // On success the error argument is fixed at -1, so it
                                        // carries no information here.
                                        callback.onResult(true, -1);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public static void queryTopUpStatus(int prizeId, String recharge,
                                        TopUpCallback callback) {
        // The same timestamp value goes into both the signed string and the body, so the two
        // agree.
        long timestamp = System.currentTimeMillis();
        // The signed string joins phone, id and timestamp in that order, followed by a constant
        // suffix. Changing the order or any field value changes the MD5 hex digest that is sent as
        // sign.
        String key = "phone=" + recharge + "&id=" + prizeId + "&timestamp=" + timestamp +
                "YOUR_SIGN_SECRET";
        String sign = Md5Utils.stringMd5Hex(key);
        HttpClientFactory
                .create(ITopUpStatusApi.class)
                .queryTopUpStatus(new AhaRequestBody()
                        .put("id", prizeId)
                        .put("phone", recharge)
                        .put("timestamp", timestamp)
                        .put("sign", sign))
                .enqueue(new ResultCallback<PhoneTopUpResponse>() {
                    @Override
                    public void handleResult(retrofit2.Call<BaseResponse2<PhoneTopUpResponse>> call,
                                             BaseResponse2<PhoneTopUpResponse> result) {
                        // A failure, a null result and a response without data all report (false,
                        // -1).
                        if (!BaseResponse2.isSuccess(result)
                                || result == null
                                || result.getData() == null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(false, -1);
                                    }
                                }
                            });

                            return;
                        }
                        // Held in a local variable so the main-thread Runnable can read it after
                        // handleResult returns.
                        PhoneTopUpResponse data = result.getData();
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // The second argument carries the response's status field
                                    // rather than an error code, even though TopUpCallback names
                                    // it error.
                                    callback.onResult(true, data.status);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The callback receives -1, or 1 for the "2029" failure case, as error.
     */
    public interface SubmitCallback {
        void onResult(boolean success, int error);
    }

    public interface TopUpCallback {
        void onResult(boolean success, int error);
    }
}
