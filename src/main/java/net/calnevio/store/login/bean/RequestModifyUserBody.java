package net.calnevio.store.login.bean;

/**
 * Body of `/app/user/v2/modify/profile`; null fields are left unchanged.
 */
public class RequestModifyUserBody {
    public String nickname;
    public Integer avatarId;
    public Integer gender;
    public Long birthday;
}
