package net.calnevio.store.bean;

public class ModifyUserInfoBody {
    public String nickname;
    public Long birthday;
    public Integer gender;
    public String phone;
    public String phoneCode;
    public String mcc;
    public String email;
    /** New avatar url; LoginManager stores it as the user's avatar. */
    public String icon;
    public Integer avatarId;
    public int canEditNickname;
    public int bindType;

    public ModifyUserInfoBody() {
    }

    public ModifyUserInfoBody(String icon) {
        this.icon = icon;
    }

    /** Carries only the bind type of the given profile. */
    public static ModifyUserInfoBody withBindType(net.calnevio.store.login.bean.UserInfoResponse profile) {
        ModifyUserInfoBody body = new ModifyUserInfoBody();
        body.bindType = profile.bindType;
        return body;
    }

    /**
     * Takes gender before birthday. Birthday is a boxed Long and may be null; gender always has a
     * value here.
     */
    public ModifyUserInfoBody(String nickname, int gender, Long birthday, String phone, String phoneCode, String mcc) {
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.phone = phone;
        this.phoneCode = phoneCode;
        this.mcc = mcc;
    }

}
