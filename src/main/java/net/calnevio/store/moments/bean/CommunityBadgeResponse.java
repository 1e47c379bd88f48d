/*
 * Response carrying a list of group badge entries and an int coldPeriod.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CommunityBadgeResponse {

    public List<CommunityGroupBadgeResponse> list;
    public int coldPeriod;

}
