/*
 * Plain mutable holder for one participant's audio state; its fields have no initializers, so each
 * starts at 0, false or null.
 */
package net.calnevio.store.audio.bean;

public class CurAudioVolumeInfo {

    public String userId;
    public boolean isRobot;
    public int uid;
    public int audioStatus;

    /**
     * 是否不再提醒
     */
    public boolean noRemindAgain;

    /**
     * 权限错误
     */
    public boolean isPermissionFail;

    /**
     * 不一定传的字段
     */
    public int curTotalAudioStatus;
}
