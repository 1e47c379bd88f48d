/*
 * Wraps a list of notification messages.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MomentsMessageListResponse {
    public List<MomentsMessageResponse> list;
}
