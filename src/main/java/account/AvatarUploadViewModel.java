/*
 * Forwards avatar uploads and user-info updates to a repository created once per view model. It
 * returns the repository's LiveData unchanged, so the caller observes each response.
 */
package account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.net.result.BaseResponse2;

import net.calnevio.store.bean.AvatarUploadResponse;
import net.calnevio.store.bean.ModifyUserInfoBody;
import net.calnevio.store.login.repo.LoginRepository2;

public class AvatarUploadViewModel extends ViewModel {

    private final LoginRepository2 repository = new LoginRepository2();

    /**
     * The file path goes to the repository as given; this method does no checks on it.
     */
    public LiveData<BaseResponse2<AvatarUploadResponse>> uploadAvatar(String filePath) {
        return repository.uploadAvatar(filePath);
    }

    public LiveData<BaseResponse2<Object>> updateUserInfo(ModifyUserInfoBody modifyUserInfoBody) {
        return repository.updateUserInfo(modifyUserInfoBody);
    }
}
