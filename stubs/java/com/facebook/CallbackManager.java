/*
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager, made and fed activity results by
 * net/calnevio/store/view/activity/LoginDialogActivity. Nothing comes back from a Facebook screen
 * here (see login/LoginManager), so onActivityResult handles nothing.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
