/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.Auth, used by
 * net/calnevio/store/view/activity/LoginDialogActivity for GoogleSignInApi. No account can sign in
 * here: every sign-in result reads as cancelled.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return null;
            }
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
    };

    private Auth() {
    }
}
