/*
 * Badge entry for one group: cover, name, alias and a boxed timestamp that can be null.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class CommunityGroupBadgeResponse {

    public String cover;
    public String groupName;
    public String alias;
    public Long timestamp;

    /**
     * A null field prints as the text null, and the timestamp is wrapped in single quotes like the
     * strings.
     */
    @Override
    public String toString() {
        return "CommunityGroupBadgeResponse{"
            + "cover='"
            + cover
            + '\''
            + ", groupName='"
            + groupName
            + '\''
            + ", alias='"
            + alias
            + '\''
            + ", timestamp='"
            + timestamp
            + "'"
            + "}";
    }
}
