/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, the value
 * net/calnevio/store/view/activity/LoginDialogActivity observes before asking for the sign-in intent.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
