/*
 * Holds one rank entry: user name, avatar, rank, user id and score. @Keep keeps it intact under
 * code shrinking.
 */
package net.calnevio.store.datamanager.bean;

import androidx.annotation.Keep;

@Keep
public class ChallengeRankBean {

    public String username;
    public String userAvatar;
    public int rank;
    public int userId;
    public int score;
}
