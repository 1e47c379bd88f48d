/*
 * Stand-in for the VUID SDK's token listener, implemented by com/cloud/tmc/vuid/ui/activity/ActionActivity.
 */
package com.cloud.tmc.vuid.callback;

public interface TokenListener {
    void onTokenError(int errorCode, String errorMsg);

    void onTokenSuccess();
}
