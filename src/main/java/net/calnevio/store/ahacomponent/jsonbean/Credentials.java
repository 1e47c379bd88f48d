package net.calnevio.store.ahacomponent.jsonbean;

/**
 * All fields are mutable. They default to null, and bindType defaults to 0.
 */
public class Credentials {
    @k9.c_2("username")
    public String username;
    @k9.c_2("password")
    public String password;
    @k9.c_2("token")
    public String token;
    @k9.c_2("bindType")
    public int bindType;

}
