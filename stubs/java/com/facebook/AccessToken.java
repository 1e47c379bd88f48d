/*
 * Stand-in for the Facebook SDK's com.facebook.AccessToken: the token a Facebook login hands back
 * (LoginResult.getAccessToken), read by net/calnevio/store/viewmodel/LoginViewModel.
 */
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
