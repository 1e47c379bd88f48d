/*
 * Maps the profile answer into a UserInfo row: toUserInfo copies each profile field across and
 * stamps the caller's login time, while cacheTime is not carried over.
 */
package net.calnevio.store.login.bean;

import net.calnevio.store.login.table.UserInfo;

/**
 * The profile as the server sends it (`app/user/v2/profile`); cacheTime is in seconds.
 */
public class UserInfoResponse {
    public String userId;
    public String accountName;
    public String nickname;
    public String avatar;
    public Integer avatarId;
    public Integer gender;
    public Long birthday;
    public String email;
    public String mcc;
    public String phoneCode;
    public String phone;
    public String country;
    public long registerTime;
    public int canEditNickname;
    public int bindType;
    public long cacheTime;

    public UserInfo toUserInfo(long loginTime) {
        UserInfo info = new UserInfo();
        info.userId = userId;
        info.accountName = accountName;
        info.nickname = nickname;
        info.avatar = avatar;
        // The boxed fields avatarId, gender and birthday are copied only when the server sent
        // them, so a missing value leaves what a new UserInfo starts with instead of failing to
        // unbox null.
        if (avatarId != null) {
            info.avatarId = avatarId;
        }
        if (gender != null) {
            info.gender = gender;
        }
        if (birthday != null) {
            info.birthday = birthday;
        }
        info.email = email;
        info.mcc = mcc;
        info.phoneCode = phoneCode;
        info.phone = phone;
        info.country = country;
        info.registerTime = registerTime;
        // The login time comes from the caller, not from the answer.
        info.loginTime = loginTime;
        info.canEditNickname = canEditNickname;
        info.bindType = bindType;
        return info;
    }
}
