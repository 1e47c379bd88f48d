package net.calnevio.store.login.bean;

/**
 * One avatar of the avatar picker.
 */
public class PickAvatarBean {
    public int avatarIndex;
    public boolean checked;
}
