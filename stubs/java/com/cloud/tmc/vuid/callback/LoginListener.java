/*
 * Stand-in for the VUID SDK's login listener, implemented by com/cloud/tmc/vuid/ui/activity/ActionActivity.
 */
package com.cloud.tmc.vuid.callback;

public interface LoginListener {
    void onTokenChanged(String token, boolean isLoggedIn);

    void onLoadFailed(int errorCode, String errorMsg);
}
