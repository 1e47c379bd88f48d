/*
 * Message counters: news, comment and like totals in one response.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class MomentsMessageInfoResponse {
    public int newsCount;
    public int commentCount;
    public int likeCount;
}
