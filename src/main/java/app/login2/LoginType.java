/*
 * Value object for a login request: the login type name, the auth code sent to authorize, and a
 * force flag that lets a forced NoLoginState start a login anyway.
 */
package app.login2;

public class LoginType {

    public final String value;
    public final String authCode;
    public final boolean force;

    public LoginType(String value, String authCode) {
        this(value, authCode, false);
    }

    @Override
    public String toString() {
        return "LoginType{" +
                "value='" + value + '\'' +
                ", authCode='" + authCode + '\'' +
                ", force='" + force + '\'' +
                '}';
    }

    public LoginType(String value, String authCode, boolean force) {
        this.value = value;
        this.authCode = authCode;
        this.force = force;
    }
}
