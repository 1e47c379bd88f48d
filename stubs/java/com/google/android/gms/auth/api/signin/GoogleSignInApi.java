/*
 * Stand-in for Google Play services' GoogleSignInApi (see Auth), used by
 * net/calnevio/store/view/activity/LoginDialogActivity.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
