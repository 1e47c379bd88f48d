/*
 * Pairs a user id with a set of strings; both are fixed at construction, and the set reference is
 * stored as given, not copied.
 */
package net.calnevio.store.bean;

import java.util.Set;

/**
 * 保存老用户已预约游戏信息，
 */

public class OldUserReserved {

    public final String oldUserId;
    public final Set<String> reserveList;

    public OldUserReserved(String oldUserId, Set<String> reserveList) {
        this.oldUserId = oldUserId;
        this.reserveList = reserveList;
    }
}
