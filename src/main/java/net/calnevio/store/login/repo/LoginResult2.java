package net.calnevio.store.login.repo;

/**
 * Outcome of a third-party sign-in: code 0 signed in, 1 Play services missing, 2 failed (with
 * the sign-in status code or a message), 3 network error.
 */
public class LoginResult2 {
    public final int code;
    public final String message;
    public final Integer statusCode;

    public LoginResult2(int code, String message, Integer statusCode) {
        this.code = code;
        this.message = message;
        this.statusCode = statusCode;
    }
}
