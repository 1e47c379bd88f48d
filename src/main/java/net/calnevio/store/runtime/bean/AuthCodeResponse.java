package net.calnevio.store.runtime.bean;

/**
 * Answer of the auth-code request: the signed code (a JWT) handed to the game page.
 */
public class AuthCodeResponse {
    public String jwt;
}
