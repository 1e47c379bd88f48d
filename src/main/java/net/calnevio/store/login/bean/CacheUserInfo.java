package net.calnevio.store.login.bean;

/**
 * The profile kept in the login store with the time it was fetched.
 */
public class CacheUserInfo {
    public UserInfoResponse userInfo;
    public long refreshTime;
}
