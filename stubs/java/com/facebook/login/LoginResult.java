/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginResult, the success type of the login
 * callback (never made here: no Facebook login can succeed).
 */
package com.facebook.login;

public class LoginResult {
    private final com.facebook.AccessToken accessToken;

    private LoginResult(com.facebook.AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public com.facebook.AccessToken getAccessToken() {
        return accessToken;
    }
}
