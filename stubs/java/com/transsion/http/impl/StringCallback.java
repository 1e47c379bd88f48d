/*
 * Stand-in for Transsion's http SDK StringCallback, the answer callback that
 * com/cloud/tupdate/net/network/HttpRequestor.kt calls and update/core/UpdateChecker.kt implements.
 */
package com.transsion.http.impl;

public abstract class StringCallback {
    private final boolean callbackOnMainThread;

    public StringCallback(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public boolean isCallbackOnMainThread() {
        return callbackOnMainThread;
    }

    public abstract void onSuccess(int statusCode, String response);

    public abstract void onFailure(int statusCode, String response, Throwable e);
}
