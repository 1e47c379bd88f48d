package net.calnevio.store.ahacomponent.jsonbean;

/**
 * code defaults to 0 when unset, and data is carried as a String.
 */
public class BaseResponse2 {
    @k9.c_2(value = "code")
    public int code;
    @k9.c_2(value = "data")
    public String data;
}
