package net.calnevio.store.ahacomponent.jsonbean;

/**
 * The answer of ahaGames/auto/login: the business code ("1000" = success) and the data, the account's
 * login result (its token) encrypted with the key the request carried.
 */
public class AutoLoginResponse {
    @com.google.gson.annotations.SerializedName(value = "code")
    public int code;
    @com.google.gson.annotations.SerializedName(value = "data")
    public String data;
}
