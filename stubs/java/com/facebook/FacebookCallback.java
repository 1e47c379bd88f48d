/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookCallback, the login result callback that
 * login/LoginManager.registerCallback takes (for the login view model that
 * net/calnevio/store/view/activity/LoginDialogActivity hands the LoginManager to).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
