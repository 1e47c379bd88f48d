/*
 * Response wrapping a list of MomentsGroup entries.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ForumListResponse {

    public List<MomentsGroup> list;
}
