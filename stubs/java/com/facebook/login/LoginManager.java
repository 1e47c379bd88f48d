/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginManager, used by
 * net/calnevio/store/view/activity/LoginDialogActivity. There is no Facebook here: a login attempt
 * ends as cancelled, reported on the main thread to the registered callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Read when the post runs: the caller may register its callback right after this call.
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> target = callback;
            if (target != null) {
                target.onCancel();
            }
        });
    }
}
