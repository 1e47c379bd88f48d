/*
 * Stand-in for TPush's IClientIdListener, implemented in net/calnevio/store/work/PushInitializer.
 */
package com.transsion.push;

public interface IClientIdListener {
    void onSuccess(String clientId);

    void onFail(String message);
}
