/*
 * Logged-in state with a cached profile that becomes due for a refresh once its age passes its
 * valid time.
 */
package app.login2;

import java.util.concurrent.TimeUnit;

import net.calnevio.store.login.table.UserInfo;

import network.NetworkMonitor;

public class LoggedWithUserInfo extends LoggedState {

    public final long validTime;

    public LoggedWithUserInfo(long startTime, String loginType, UserInfo userInfo, long validTime) {
        super(startTime, loginType, userInfo);
        // validTime never falls below 6 hours (21,600,000 ms): a 1 hour value becomes 6 hours,
        // while a 10 hour value stays.
        this.validTime = Math.max(TimeUnit.HOURS.toMillis(6), validTime);
    }

    @Override
    public LoginState resolveNext(LoginType loginType, boolean active, boolean foreground) {
        // Even when expired, the refresh waits while an active check finds no network or a
        // foreground check finds the app in the background; returning this marks the state as due.
        boolean expired = getAge() > validTime;
        if (!expired) {
            return null;
        } else if (active && NetworkMonitor.getNetType() == -1) {
            return null;
        } else if (foreground && !LoginManager.isAppInForeground()) {
            return null;
        } else {
            return this;
        }
    }

    @Override
    public String toString() {
        return "LoggedWithUserInfo{" +
                "userInfo=" + userInfo +
                " , validTime=" + validTime +
                '}';
    }
}
