/*
 * Logged-in state with a token but no profile yet; it is due for a profile fetch at each resolve,
 * unless an active check finds no network.
 */
package app.login2;

import network.NetworkMonitor;

public class LoggedWithoutUserInfo extends LoggedState {

    public LoggedWithoutUserInfo(long startTime, String loginType) {
        super(startTime, loginType, null);
    }

    @Override
    public LoginState resolveNext(LoginType loginType, boolean active, boolean foreground) {
        if (active && NetworkMonitor.getNetType() == -1) {
            return null;
        } else {
            return this;
        }
    }

    @Override
    public String toString() {
        return "LoggedWithoutUserInfo{}";
    }
}
