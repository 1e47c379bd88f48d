package net.calnevio.store.bean;

public class LoginResult {
    private String token;

    /**
     * No setter here; returns the field as is, possibly null.
     */
    public String getToken() {
        return token;
    }
}
