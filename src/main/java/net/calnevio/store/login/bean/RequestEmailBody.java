/*
 * The address is set once, by the constructor.
 */
package net.calnevio.store.login.bean;

/**
 * Body of `/app/user/send/email-code`.
 */
public class RequestEmailBody {
    public final String email;

    public RequestEmailBody(String email) {
        this.email = email;
    }
}
