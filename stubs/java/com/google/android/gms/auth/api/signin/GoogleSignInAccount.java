/*
 * Stand-in for Google Play services' GoogleSignInAccount, read by
 * net/calnevio/store/view/activity/LoginDialogActivity (never made here: no account signs in).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    private GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
