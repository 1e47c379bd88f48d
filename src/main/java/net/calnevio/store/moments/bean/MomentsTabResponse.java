/*
 * Wraps the list of tab records.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MomentsTabResponse {
    public List<MomentsTabItemResponse> list;
}
