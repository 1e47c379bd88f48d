package net.calnevio.store.runtime.bean;

/**
 * Body of the auth-code request (encrypted): the partner app the game page asks a code for.
 */
public class AuthCodeParams {
    public final String appId;

    public AuthCodeParams(String appId) {
        this.appId = appId;
    }
}
