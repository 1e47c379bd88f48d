package net.calnevio.store.login.repo;

import android.text.TextUtils;

import app.context.AppContext;
import app.login2.LoginManager;
import app.login3.UserDataRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The login state as any process sees it: one UserDataRepository bound to the main process's
 * LoginService. (In the main process LoginRepository2 reads the LoginManager itself.)
 */
public final class LoginRepository {
    private static volatile UserDataRepository instance;

    private LoginRepository() {
    }

    public static UserDataRepository getInstance() {
        UserDataRepository repository = instance;
        if (repository == null) {
            synchronized (LoginRepository.class) {
                repository = instance;
                if (repository == null) {
                    instance = repository = new UserDataRepository.Builder(AppContext.getApplication())
                            .setExecutor(ThreadUtils.getExecutor())
                            .setKeepAlive(true)
                            .build();
                }
            }
        }
        return repository;
    }

    /** The signed-in user, or null before the profile arrived or when signed out. */
    public static UserInfo getLoggedInUser() {
        return getInstance().getUserInfo();
    }

    public static String getUserId() {
        UserInfo user = getLoggedInUser();
        return user == null ? null : user.userId;
    }

    public static boolean isLoggedIn(UserInfo user) {
        return user != null && !TextUtils.isEmpty(user.userId);
    }

    /** Binds to the login service now, so the user is known when first asked for. */
    public static void preload() {
        getInstance().getUserInfo();
    }

    public static String getLoginType() {
        return LoginManager.getLoginType();
    }
}
