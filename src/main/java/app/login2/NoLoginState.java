/*
 * Logged-out state that may carry a cooldown and two flags. It does no network work itself, and a
 * suitable login type turns it into a new LoggingInState.
 */
package app.login2;

import net.calnevio.store.ahacomponent.ApiResponse;

import network.NetworkMonitor;

public class NoLoginState extends LoginState {

    public final boolean forced;
    public final boolean keepUserInfo;

    public NoLoginState(boolean forced, long expreTime, boolean keepUserInfo) {
        super(STATE_WITHOUT_TOKEN, currentLoginTime(), null, null, expreTime);
        this.forced = forced;
        this.keepUserInfo = keepUserInfo;
    }

    @Override
    protected long now() {
        return currentLoginTime();
    }

    @Override
    protected StateResult computeState(ApiResponse<?> response) {
        return null;
    }

    @Override
    protected void doUpdate(LoginManager loginManager, Callback callback) {
        // doUpdate must not be called on this state, because resolveNext hands back a new
        // LoggingInState to update instead.
        throw new IllegalStateException("NoLogin not support execute update");
    }

    @Override
    public LoginState resolveNext(LoginType loginType, boolean active, boolean foreground) {
        // A forced state moves only for a login type marked force; otherwise it needs a login type
        // and, when active is true, a network connection.
        if (forced && (loginType == null || !loginType.force)) {
            return null;
        } else if (loginType == null || (active && NetworkMonitor.getNetType() == -1)) {
            return null;
        } else {
            return new LoggingInState(loginType);
        }
    }

    @Override
    protected boolean requiresNetwork() {
        return false;
    }

    @Override
    public String toString() {
        return "NoLogin";
    }
}
