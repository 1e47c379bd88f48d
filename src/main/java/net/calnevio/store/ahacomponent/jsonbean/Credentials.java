/*
 * Gson-mapped login fields: username, password, token and an int bindType, all mutable, and null
 * or 0 when absent from the JSON.
 */
package net.calnevio.store.ahacomponent.jsonbean;

public class Credentials {
    @com.google.gson.annotations.SerializedName("username")
    public String username;
    @com.google.gson.annotations.SerializedName("password")
    public String password;
    @com.google.gson.annotations.SerializedName("token")
    public String token;
    @com.google.gson.annotations.SerializedName("bindType")
    public int bindType;

}
