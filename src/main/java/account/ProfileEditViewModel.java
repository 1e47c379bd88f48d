/*
 * Keeps an editable copy of the user's profile (avatar id, gender, birthday, nickname), seeded
 * from a UserInfo by setUserInfo, and builds the gender options for a picker. submitUserInfo
 * builds two bodies from the same fields. One goes to the repository, whose outcome lands in
 * updateResult. The other is kept as pendingBody, which cancelPendingUpdate hands to the user
 * service. setUserInfo should run first: until it does, hasChanges returns false and a blank
 * nickname cannot fall back to the stored one.
 */
package account;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.account.StringRes;
import app.account.UserManagerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.login.bean.CheckPopBean;
import net.calnevio.store.bean.ModifyUserInfoBody;
import net.calnevio.store.login.bean.RequestModifyUserBody;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.login.table.UserInfo;

public class ProfileEditViewModel extends ViewModel {

    private LoginRepository2 repository = new LoginRepository2();
    private UserInfo userInfo;
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    private MutableLiveData<Boolean> updateResult = new MutableLiveData<>();
    private MutableLiveData<String> nicknameError = new MutableLiveData<>();
    private ModifyUserInfoBody pendingBody;

    /**
     * Does nothing until submitUserInfo has run; after that it sends the most recently built
     * pendingBody to the user service.
     */
    public void cancelPendingUpdate() {
        if (pendingBody != null) {
            UserManagerProxy.getInstance().getService().updateUserInfo(pendingBody);
        }
    }

    public MutableLiveData<String> getNicknameError() {
        return nicknameError;
    }

    public MutableLiveData<Boolean> getUpdateResult() {
        return updateResult;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns three options in the order male (1), female (2), others (3). A null or 0 gender
     * counts as 1, and any value other than 2 or 3 checks male; for example, 5 checks male and
     * leaves the other two unchecked.
     */
    public List<CheckPopBean> buildGenderOptions(
            Integer selectedGender) {
        Integer gender = selectedGender;
        if (gender == null || gender == 0) {
            gender = 1;
        }
        List<CheckPopBean> data = new ArrayList<>();
        CheckPopBean male = new CheckPopBean();
        male.titleResId = StringRes.gender_male;
        male.gender = 1;
        male.checked = !(gender == 2
                || gender == 3);
        data.add(male);
        CheckPopBean female = new CheckPopBean();
        female.gender = 2;
        female.checked = 2 == gender;
        female.titleResId = StringRes.gender_female;
        data.add(female);
        CheckPopBean third = new CheckPopBean();
        third.gender = 3;
        third.checked = 3 == gender;
        third.titleResId = StringRes.gender_others;
        data.add(third);
        return data;
    }

    /**
     * The edit state below starts empty and is filled by setUserInfo or the setters;
     * submitUserInfo copies it into both bodies.
     */
    private Integer gender;

    private int avatarId;

    private String nickname = null;

    private Long birthday;

    public void setGender(Integer gender) {
        this.gender = gender;
    }


    public int getAvatarId() {
        return avatarId;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }


    public void submitUserInfo() {
        RequestModifyUserBody body =
                new RequestModifyUserBody();
        // pendingBody is replaced on each submit, so cancelPendingUpdate sends the values from the
        // latest submit.
        pendingBody = new ModifyUserInfoBody();
        body.avatarId = avatarId;
        pendingBody.avatarId = avatarId;
        body.gender = gender;
        pendingBody.gender = gender;
        body.birthday = birthday;
        pendingBody.birthday = birthday;
        // A non-empty edited nickname is sent, and if it differs from the stored one, pendingBody
        // also gets canEditNickname = 2. An empty one falls back to the stored nickname when that
        // exists; otherwise neither body gets a nickname assigned.
        if (!TextUtils.isEmpty(nickname)) {
            body.nickname = nickname;
            pendingBody.nickname = nickname;
            if (userInfo != null
                     && !Objects.equals(userInfo.nickname, nickname)) {
                pendingBody.canEditNickname = 2;
            }
        } else if (userInfo != null
                    && !TextUtils.isEmpty(userInfo.nickname)) {
            body.nickname = userInfo.nickname;
            pendingBody.nickname = userInfo.nickname;
        }
        // The repository reports the outcome through updateResult, which getUpdateResult exposes.
        repository.modifyUser(body, updateResult);
    }

    public void fetchPopState() {
        // Whatever fetchToken posts to errorMessage reaches observers of getErrorMessage.
        repository.fetchToken(errorMessage);
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns false when no UserInfo was loaded; otherwise returns true if any edited field
     * differs from the loaded one.
     */
    public boolean hasChanges() {
        if (userInfo == null) {
            return false;
        }
        return userInfo.avatarId != avatarId
                || !Objects.equals(userInfo.gender, gender)
                || userInfo.birthday != birthday
                || !Objects.equals(userInfo.nickname, nickname);
    }


    /**
     * Sets checked on each option whose gender equals selectedGender and clears it on the rest.
     * Null entries are skipped, and a null gender or list leaves the options unchanged.
     */
    public void updateCheckedGender(List<CheckPopBean> dataBeans,
                                    Integer selectedGender) {
        if (selectedGender == null) {
            return;
        }
        if (dataBeans == null) {
            return;
        }
        for (CheckPopBean dataBean : dataBeans) {
            if (dataBean == null) {
                continue;
            }
            dataBean.checked = dataBean.gender == selectedGender;
        }
    }

    /**
     * Copies the profile into the edit state and overwrites earlier setter calls. A null keeps the
     * current edit values, but hasChanges then returns false.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            return;
        }
        gender = userInfo.gender;
        nickname = userInfo.nickname;
        avatarId = userInfo.avatarId;
        birthday = userInfo.birthday;
    }
}
