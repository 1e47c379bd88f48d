/*
 * Login request body whose gaid, id token and type are fixed at construction.
 */
package net.calnevio.store.bean;

public class LoginBody {
    public final String gaid;
    public final String id_token;
    public final String type;

    public LoginBody(String gaid, String id_token, String type) {
        this.gaid = gaid;
        this.id_token = id_token;
        this.type = type;
    }
}
