package net.calnevio.store.login.bean;

/**
 * Body of `/app/user/email/login`: the address and the code mailed to it.
 */
public class RequestEmailLoginBody {
    public final String email;
    public final String code;

    public RequestEmailLoginBody(String email, String code) {
        this.email = email;
        this.code = code;
    }
}
