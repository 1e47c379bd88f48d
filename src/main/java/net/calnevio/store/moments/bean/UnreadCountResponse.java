/*
 * Mutable holder pairing a comment count with a liked count; both start at zero.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class UnreadCountResponse {

    public int commentCount;
    public int likedCount;

}
