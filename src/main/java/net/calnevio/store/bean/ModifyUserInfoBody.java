package net.calnevio.store.bean;

public class ModifyUserInfoBody {
    public final String nickname;
    public final Long birthday;
    public final int gender;
    public final String phone;
    public final String phoneCode;
    public final String mcc;

    /**
     * Takes gender before birthday. Birthday is a boxed Long and may be null; gender is an int and
     * always has a value.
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
