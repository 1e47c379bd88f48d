/*
 * Supplies a token string. In the process whose name equals the package name, it asks
 * UserManagerProxy on every call. Elsewhere it subscribes once to LoginRepository's name updates
 * and returns the last value received, which is null until the first one arrives.
 */
package app.login3;

import androidx.lifecycle.Observer;

import app.account.UserManagerProxy;
import app.context.AppContext;

import net.calnevio.store.ahacomponent.AhaComponents;
import net.calnevio.store.login.repo.LoginRepository;

public class UserTokenHolder implements AhaComponents.TokenProvider, Observer<String> {

    private final boolean isTestBuild;

    private volatile String token;
    private volatile boolean loaded;

    public UserTokenHolder() {
        isTestBuild = AppContext.getPackageName().equals(AppContext.getProcessName());
    }

    private void requestToken() {
        if (loaded) {
            return;
        }
        // dcl
        synchronized (this) {
            if (loaded) {
                return;
            }
            // Set before subscribing, so concurrent callers return early and observeName runs only
            // once.
            loaded = true;
        }
        LoginRepository.getInstance().observeName(this);
    }

    @Override
    public String getToken() {
        if (isTestBuild) {
            return UserManagerProxy.getInstance().getToken();
        }
        requestToken();
        return token;
    }

    @Override
    public void onChanged(String s) {
        token = s;
    }
}
