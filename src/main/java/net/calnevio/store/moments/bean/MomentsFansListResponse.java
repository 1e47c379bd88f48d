/*
 * Wraps a list of fan entries.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MomentsFansListResponse {
    public List<MomentsFansResponse> list;
}
