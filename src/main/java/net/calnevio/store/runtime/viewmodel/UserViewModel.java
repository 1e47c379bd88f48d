/*
 * Mirrors the login repository's user LiveData into its own. The mirror is registered with
 * observeForever in the constructor and removed in onCleared, so it follows sign-in changes for
 * the view model's whole life.
 */
package net.calnevio.store.runtime.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;

/**
 * The signed-in user as the login service reports it (null when signed out).
 */
public class UserViewModel extends ViewModel {
    private final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    /**
     * Held as one field so that onCleared removes the same reference it added.
     */
    private final Observer<UserInfo> observer = userInfo::setValue;

    public UserViewModel() {
        LoginRepository.getInstance().getUserInfoData().observeForever(observer);
    }

    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    @Override
    protected void onCleared() {
        LoginRepository.getInstance().getUserInfoData().removeObserver(observer);
    }
}
