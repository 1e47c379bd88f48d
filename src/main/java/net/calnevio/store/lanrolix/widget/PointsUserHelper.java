/*
 * Resolves the logged-in user from LoginRepository2 in the main process and from LoginRepository
 * in any other process; getLoginUserId returns 0 outside the main process.
 */
package net.calnevio.store.lanrolix.widget;

import app.context.AppContext;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.login.table.UserInfo;

public class PointsUserHelper {
    public static int getLoginUserId() {
        if (AppContext.isMainProcess()) {
            return LoginRepository2.getLoginStatus();
        }
        return 0;
    }

    public static UserInfo getCurrentUser() {
        if (AppContext.isMainProcess()) {
            return LoginRepository2.getUserInfo();
        }
        return LoginRepository.getLoggedInUser();
    }
}
