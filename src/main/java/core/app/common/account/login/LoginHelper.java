package core.app.common.account.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The signed-in account for views: one LiveData of the user the login service reports (null when
 * signed out), and whether an account is signed in.
 */
public final class LoginHelper {
    private static volatile MutableLiveData<UserInfo> userInfo;

    private LoginHelper() {
    }

    public static LiveData<UserInfo> getUserInfo() {
        if (userInfo == null) {
            synchronized (LoginHelper.class) {
                if (userInfo == null) {
                    final MutableLiveData<UserInfo> live = new MutableLiveData<>();
                    ThreadUtils.post(() -> LoginRepository.getInstance().observeUserInfo(live::setValue));
                    userInfo = live;
                }
            }
        }
        return userInfo;
    }

    public static UserInfo getCurrentAccount() {
        return LoginRepository.getLoggedInUser();
    }

    public static boolean isLoggedIn(UserInfo account) {
        return LoginRepository.isLoggedIn(account);
    }
}
