/*
 * Gson envelope holding an int status code and a data payload kept as a raw string.
 */
package net.calnevio.store.ahacomponent.jsonbean;

public class BaseResponse2 {
    @com.google.gson.annotations.SerializedName(value = "code")
    public int code;
    @com.google.gson.annotations.SerializedName(value = "data")
    public String data;
}
