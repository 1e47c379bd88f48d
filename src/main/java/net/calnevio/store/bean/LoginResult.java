package net.calnevio.store.bean;

public class LoginResult {
    private String token;
    /** 9: the account was bound for the first time. */
    private int bindType;

    /**
     * No setter here; returns the field as is, possibly null.
     */
    public String getToken() {
        return token;
    }

    public int getBindType() {
        return bindType;
    }
}
